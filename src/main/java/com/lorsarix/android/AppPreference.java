/*
 * Wraps one SharedPreferences instance behind static typed getters and setters, with shared key
 * names gathered in KEY. initialize must run before any other call, because every method
 * dereferences the stored instance. Each setter opens its own editor, writes one value and calls
 * commit, which writes synchronously, so a value is persisted on return at the cost of one
 * blocking write per call.
 */
package com.lorsarix.android;

import android.content.SharedPreferences;

public class AppPreference {

    private static SharedPreferences instance;

    /**
     * Names for the saved sign-in credentials and token and for the chosen server's details.
     */
    public static class KEY {
        public static final String SIGN_IN_EMAIL = "SIGN_IN_EMAIL";
        public static final String SIGN_IN_PASSWORD = "SIGN_IN_PASSWORD";
        public static final String SIGN_IN_TOKEN = "SIGN_IN_TOKEN";

        public static final String SERVER_ID = "SERVER_ID";
        public static final String SERVER_NAME = "SERVER_NAME";
        public static final String SERVER_HOST_NAME = "SERVER_HOST_NAME";
        public static final String SERVER_IP = "SERVER_IP";
        public static final String SERVER_COUNTRY_CODE = "SERVER_COUNTRY_CODE";
    }

    public static void initialize(SharedPreferences pref) {
        instance = pref;
    }

    public static boolean contains(String key) {
        return instance.contains(key);
    }

    /**
     * Each getter returns defValue when the key is absent.
     */
    public static boolean getBool(String key, boolean defValue) {
        return instance.getBoolean(key, defValue);
    }

    public static void setBool(String key, boolean objValue) {
        SharedPreferences.Editor edit = instance.edit();
        edit.putBoolean(key, objValue);
        edit.commit();
    }

    public static int getInt(String key, int defValue) {
        return instance.getInt(key, defValue);
    }

    public static void setInt(String key, int objValue) {
        SharedPreferences.Editor edit = instance.edit();
        edit.putInt(key, objValue);
        edit.commit();
    }

    public static long getLong(String key, long defValue) {
        return instance.getLong(key, defValue);
    }

    public static void setLong(String key, long objValue) {
        SharedPreferences.Editor edit = instance.edit();
        edit.putLong(key, objValue);
        edit.commit();
    }

    public static String getStr(String key, String defValue) {
        return instance.getString(key, defValue);
    }

    public static void setStr(String key, String objValue) {
        SharedPreferences.Editor edit = instance.edit();
        edit.putString(key, objValue);
        edit.commit();
    }

    /**
     * Removing a key makes later getters fall back to their default and contains return false.
     */
    public static void removeKey(String key) {
        SharedPreferences.Editor edit = instance.edit();
        edit.remove(key);
        edit.commit();
    }
}
