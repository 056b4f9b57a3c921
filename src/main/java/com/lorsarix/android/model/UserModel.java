/*
 * Defines three integer codes for a server connection state and a plain holder of account fields,
 * each starting as an empty string.
 */
package com.lorsarix.android.model;

public class UserModel {
    final public static int SERVER_STATE_DISCONNECTED = 0;
    final public static int SERVER_STATE_CONNECTING = 1;
    final public static int SERVER_STATE_CONNECTED = 2;

    public String id = "";
    public String email = "";
    public String password = "";
    public String first_name = "";
    public String last_name = "";
    public String country = "";
}
