/*
 * Static helpers used across the app: a private "SelfInfo" SharedPreferences store behind the
 * SaveLocal and GetLocal pairs, date strings in the "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" forms,
 * substring slicing, HTTP requests, file download and upload, view sizing in dp or pixels, toasts,
 * sounds and package queries. The one piece of state passed between methods is the session cookie.
 * GetHttpURLConnectData saves the first Set-Cookie header under SAVE_JSESSIONID and sends it back
 * as the Cookie header on later calls. Network methods do their I/O on the calling thread, so they
 * must run off the main thread, and they report progress to an optional Handler as Message codes.
 * Several helpers use MyApplication.getContext() when no Context is passed in.
 */
package com.lorsarix.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Func
{
    /**
     * Preference keys for the SaveLocal and GetLocal helpers, which all share the "SelfInfo" file.
     * Within this class only SAVE_JSESSIONID is read or written: GetHttpURLConnectData keeps the
     * raw cookie string under it.
     */
    public static final String SAVE_JSESSIONID = "SAVE_JSESSIONID";
    public static final String SAVE_LOGINMAIL = "SAVE_LOGINMAIL";
    public static final String SAVE_PWD = "SAVE_PWD";
    public static final String SAVE_USERID = "SAVE_USERID";
    public static final String SAVE_LINE_COUNTRY = "SAVE_LINE_COUNTRY";
    public static final String SAVE_LEVEL_TYPE = "SAVE_LEVEL_TYPE";
    public static final String SAVE_LINE_ADDR = "SAVE_LINE_ADDR";
    public static final String SAVE_BUY_DATE = "SAVE_BUY_DATE";
    public static final String SAVE_BUY_MONTH = "SAVE_BUY_MONTH";
    public static final String SAVE_BUY_LASTUSE_DATE = "SAVE_BUY_LASTUSE_DATE";
    public static final String SAVE_PACKAGE_TYPE = "SAVE_PACKAGE_TYPE";
    public static final String SAVE_PACKAGE_ID = "SAVE_PACKAGE_ID";
    public static final String SAVE_REMAIN_FLOW = "SAVE_REMAIN_FLOW";

    public static final int NUM_PERPAGE = 8;
    /**
     * Base URLs for the server; SERVER_ADDR is SERVER_ADDR0 with the "api/" path added, so
     * endpoint names are appended directly after it.
     */
    public static final String SERVER_ADDR = "http://203.0.113.10:8080/api/";
    public static final String SERVER_ADDR0 = "http://203.0.113.10:8080/";

    public static final int PACKAGE_TYPE_FREE = 0;
    public static final int PACKAGE_TYPE_CHUJI = 1;
    public static final int PACKAGE_TYPE_GAOJI = 2;
    public static final int PACKAGE_TYPE_DINGYUE = 3;

    public static final int LEVEL_CHUJI = 0x01;
    public static final int LEVEL_GAOJI = 0x02;

    public static final int BUY_TAOCAN = 0x01;
    public static final int BUY_DINGYUE = 0x02;

    public static final int VER_TYPE_GOOGLEPLAY = 0x01;

    /**
     * A compile-time constant, so any condition on VER_TYPE is settled when compiling.
     */
    public static final int VER_TYPE = VER_TYPE_GOOGLEPLAY;

    /**
     * Single-permission arrays in the form that ActivityCompat.requestPermissions takes.
     */
    public static String[] PERMISSION_CALLPHONE = {Manifest.permission.CALL_PHONE};
    public static String[] PERMISSION_READCONTACTS = {Manifest.permission.READ_CONTACTS};
    public static String[] PERMISSION_WRITE_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] PERMISSION_READ_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] PERMISSION_ACCESS_COARSE_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] PERMISSION_BLUETOOTH = {Manifest.permission.BLUETOOTH};
    public static String[] PERMISSION_BLUETOOTH_ADMIN = {Manifest.permission.BLUETOOTH_ADMIN};


    //图片路径
    public static String getPicFilePath(Context context)
    {
        // Returns the shared public Pictures directory with a trailing "/" so that a file name can
        // be appended directly. The directory is not created here if it is missing.
        String strFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";

        return strFilePath;
    }

    /**
     * Returns false both when the path does not exist and when the check throws, for example on a
     * null path, so a caller cannot tell the two cases apart. A directory at the path also counts
     * as existing.
     */
    public static boolean fileIsExists(String strFile)
    {
        try{
            File f=new File(strFile);
            if(!f.exists())
                return false;
        }catch(Exception e){
            return false;
        }
        return true;
    }

    /**
     * commit() writes synchronously and blocks until the value is stored. All SaveLocal and
     * GetLocal helpers share the private "SelfInfo" file, so a key must keep one value type;
     * reading it back through another type's getter throws ClassCastException.
     */
    public static void SaveLocalString(Context context, String key, String value)
    {
        SharedPreferences prf = context.getSharedPreferences("SelfInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent, so callers test length() rather than null.
     */
    public static String GetLocalString(Context context, String key)
    {
        SharedPreferences prf = context.getSharedPreferences("SelfInfo", Context.MODE_PRIVATE);
        String value = prf.getString(key,"");

        return value;
    }

    public static void SaveLocalInt(Context context, String key, int value)
    {
        SharedPreferences prf = context.getSharedPreferences("SelfInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as 0, the same as a stored 0.
     */
    public static int GetLocalInt(Context context, String key)
    {
        SharedPreferences prf = context.getSharedPreferences("SelfInfo", Context.MODE_PRIVATE);
        int value = prf.getInt(key, 0);

        return value;
    }

    public static void SaveLocalLong(Context context, String key, long value)
    {
        SharedPreferences prf = context.getSharedPreferences("SelfInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as 0L, the same as a stored zero.
     */
    public static long GetLocalLong(Context context, String key)
    {
        SharedPreferences prf = context.getSharedPreferences("SelfInfo", Context.MODE_PRIVATE);
        long value = prf.getLong(key, 0);

        return value;
    }

    /**
     * Integer division by 0x80 gives 0 exactly when c is below 128, so every ASCII character
     * counts as a letter and every other character does not. 'A' (65) gives 0 and is a letter; 'é'
     * (233) gives 1 and is not.
     */
    public static boolean isLetter(char c) { //判断一个字符是字母还是汉字
        int k = 0x80;
        return c / k == 0 ? true : false;
    }
    //计算字符串长度，如果是字母长度+1，如果是汉子则+2
    public static int GetStringByteLength(String s) {
        // A null string measures 0. Each char below 128 adds 1 and every other char adds 2, so
        // "ab中" measures 1 + 1 + 2 = 4. A character outside the Basic Multilingual Plane is two
        // chars and adds 4.
        if(s == null)
            return 0;
        char[] ch = s.toCharArray();
        int length = 0;
        for (int i = 0; i < ch.length; i++)
        {
            char temp = ch[i];
            if (isLetter(temp))
            {
                length++;
            }
            else
            {
                length += 2;
            }
        }
        return length;
    }

    /**
     * Takes a 1-based month. The Chinese pattern is chosen when isZh finds a Chinese language on
     * the application context; otherwise a zero-padded dash form is used, so year 7 and month 3
     * give "0007-03".
     */
    public static String GetDateMonthString(int year, int month)
    {
        if(isZh(MyApplication.getContext()) == true)
            return String.format("%04d年%02d月", year, month);
        else
            return String.format("%04d-%02d", year, month);
    }

    public static String GetDateMonthString()
    {
        // Reads the current year and month in the default time zone and formats them the same way
        // as the two-argument overload.
        Calendar costCalendar = Calendar.getInstance();
        int nYear = costCalendar.get(Calendar.YEAR);
        int nMonth = costCalendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so this converts it to the 1-based month that the format
        // expects.
        ++nMonth;

        if(isZh(MyApplication.getContext()) == true)
            return String.format("%04d年%02d月", nYear, nMonth);
        else
            return String.format("%04d-%02d", nYear, nMonth);
    }

    //得到当前时间的字串
    public static String GetDateNowString()
    {
        // The starting literal is always overwritten by format. The result uses the default time
        // zone and a 24-hour clock.
        String dateStr = "1900-01-01 00:00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        dateStr = sdf.format(date);

        return dateStr;
    }

    /**
     * Date only, in the "yyyy-MM-dd" form that the date-only parsers in this class accept.
     */
    public static String GetDateNowString2()
    {
        String dateStr = "1900-01-01";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        dateStr = sdf.format(date);

        return dateStr;
    }

    /**
     * On any parse failure, including a null string, returns the current time instead of null, so
     * bad input looks like "now" to the caller. SimpleDateFormat is lenient by default, so
     * out-of-range fields roll over instead of failing.
     */
    public static Date GetDate(String dateStr)
    {
        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            date = sdf.parse(dateStr);
        }
        catch (Exception ex)
        {
            date = new Date();
        }

        return date;
    }

    //增加若干天后的日期
    public static String GetDateString(int addDay)
    {
        // Starts from the current instant and lets Calendar.add carry across month and year ends.
        // Adding 1 on the last day of a month gives the first of the next, and a negative addDay
        // goes back.
        Date dateNow = new Date();
        Calendar costCalendar = Calendar.getInstance();
        costCalendar.setTime(dateNow);
        costCalendar.add(Calendar.DATE, addDay);
        int nYear = costCalendar.get(Calendar.YEAR);
        int nMonth = costCalendar.get(Calendar.MONTH);
        // Converts the 0-based Calendar month to the 1-based month used in the output.
        nMonth++;
        int nDay = costCalendar.get(Calendar.DATE);


        return String.format("%04d-%02d-%02d", nYear, nMonth, nDay);
    }

    //增加若 干月后的日期
    public static String GetDateString2(int addMonth)
    {
        // Month arithmetic clamps the day: adding one month from the 31st gives the 30th when the
        // next month has 30 days. A negative addMonth moves backwards.
        Date dateNow = new Date();
        Calendar costCalendar = Calendar.getInstance();
        costCalendar.setTime(dateNow);
        costCalendar.add(Calendar.MONTH, addMonth);
        int nYear = costCalendar.get(Calendar.YEAR);
        int nMonth = costCalendar.get(Calendar.MONTH);
        nMonth++;
        int nDay = costCalendar.get(Calendar.DATE);

        return String.format("%04d-%02d-%02d", nYear, nMonth, nDay);
    }

    //增加若干月后的时间戳
    public static long GetDateTimeStamp(int addMonth)
    {
        // Uses the same month arithmetic as GetDateString2 but returns epoch milliseconds. It
        // keeps the current time of day instead of truncating to midnight.
        Date dateNow = new Date();
        Calendar costCalendar = Calendar.getInstance();
        costCalendar.setTime(dateNow);
        costCalendar.add(Calendar.MONTH, addMonth);

        return costCalendar.getTime().getTime();
    }

    //得到若干天加上指定的日期字符串
    public static String GetDateString(String dateStr, int addDay)
    {
        // retStr starts as the input, so any parse failure returns dateStr unchanged rather than
        // an empty string.
        String retStr = dateStr;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            // parse reads only as much as the pattern needs from the start, so a trailing time
            // part is ignored.
            date = sdf.parse(dateStr);
            Calendar costCalendar = Calendar.getInstance();
            costCalendar.setTime(date);
            costCalendar.add(Calendar.DATE, addDay);
            int nYear = costCalendar.get(Calendar.YEAR);
            int nMonth = costCalendar.get(Calendar.MONTH);
            nMonth++;
            int nDay = costCalendar.get(Calendar.DATE);

            retStr = String.format("%04d-%02d-%02d", nYear, nMonth, nDay);
        }
        catch (Exception ex)
        {
        }

        return retStr;
    }

    /**
     * The month is 1-based here, unlike Calendar.MONTH. No range check is done: month 13 is
     * printed as 13 and rolls into the next year only when the string is parsed leniently, as in
     * GetDateCalendar.
     */
    public static String GetDateString(int nYear, int nMonth, int nDay)
    {
        return String.format("%04d-%02d-%02d", nYear, nMonth, nDay);
    }

    /**
     * Finds the Monday of the week that contains the date, taking Monday as the first day.
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A Wednesday (4) moves by 2 - 4 = -2 days
     * to Monday, and a Sunday (1) moves back 6 days to the Monday before it. The month is 1-based
     * on input and output.
     */
    public static String getDateWeekFirstDay(int nYear, int nMonth, int nDay)
    {
        String dateStr = GetDateString(nYear, nMonth, nDay);
        Calendar c = GetDateCalendar(dateStr);
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) ;
        if( day_of_week  ==  1 )
            c.add(Calendar.DATE, - 6 );
        else
            c.add(Calendar.DATE, 2 - day_of_week);

        return GetDateString(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /**
     * Returns the Sunday that ends the same Monday-based week. A Wednesday (4) moves forward 8 - 4
     * = 4 days, and a Sunday (1) stays where it is.
     */
    public static String getDateWeekEndDay(int nYear, int nMonth, int nDay)
    {
        String dateStr = GetDateString(nYear, nMonth, nDay);
        Calendar c = GetDateCalendar(dateStr);
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        if (day_of_week == 1)
            c.add(Calendar.DATE, 0);
        else
            c.add(Calendar.DATE, 8 - day_of_week);

        return GetDateString(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /**
     * Returns a Calendar at local midnight of the parsed day. If dateStr does not parse, it
     * returns one set to the current instant, so the week helpers silently use today for bad
     * input.
     */
    public static Calendar GetDateCalendar(String dateStr)
    {
        Calendar retCalendar =  Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = sdf.parse(dateStr);
            Calendar costCalendar = Calendar.getInstance();
            costCalendar.setTime(date);

            retCalendar = costCalendar;
        }
        catch (Exception ex)
        {

        }

        return retCalendar;
    }

    //比较日期大小
    public static int GetDateCompare(String startDate, String endDate)
    {
        // Returns 1 when startDate is later, -1 when it is earlier and 0 when the two are equal.
        // Only the date part counts. 0 is also returned when either string fails to parse, so a 0
        // result does not prove the dates are equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            Date dt1 = sdf.parse(startDate);
            Date dt2 = sdf.parse(endDate);
            if(dt1.getTime( ) > dt2.getTime( )){
                return 1;
            }

            if(dt1.getTime( ) < dt2.getTime( )){
                return -1;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    //生成随机字串
    public static String GetRandomStr(int length)
    {
        // Builds the string from the decimal digits of successive random ints, negating negative
        // ones, until it is long enough, then cuts it to exactly length digits. A first value of
        // 512930 with length 4 gives "5129". A length of 0 returns "".
        String randomStr = "";
        Random random = new Random(System.currentTimeMillis());
        while(randomStr.length() < length)
        {
            int nValue = random.nextInt();
            if(nValue < 0)
            {
                nValue *= -1;
            }

            randomStr += String.valueOf(nValue);
        }

        if(randomStr.length() > length)
        {
            randomStr = randomStr.substring(0, length);
        }

        return randomStr;
    }

    //获取文件大小
    public static long getFileSize(String filePath){
        // Returns 0 for a missing file and on any error. The size comes from available() on a
        // fresh FileInputStream, which for a local file reports the bytes left to read.
        File f= new File(filePath);
        FileInputStream fis = null;
        long size = 0;
        try{
            if (f.exists()){
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            }
        }catch(Exception ex){

        }
        return size;
    }

    /**
     * Takes the last name segment of the path, so "dir/sub/a.txt" gives "a.txt". Nothing on disk
     * is checked.
     */
    public static String getFileName(String fileUri)
    {
        File f= new File(fileUri);
        String fileName = f.getName();

        return fileName;
    }

    //申请存储读写权限
    public static void verifyStoragePermissions(Activity activity)
    {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Requests both storage permissions on each call. The result arrives in the activity's
        // onRequestPermissionsResult with request code 100. Permissions that are already granted
        // are reported as granted without a prompt.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE };

        ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                100 // REQUEST_EXTERNAL_STORAGE
        );
    }

    /**
     * Upper-cases the path and compares its last four or five characters, so the test ignores
     * case: "photo.Jpeg" matches through ".JPEG" and "a.gif" does not. A null path throws.
     */
    public static boolean isImageFile(String FileFullPath)
    {
        boolean bIsImage = false;

        String ext = FileFullPath.toUpperCase();
        String ext4str = GetRight(ext, 4);
        String ext5str = GetRight(ext, 5);
        if(ext4str.equals(".JPG") || ext5str.equals(".JPEG") ||  ext4str.equals(".PNG") || ext4str.equals(".BMP"))
        {
            bIsImage = true;
        }

        return bIsImage;
    }

    //取右边的字符串
    public static String GetRight(String source, int validLen)
    {
        // Returns the last validLen characters, or the whole string when it is no longer than
        // validLen. GetRight("ABC.PNG", 4) gives ".PNG". A negative validLen makes substring
        // throw.
        if(source.length() == 0)
            return "";

        if(source.length() <= validLen)
            return source;

        return source.substring(source.length() - validLen);
    }

    //取左边的字符串
    public static String GetLeft(String source, int validLen)
    {
        // Mirror of GetRight from the start: GetLeft("abcdef", 2) gives "ab", and a string of two
        // or fewer characters comes back unchanged.
        if(source.length() == 0)
            return "";

        if(source.length() <= validLen)
            return source;

        return source.substring(0, validLen);
    }

    //取中间字符串
    public static String GetMidString(String source, String leftStr, String rightStr)
    {
        // Returns the text between the first leftStr and the next rightStr after it, with both
        // markers left out. "key=[v1]" with "[" and "]" gives "v1". An empty argument, or markers
        // that are missing or out of order, give "". The search for rightStr starts after leftStr,
        // so it can never match inside it.
        if(source.length() == 0 || leftStr.length() == 0 || rightStr.length() == 0)
            return "";

        int leftPos = source.indexOf(leftStr);
        if(leftPos == -1)
            return "";

        int rightPos = source.indexOf(rightStr, leftPos + leftStr.length());
        if(rightPos == -1)
            return "";

        return source.substring(leftPos + leftStr.length(), rightPos);
    }

    //取左边的字符串
    public static String GetLeftString(String source, String leftStr)
    {
        // Returns the text before the first leftStr: "ab cd" with " " gives "ab". The result is ""
        // when leftStr is absent or starts the string.
        int leftPos = source.indexOf(leftStr);
        if(leftPos == -1 || leftPos == 0)
            return "";

        return source.substring(0, leftPos);
    }

    //取右边的字符串
    public static String GetRightString(String source, String rightStr)
    {
        // The result starts one character after the position of the first match, so "a/b/c" with
        // "/" gives "b/c". It is "" when there is no match or the match is the last character.
        int rightPos = source.indexOf(rightStr);
        if(rightPos == -1 || rightPos == source.length() - 1)
            return "";

        return source.substring(rightPos + 1, source.length());
    }

    //取从右边数最后一个字符串的右边的字符串
    public static String GetRightStringFromRight(String source, String rightStr)
    {
        // Works from the last match, so "a/b/c" with "/" gives "c"; the download and ringtone
        // helpers take the final path segment this way. A trailing "/" gives "".
        int rightPos = source.lastIndexOf(rightStr);
        if(rightPos == -1 || rightPos == source.length() - 1)
            return "";

        return source.substring(rightPos + 1, source.length());
    }

    /**
     * Wraps the text in an HTML font tag with a fixed blue. The color only shows through an
     * HTML-aware setter such as Html.fromHtml. The text is not escaped, so "<" or "&" inside it is
     * read as markup.
     */
    public static String FontBlue(String sText)
    {
        String sTemp = "";
        sTemp = String.format("<font color=\"%s\">%s</font>", "#5258b2", sText);

        return sTemp;
    }

    /**
     * Same blue markup, with an underline tag around it.
     */
    public static String FontBlueLine(String sText)
    {
        String sTemp = "";
        sTemp = String.format("<u><font color=\"%s\">%s</font></u>", "#5258b2", sText);

        return sTemp;
    }

    //调用对应的app打开PDF文件
    public static boolean openFilePdf(Context context, String fileFullPath)
    {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a context that is not an Activity start the viewer.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri = Uri.fromFile(new File(fileFullPath));
        if (Build.VERSION.SDK_INT >= 24)
        {
            contentUri = FileProvider.getUriForFile(context, "com.lorsarix.android.fileprovider", new File(fileFullPath));
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        pdfIntent.setDataAndType(contentUri, "application/pdf");
        context.startActivity(pdfIntent);

        return true;
    }

    /**
     * Encodes to UTF-8 bytes and maps each byte to one ISO-8859-1 char, so each char holds a
     * single byte value from 0 to 255. DataOutputStream.writeBytes keeps the low byte of each
     * char, so the original UTF-8 bytes reach the wire: "é" becomes the chars 0xC3 0xA9 and is
     * sent as those two bytes. Returns "" on failure, including a null src.
     */
    public static String strEncode(String src)
    {
        String strRet = "";
        try{
            strRet = new String(src.getBytes("UTF-8"),"ISO8859-1");
        }catch (Exception e){
            e.printStackTrace();
        }
        return strRet;
    }

    /**
     * Percent-decodes as UTF-8, turning "+" and "%20" into spaces. Returns "" when src is null or
     * holds a malformed escape.
     */
    public static String strDecode(String src)
    {
        String strRet = "";
        try{
            strRet = URLDecoder.decode(src, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return strRet;
    }

    /**
     * Copies key only when it is present and not JSON null, reading it as an int for dataType 1, a
     * string for 2 and a JSONObject for 3; any other dataType copies nothing. A value of the wrong
     * kind, such as non-numeric text for dataType 1, raises a JSONException that is printed, and
     * jDst does not get the key.
     */
    public static void JSonCopyData(JSONObject jSrc, JSONObject jDst, String key, int dataType)
    {
        try
        {
            if (jSrc.isNull(key) == false)
            {
                if(dataType == 1)
                    jDst.put(key, jSrc.getInt(key));
                else if(dataType == 2)
                    jDst.put(key, jSrc.getString(key));
                else if(dataType == 3)
                    jDst.put(key, jSrc.getJSONObject(key));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Parses arrStr as a JSON array by wrapping it in an object under key, then puts that array
     * into jDst. Key "ids" with arrStr "[1,2]" is parsed as {"ids":[1,2]}. An empty arrStr returns
     * at once, and text that is not an array leaves jDst unchanged after the JSONException is
     * printed.
     */
    public static void JSonAddArrStr(JSONObject jDst, String key, String arrStr)
    {
        JSONObject temp2 = null;

        if(arrStr.length() == 0)
            return;

        try
        {
            String newStr = "{\"" + key + "\":" + arrStr + "}";
            temp2 = new JSONObject(newStr);

            jDst.put(key, temp2.getJSONArray(key));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Always sends POST to params[0] with params[1] as the JSON body, 5-second connect and read
     * timeouts, and no session cookie. Returns the UTF-8 response text for status 200, and "" for
     * any other status or any I/O failure, so an empty reply and an error look the same.
     */
    public static String HttpGetURLConnectData(String... params)
    {
        String strResult = "";
        HttpURLConnection conn = null;
        InputStream in = null;

        // 利用string url构建URL对象
        try
        {
            URL url = new URL(params[0]);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);

            conn.setReadTimeout(5000);

            conn.setRequestMethod("POST"); // 请求的方式
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("charset", "UTF-8"); //请求头编码
            conn.setRequestProperty("Content-type","application/json; charset=utf-8");//请求体类型

            // A null body makes strEncode return "", so the request still goes out with an empty
            // body.
            String output = params[1];
            output = strEncode(output);
            if (output != null)
            {
                // writeBytes keeps only the low byte of each char, which is why strEncode first
                // turned the body into one byte per char.
                DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
                //将字节流数据添加到输出流
                dop.writeBytes(output);
                dop.flush();
                dop.close();
            }

            // getResponseCode sends the request if it has not gone out yet and blocks until the
            // status line arrives.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            { // 如果服务端相应正常
                in = conn.getInputStream();
                strResult = HttpConvertStreamToString(in);
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {// 一切完毕后关闭 网络、流 等操作
            // Runs on success and on failure alike: it closes the response stream again, catching
            // any error, and always disconnects.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (conn != null)
            {
                conn.disconnect();
            }
        }

        return strResult;
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks and always closes it. On a read error
     * it returns "" rather than the part already read. read never returns 0 for a non-empty
     * buffer, so the loop ends at -1.
     */
    public static String HttpConvertStreamToString(InputStream is)
    {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        String strResult = "";

        try
        {
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(isr);
            char[] buffer = new char[1024];
            int readLen = 0;
            while ((readLen = reader.read(buffer)) > 0)
            {
                sb.append(new String(buffer, 0, readLen));
            }

            strResult = sb.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return strResult;
    }

    /**
     * Posts one file, whose path is params[1], to params[0] as multipart/form-data under the form
     * field "file" with the file's own name. The body is a boundary line, the part headers, a
     * blank line, the raw bytes, a CRLF and the closing boundary. If h is given, it gets one
     * message for each response chunk, what = -2 after the response is read, and what = -3 on an
     * I/O failure. Returns the response text, or "" on failure.
     */
    public static String HttpUploadFileData(final Handler h, String... params)
    {
        // A random UUID as the boundary makes it very unlikely to appear inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
        String PREFIX = "--" , LINE_END = "\r\n"; //上传文件换行符串文件中的用法
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型

        InputStream in = null;
        String strResult = "";
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;

        try
        {
            String urlstring = params[0];
            URL url = new URL(urlstring);
            conn = (HttpURLConnection)url.openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);// 允许输入流

            conn.setDoOutput(true);// 允许输出流

            conn.setUseCaches(false);// 不允许使用缓存
            conn.setRequestMethod("POST");// 请求方式
            /*具体使用哪用请求头需要和服务端商定*/
            conn.setRequestProperty("Charset", "UTF-8");//设置编码
            conn.setRequestProperty("Connection", "keep-alive");// 保持连接
            // The boundary in this header must equal the one written between the parts below,
            // without the leading "--".
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            File file = new File(params[1]);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb1 = new StringBuffer();
            sb1.append(PREFIX);
            sb1.append(BOUNDARY);
            sb1.append(LINE_END);
                    /*这里重点注意：
                     * name里面的值为服务端需要key 只有这个 key 才可以得到对应的文件
                     * filename是文件的名字，包含后缀名的*/

            sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""+file.getName()+"\""+LINE_END);
            sb1.append("Content-Type: application/octet-stream; charset="+"UTF-8"+LINE_END);
            sb1.append(LINE_END);
            // getBytes() encodes the part headers, including the file name, with the platform
            // default charset, which is UTF-8 on Android.
            dos.write(sb1.toString().getBytes());
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len = 0;
            // Streams the file in 1024-byte chunks so it is never held in memory as a whole. A
            // missing file throws FileNotFoundException, which is handled like any I/O failure,
            // with what = -3.
            while((len=is.read(bytes))!=-1){
                dos.write(bytes, 0, len);
            }
            is.close();
            dos.write(LINE_END.getBytes());
            // The closing delimiter is "--", then the boundary, then "--". It tells the server
            // that no more parts follow.
            byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
            dos.close();
            long maxstep = file.length();//最大进度为文件长度
            long currentstep = 0;
            /**
             * 获取响应码，不为-1时读取响应的流
             */
            int res = conn.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP; then nothing is read
            // and the result is "". For a status of 400 or above, getInputStream throws and
            // control goes to the IOException branch.
            if(res==-1) ;
            else
            {
                in = conn.getInputStream();
                byte[] resData1 = new byte[1024];
                while ((len = in.read(resData1)) != -1)
                {
                    sb.append(new String(resData1, 0, len));
                    Log.e("file", String.format("prog=%d", currentstep));
                    if(h != null)
                    {
                        currentstep += len;
                        int progress = (int)((100.0 * currentstep)/maxstep);
                        Message msgResult = new Message();
                        msgResult.what = progress;
                        h.sendMessage(msgResult);
                    }
                }
                in.close();

                // -2 is sent only after the whole response has been read. A failure sends -3
                // instead, and a malformed URL sends nothing.
                if(h != null)
                {
                    Message msgResult = new Message();
                    msgResult.what = -2;
                    h.sendMessage(msgResult);
                }
            }
        }
        catch (MalformedURLException e)
        {
            // A malformed URL returns "" without notifying h.
            e.printStackTrace();
            return "";
        }
        catch (IOException e)
        {
            if(h != null)
            {
                Message msgResult = new Message();
                msgResult.what = -3;
                h.sendMessage(msgResult);
            }

            e.printStackTrace();
            return "";
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        strResult = sb.toString(); // 回传内容

        return strResult;
    }

    /**
     * Downloads the resource as text with 50-second timeouts and returns "" on any I/O failure.
     * ByteArrayOutputStream.toString decodes with the platform default charset.
     */
    public static String HttpGetFileContent(String filePath)
    {
        String resultStr = "";

        try
        {
            URL url = new URL(filePath);

            URLConnection conn = url.openConnection();// 打开URL
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);
            conn.setRequestProperty("charset", "UTF-8");
            conn.connect(); // 发送请求
            InputStream is = conn.getInputStream(); // 获取返回数据
            ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 创建输出流
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1)
            {
                bos.write(buf, 0, len); // 输出流写入数据 然后再输出流转化为字符串
            }
            is.close(); // 关闭输入流
            resultStr = bos.toString(); // 将输出流转换为字符串
            bos.close();
        }
        catch (IOException e)
        {
            return "";
        }

        return resultStr;
    }

    /**
     * Backslashes in the URL become forward slashes before connecting. Returns null on any
     * exception or when BitmapFactory cannot decode the bytes as an image.
     */
    public static Bitmap HttpGetURLimage(String url)
    {
        Bitmap bitmap = null;
        try
        {
            String reformedUrl = url.replace("\\", "/");
            URL aURL = new URL(reformedUrl);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 用于从网络上下载文件
     * @param httpUrl 文件在网络上面的路径
     * @param bOverwrite 是否重新写文件
     * @return 返回文件保存在本地的路径
     */
    public static String HttpDownloadFile(String httpUrl, boolean bOverwrite, Handler h)
    {
        // Backslashes become slashes so that the last segment can be cut at "/". The file is saved
        // in the root of external storage under that segment's name. With bOverwrite false, an
        // existing file is returned without downloading; otherwise it is deleted and fetched
        // again. Returns the local path, or "" on any failure.
        String reformedUrl = httpUrl.replace("\\", "/");
        String localFilePath = "";
        try
        {
            URL uriUrl = new URL(reformedUrl);
            URLConnection conn = uriUrl.openConnection();
            InputStream is = conn.getInputStream();
            int length = conn.getContentLength();
            Log.e("", "文件长度 = " + length);

            // The file name is everything after the last "/", so a URL that ends in "a.apk?x=1"
            // saves a file named "a.apk?x=1".
            File baseDir = Environment.getExternalStorageDirectory();
            String dataPath = baseDir + "/";
            localFilePath = dataPath + GetRightStringFromRight(reformedUrl, "/");

            File uiFile = new File(localFilePath);
            // Rejects any name whose canonical path leaves baseDir, such as "..", before anything
            // is written. The input is closed first because the method then throws, and the outer
            // catch turns that into an empty result.
            if(!isInsideFolder(baseDir, uiFile))
            {
                is.close();
                throw new IOException("Invalid file name: " + localFilePath);
            }
            if(uiFile.exists())
            {
                Log.e("文件-----", "文件已经存在！");
                if(bOverwrite == false)
                {
                    is.close();
                    return localFilePath;
                }
                else
                {
                    uiFile.delete();
                }
            }

            byte[] by = new byte[1024];
            OutputStream os = new FileOutputStream(localFilePath);
            int nRead = 0, nTotal = 0;
            while ((nRead = is.read(by)) != -1)
            {
                os.write(by, 0, nRead);
                nTotal += nRead;

                // Progress is sent only when a handler is given and the server sent a length;
                // getContentLength is -1 when the length is unknown. what is MSGBASE_PROGRESS and
                // arg1 is the percentage. It is computed in long so that nTotal * 100 cannot
                // overflow an int: 512 of 2048 bytes gives 25.
                if(h != null && length > 0)
                {
                    Message msgResult = new Message();
                    msgResult.what = MSGBASE_PROGRESS;
                    msgResult.arg1 = (int)(nTotal*100L/length);
                    h.sendMessage(msgResult);
                }
            }

            //测试是否下载完成！
            Log.e("文件不存在", "下载成功！");
            // No completion message is sent; callers learn the download has ended from the
            // returned path.
            os.close();
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An empty path marks failure, and that includes the rejected-name case.
            localFilePath = "";
        }

        return localFilePath;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The trailing
     * separator is needed so that a base of "/data" does not accept "/data2/x", whose path also
     * starts with "/data".
     */
    private static boolean isInsideFolder(File baseDir, File file) throws IOException
    {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Sets the width in pixels. The view must already have LayoutParams, as an inflated child
     * does, or getLayoutParams returns null. MATCH_PARENT and WRAP_CONTENT pass through because
     * they are written unchanged.
     */
    public static void setControlWidth(View control, int width)
    {
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.width = width;
        control.setLayoutParams(para);
    }

    /**
     * Takes the width in dp and converts it with dp2px: 100 dp at density 2.0 gives 200 px.
     */
    public static void setControlWidthDp(View control, int width)
    {
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.width = dp2px(control.getContext(), width);
        control.setLayoutParams(para);
    }

    /**
     * Converts the height from dp; setControlHeightPx is the pixel version. A negative constant
     * such as WRAP_CONTENT would be scaled, so pass it to setControlHeightPx instead.
     */
    public static void setControlHeight(View control, int height)
    {
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.height = dp2px(control.getContext(), height);
        control.setLayoutParams(para);
    }

    /**
     * Pixel height written as given, so layout constants such as WRAP_CONTENT pass through.
     */
    public static void setControlHeightPx(View control, int height)
    {
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.height = height;
        control.setLayoutParams(para);
    }

    /**
     * Both dimensions are in dp; setControlSize2 is the pixel version.
     */
    public static void setControlSize(View control, int width, int height)
    {
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.width = dp2px(control.getContext(), width);
        para.height = dp2px(control.getContext(), height);
        control.setLayoutParams(para);
    }

    /**
     * Both dimensions are in pixels and written unchanged.
     */
    public static void setControlSize2(View control, int width, int height)
    {
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.width = width;
        para.height = height;
        control.setLayoutParams(para);
    }

    //调整高度包裹内容
    public static void setControlWrapContent_height(View control)
    {
        // The parent measures the height from the content on the next layout pass, which
        // setLayoutParams triggers.
        ViewGroup.LayoutParams para = control.getLayoutParams();
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        control.setLayoutParams(para);
    }

    /**
     * Margins are in pixels and are applied only when the view's params support margins, as those
     * of a LinearLayout child do; otherwise nothing happens. The params object is changed in
     * place, so requestLayout is what makes the change take effect.
     */
    public static void setViewMargin(View control, int left, int top, int right, int bottom)
    {
        if (control.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.LayoutParams lp = control.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            control.requestLayout();
        }
    }

    /**
     * Sizes the activity's window in pixels, or with MATCH_PARENT and WRAP_CONTENT, and centres it
     * vertically. Clearing the decor view's padding keeps the content from being inset inside the
     * requested size.
     */
    public static void setWindowSize(Activity activity, int nWidth, int nHeight)
    {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = nWidth;
        wlp.height = nHeight;
        wlp.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(wlp);
    }

    /**
     * Returns a Rect from (0, 0) to the pixel size of the default display.
     */
    public static Rect getWindowSize(Activity activity)
    {
        Rect rectSize = new Rect();

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

        rectSize.left = 0;
        rectSize.right = width;
        rectSize.top = 0;
        rectSize.bottom = height;

        return rectSize;
    }

    //判断字串是否为空
    public static boolean judgeStringNull(String inStr)
    {
        // Treats null and "" the same way; a string of spaces is not empty.
        if(inStr == null)
            return true;

        if(inStr.length() == 0)
            return true;

        return false;
    }

    //设置布局是否可见
    public static void setLayoutVisible(LinearLayout layOut, boolean bVisible, int dpHeight)
    {
        // Shows the layout at the given height, or hides it at height 0. dpHeight is written
        // without dp conversion, so it is a pixel value. INVISIBLE alone keeps the space; the zero
        // height collapses it much as GONE would.
        ViewGroup.LayoutParams para = layOut.getLayoutParams();

        if(bVisible == true)
        {
            layOut.setVisibility(View.VISIBLE);
            para.height = dpHeight;
        }
        else
        {
            layOut.setVisibility(View.INVISIBLE);
            para.height = 0;
        }

        layOut.setLayoutParams(para);
    }

    /**
     * Read-only here means the field cannot take focus, so no cursor or keyboard appears. The text
     * is untouched, and passing false restores normal focus.
     */
    public static void setEditTextReadOnly(EditText txtInput, boolean bReadOnly)
    {
        if(bReadOnly == true)
        {
            txtInput.setCursorVisible(false);
            txtInput.setFocusable(false);
            txtInput.setFocusableInTouchMode(false);
        }
        else
        {
            txtInput.setCursorVisible(true);
            txtInput.setFocusable(true);
            txtInput.setFocusableInTouchMode(true);
        }
    }

    /**
     * Restores the focus state that setEditTextReadOnly(txtInput, true) removed. A null argument
     * fails the instanceof test and does nothing.
     */
    public static void setEditTextWrite(EditText txtInput)
    {
        if (txtInput instanceof EditText)
        {
            txtInput.setCursorVisible(true);
            txtInput.setFocusable(true);
            txtInput.setFocusableInTouchMode(true);
        }
    }

    /**
     * Uses 40 dp for each list row and 50 dp of extra container height.
     */
    public static void changePeijianHeight(AppCompatActivity context, int iListPeijian, int ilayoutPeijian, int listCnt)
    {
        changePeijianHeight2(context, iListPeijian, ilayoutPeijian, listCnt, 40, 50);
    }
    /**
     * Sizes the ListView to show every row at once and its LinearLayout to the list height plus
     * padding, so the list never scrolls by itself. With 3 rows of 40 dp and 50 dp padding at
     * density 2.0, the list is 3 * 80 = 240 px and the container 240 + 100 = 340 px. Both ids must
     * exist in the activity's layout, or findViewById returns null.
     */
    public static void changePeijianHeight2(Activity context, int iListPeijian, int ilayoutPeijian, int listCnt, int nItemHeight, int paddingHeight)
    {
        int nListHeight = 0;

        //设置控件位置和高度
        ListView imageList = (ListView)context.findViewById(iListPeijian);
        ViewGroup.LayoutParams listlayout = imageList.getLayoutParams();
        listlayout.height = listCnt * dp2px(context, nItemHeight);
        imageList.setLayoutParams(listlayout);

        nListHeight = listlayout.height;

        LinearLayout layoutPeijian = (LinearLayout)context.findViewById(ilayoutPeijian);
        ViewGroup.LayoutParams layPeijian = layoutPeijian.getLayoutParams();
        layPeijian.height = nListHeight + dp2px(context, paddingHeight);
        layoutPeijian.setLayoutParams(layPeijian);
    }

    /**
     * Same sizing as changePeijianHeight2, with 60 dp rows and 150 dp extra: 2 rows at density 1.0
     * give a 120 px list in a 270 px container.
     */
    public static void changeAttachHeight(AppCompatActivity context, int iListAttach, int ilayoutAttach, int listCnt)
    {
        int nListHeight = 0;

        //设置控件位置和高度
        ListView attachList = (ListView)context.findViewById(iListAttach);
        ViewGroup.LayoutParams listlayout = attachList.getLayoutParams();
        listlayout.height = listCnt * dp2px(context, 60);
        attachList.setLayoutParams(listlayout);

        nListHeight = listlayout.height;

        LinearLayout layoutAttach = (LinearLayout)context.findViewById(ilayoutAttach);
        ViewGroup.LayoutParams layAttach = layoutAttach.getLayoutParams();
        layAttach.height = nListHeight + dp2px(context, 150);
        layoutAttach.setLayoutParams(layAttach);
    }

    /**
     * Keeps the part before the first space. The appended space makes a string without a space
     * come back whole, while "ab cd" gives "ab". A string that starts with a space gives "".
     */
    public static String deleteTimeMinute(String sTime)
    {
        //去掉分钟
        String sValue = sTime + " ";
        sValue = GetLeftString(sValue, " ");

        return sValue;
    }

    //得到字体
    public static Typeface getFont(Context context, int nStyle)
    {
        // Loads the font from the app's assets on each call, with no caching; createFromAsset
        // throws if the file is missing.
        if (nStyle == 1)
            return Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKjp-Medium.otf");
        else
            return Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKjp-Medium.otf");
    }

    /**
     * Applies the typeface that getFont loads from assets to the TextView.
     */
    public static void setFont(Context context, TextView text, int nStyle)
    {
        Typeface tf = getFont(context, 1);
        if (tf != null)
        {
            text.setTypeface(tf);
        }
    }

    /**
     * Returns true when sBegin is the same as or later than sEnd, that is, when the range does not
     * strictly increase. Both strings use the full "yyyy-MM-dd HH:mm:ss" form. A parse failure
     * gives false, the same answer as a valid range.
     */
    public static boolean judgeBeginEndTime(String sBegin, String sEnd)
    {
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date sDate = sFormat.parse(sBegin);
            Date eDate = sFormat.parse(sEnd);
            if (sDate.getTime() >= eDate.getTime())
            {
                return true;
            }
            return false;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (Throwable e)
        {
        }
        return false;
    }

    /**
     * Date-only form of judgeBeginEndTime: true when sBegin is on or after sEnd, so equal days
     * give true; bad input gives false.
     */
    public static boolean judgeBeginEndDate(String sBegin, String sEnd)
    {
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date sDate = sFormat.parse(sBegin);
            Date eDate = sFormat.parse(sEnd);
            if (sDate.getTime() >= eDate.getTime())
            {
                return true;
            }
            return false;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (Throwable e)
        {
        }
        return false;
    }

    /**
     * Shows a one-button hint dialog through DialogPopHint's builder, with the button label taken
     * from R.string.btn_ok. The OK listener itself does nothing.
     */
    public static void showDialogHint(Context activity, String sHint)
    {
        new DialogPopHint.Builder(activity,
                DialogPopHint.HINTTYPE_HINT).setHintMsg(sHint).setButtonOk(activity.getResources().getString(R.string.btn_ok), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        }).create().show();
    }

    /**
     * Shows a short toast on the application context, raised from the bottom by a third of the
     * screen height, and cancels it after nMiSec ms. new Handler() binds to the calling thread's
     * Looper, so call this from the main thread. A delay longer than the short duration has no
     * visible effect, because the toast is already gone.
     */
    public static void showToast2(String sHint, int nMiSec)
    {
        Context ctx = MyApplication.getContext();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);

        final Toast toast = Toast.makeText(ctx, sHint, Toast.LENGTH_SHORT);
        // On a display 1920 px tall the y offset is 640, about a third of the way up from the
        // bottom.
        toast.setGravity(Gravity.BOTTOM, 0, outSize.y/3);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                toast.cancel();
            }
        }, nMiSec);
    }

    /**
     * Long-duration toast with the same placement; unlike showToast2, it is not cancelled early.
     */
    public static void showToast(Context activity, String sHint)
    {
        Context ctx = activity;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);

        Toast tost = Toast.makeText(activity, sHint, Toast.LENGTH_LONG);
        tost.setGravity(Gravity.BOTTOM, 0, outSize.y/3);
        tost.show();
    }
    /**
     * Uses the application context so it can be called without an Activity; it must still run on a
     * thread that has a Looper.
     */
    public static void showToast(String sHint)
    {
        showToast(MyApplication.getContext(), sHint);
    }

    /**
     * Returns the laid-out width in pixels, which is 0 until the first layout pass.
     */
    public static int getControlWidth(View control)
    {
        return control.getWidth();
    }

    public static int getControlHeight(View control)
    {
        return control.getHeight();
    }

    /**
     * Estimates the height the text needs and applies it in pixels. The measured width plus 1.5
     * text sizes is divided by the control width and rounded up to whole lines; each line is 1.15
     * text sizes tall. With width 300, measured width 500 and text size 20: 500 + 30 = 530, 530 /
     * 300 = 1, plus 1 for the remainder, gives 2 lines and 20 * 1.15 * 2 = 46 px. Empty text
     * collapses the view to 0; a view not yet laid out returns 0 unchanged.
     */
    public static int autoSetTextHeight(final TextView control)
    {
        int newHeight = 0;
        int nControlWidth = control.getWidth();
        String sText = control.getText().toString();
        if(sText.length() == 0)
        {
            setControlHeight(control, 0);
            return 0;
        }

        if(nControlWidth <= 0)
            return 0;

        TextPaint paint = control.getPaint();
        int nTxtWidth = (int)(paint.measureText(sText) + control.getTextSize()*1.5);
        int nLine = nTxtWidth/nControlWidth;
        if((nTxtWidth%nControlWidth) > 0)
            nLine++;

        newHeight = (int)(control.getTextSize()*1.15f*nLine);
        setControlHeightPx(control, newHeight);

        return newHeight;
    }

    /**
     * Compares sChar with each one-character substring, so an sChar of more than one character
     * never matches and gives 0. "a\r\nb\r" with "\r" gives 2.
     */
    public static int getCharCountInString(String sText, String sChar)
    {
        int nCnt = 0;
        if(sText.length() == 0)
            return 0;

        for(int i = 0; i < sText.length(); i++)
        {
            String sTemp = sText.substring(i, i+1);
            if(sChar.equals(sTemp) == true)
            {
                nCnt++;
            }
        }

        return nCnt;
    }

    /**
     * Reads the locale from the current configuration, so the result follows the language in force
     * at call time. Simplified and traditional Chinese locales share the language code "zh".
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * dp和像素转换
     */
    public static int dp2px(Context ctx, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px. Negative inputs truncate toward zero instead.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding: 5 px at density 1.5 is 3.33 + 0.5, truncated to 3
     * dp.
     */
    public static int px2dp(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp和像素转换
     */
    public static int sp2px(Context ctx, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value gives more
        // pixels when the system font is enlarged. 14 sp at scaledDensity 2.0 is 28 px.
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue * fontScale + 0.5f);
    }

    /**
     * Inverse of sp2px, rounded to the nearest sp.
     */
    public static int px2sp(Context ctx, float pxValue) {
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    //设置加粗
    public static void setViewBold(TextView control)
    {
        // Fake bold thickens strokes on the view's existing paint, so it also works with fonts
        // that have no bold face.
        control.getPaint().setFakeBoldText(true);
    }

    //取得保留一位小数的字串
    public static String formatFloat1(float f)
    {
        // Always one decimal place and at least one integer digit, rounding half-even as
        // DecimalFormat does by default: 12.34f gives "12.3" and 2f gives "2.0". The decimal
        // separator follows the default locale, so it can be a comma.
        DecimalFormat fnum = new DecimalFormat("##0.0");
        return fnum.format(f);
    }

    //取得保留两位小数的字串
    public static String formatFloat2(float f)
    {
        // Two decimal places under the same rules: 7f gives "7.00".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(f);
    }

    //返回角度弧度
    public static float angle(int angle)
    {
        // Converts degrees to radians as a float: 180 gives π and 90 gives about 1.5708.
        float ret = angle*(float)Math.PI/180.0f;
        return ret;
    }

    //判断点是否在矩形里面
    public static boolean pointInRect(Point p, Rect rect)
    {
        // Edges count as inside on all four sides, unlike Rect.contains, which leaves out the
        // right and bottom edges. A null point or rect gives false.
        if(p == null || rect == null)
            return false;

        return ((p.x >= rect.left) && (p.x <= rect.right) && (p.y >= rect.top) && (p.y <= rect.bottom));
    }

    //判断点是否在矩形里面
    public static boolean pointInRect(Point p, RectF rect)
    {
        // Same inclusive test against a float rectangle; the int point coordinates are widened to
        // float.
        if(p == null || rect == null)
            return false;

        return ((p.x >= rect.left) && (p.x <= rect.right) && (p.y >= rect.top) && (p.y <= rect.bottom));
    }

    //时间转换为时间戳
    public static int timeStrToStamp(String sTime)
    {
        // Returns seconds since the epoch as an int, or 0 when sTime does not parse.
        // timeStrToStamp2 returns milliseconds instead, so the two units must not be mixed.
        int stamp = 0;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date d = sdr.parse(sTime);
            stamp = (int)(d.getTime()/1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return stamp;
    }

    //日期转换为时间戳
    public static long timeStrToStamp2(String sTime)
    {
        // Returns epoch milliseconds for local midnight at the start of the given day, or 0 on a
        // parse failure. stampToString takes the same unit back.
        long stamp = 0;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date d = sdr.parse(sTime);
            stamp = (d.getTime());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return stamp;
    }

    //时间戳转换为时间
    public static String stampToString(long timeStamp)
    {
        // Expects milliseconds, not the seconds that timeStrToStamp returns, and formats only the
        // local date.
        Date dt = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strtime = sdf.format(dt);

        return strtime;
    }

    /**
     * 取得时间中的秒数
     */
    public static int getSecondFromTimeStr(String sTime)
    {
        // Reads a count followed by 分钟 (minutes) or 小时 (hours) and converts it to seconds: "5分钟"
        // gives 300 and "2小时" gives 7200. indexOf must be above 0, so the unit cannot come first;
        // any other text gives 0. A prefix that is not a plain number makes parseInt throw
        // NumberFormatException, which is not caught here.
        int nSecond = 0;
        if(sTime.indexOf("分钟") > 0)
        {
            String sMinute = GetLeftString(sTime, "分钟");
            nSecond = Integer.parseInt(sMinute) * 60;
        }
        else if(sTime.indexOf("小时") > 0)
        {
            String sHour = GetLeftString(sTime, "小时");
            nSecond = (Integer.parseInt(sHour) * 60) * 60;
        }

        return nSecond;
    }

    //用画笔方式获取字符串宽度
    public static int getTextWidthInCanvas(Paint paint, String strValue)
    {
        // Sums the advance width of each character, rounded up, then divides by 1.3, so the result
        // is smaller than the drawn width. Three characters of 10.2 px give 11 * 3 = 33, and 33 /
        // 1.3 truncates to 25. A null string throws at the first length check.
        if(strValue.length() == 0)
            return 0;

        int nStrWidth = 0;
        if(strValue != null && strValue.length() > 0)
        {
            int len = strValue.length();
            float[] widths = new float[len];
            paint.getTextWidths(strValue, widths);
            for (int j = 0; j < len; j++)
            {
                nStrWidth += (int) Math.ceil(widths[j]);
            }
        }

        int fWidth = nStrWidth;
        return (int)(fWidth/1.3f);
    }

    //用画笔方式文字域
    public static int getTextWidthInCanvas2(Paint paint, String strValue)
    {
        // Returns the width of the tight ink bounds of the whole string. These bounds leave out
        // the side bearings, so the value usually differs from the advance width.
        if(strValue.length() == 0)
            return 0;

        Rect bBox = new Rect();
        paint.getTextBounds(strValue, 0, strValue.length(), bBox);

        return bBox.width();
    }

    //用画笔方式文字域
    public static Rect getTextRectInCanvas(Paint paint, String strValue)
    {
        // Measures only the first character, so the string must have at least one character.
        Rect bBox = new Rect();
        paint.getTextBounds(strValue, 0, 1, bBox);

        return bBox;
    }

    //计算两点的距离
    public static double getDistance(Point p1, Point p2)
    {
        // Euclidean distance: (0, 0) and (3, 4) give 5.0. The subtraction is done in int before
        // widening to double.
        double dX = Math.abs(p1.x - p2.x);
        double dY = Math.abs(p1.y - p2.y);

        return Math.sqrt(dX*dX + dY*dY);
    }

    /**
     * Checks whether this app holds the named permission; on API 23 and later this includes
     * runtime grants.
     */
    public static boolean PermissionAllow(Context context, String name)
    {
        boolean b = (context.getPackageManager().checkPermission(name, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return b;
    }

    /**
     * Returns a display name for a sound URI. If the last path segment has no dot, it is taken as
     * a media id: the ringtone cursor is scanned for a row whose _id, printed as a decimal, equals
     * the segment, and that row's title is used. For a URI ending in "/42" with a ringtone of id
     * 42, the result is that ringtone's title. A segment with a dot, or one with no match, is
     * returned as it is.
     */
    public static String getMusicName(String uriStr, Activity ac)
    {
        String showStr = "";

        String fileName = GetRightStringFromRight(uriStr, "/");
        if(fileName.indexOf(".") == -1)
        {
            RingtoneManager manager = new RingtoneManager(ac);
            manager.setType(RingtoneManager.TYPE_ALL);
            Cursor cursor = manager.getCursor();
            // 循环将系统铃声选项搜索出来
            while (null != cursor && cursor.moveToNext())
            {
                String rintone_name = cursor.getString(cursor
                        .getColumnIndex("title"));// 铃声名字

                int ringtoneID = cursor
                        .getInt(cursor
                                .getColumnIndex("_id"));
                String value = String.format("%d", ringtoneID);
                if (value.equals(fileName))
                {
                    showStr = rintone_name;
                    break;
                }
            }

            if (showStr.length() == 0)
            {
                showStr = fileName;
            }
        }
        else
        {
            showStr = fileName;
        }

        return showStr;
    }

    /**
     * Shows the text in the TextView and cuts it with "..." when an estimate says it is too wide.
     * Empty text returns without touching the view, and a view not yet laid out gets the full
     * text. The estimate is getTextWidthInCanvas passed through dp2px, so at density 2.0 an
     * estimate of 120 counts as 240 px.
     */
    public static void setTextViewTextFitWidth(final TextView control, String strText)
    {
        if(strText.length() == 0)
            return;

        int nControlWidth = getControlWidth(control);
        if(nControlWidth == 0)
        {
            control.setText(strText);
            return;
        }

        int nWidth = getTextWidthInCanvas(control.getPaint(), strText);
        nWidth = dp2px(control.getContext(), nWidth);
        Paint pp = control.getPaint();
        // Adds each character's rounded-up width times 1.2 and cuts before the first character at
        // which the total reaches 10 px less than the control width. With 10 px characters, each
        // counted as 12, in a 100 px control the cut falls at j = 7 (8 * 12 = 96 ≥ 90), which
        // keeps seven characters plus "...".
        if (nWidth > nControlWidth)
        {
            String deleteStr = "...";
            int len = strText.length();
            float[] widths = new float[len];
            pp.getTextWidths(strText, widths);
            int nStrWidth = 0;
            for (int j = 0; j < len; j++)
            {
                nStrWidth += (int) (Math.ceil(widths[j]) * 1.2);
                if (nStrWidth >= (nControlWidth - 10))
                {
                    strText = strText.substring(0, j) + deleteStr;
                    break;
                }
            }
        }
        control.setText(strText);
    }

    /**
     * Plays the sound at the URI once on the alarm stream, so it follows the alarm volume.
     * prepare() is synchronous and opens the source on the calling thread, and the player releases
     * itself when playback completes. A null string does nothing.
     */
    public static void playSound(Context context, String notificationType)
    {
        if(notificationType != null)
        {
            try
            {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(context, Uri.parse(notificationType));
                player.setAudioStreamType(AudioManager.STREAM_ALARM ); // 闹钟音量
                player.setLooping(false);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                        mp.release();
                    }
                });
                player.prepare();
                player.start();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a raw resource once on the music stream. MediaPlayer.create returns a player that is
     * already prepared, so start can follow at once, and completion releases it.
     */
    public static void playSound(Context context, int resourceId)
    {
        try
        {
            MediaPlayer player = MediaPlayer.create(context, resourceId);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC ); // 系统音乐
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    mp.release();
                }
            });
            player.start();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            return;
        }
    }

    //计算渐变色数学计算
    public static String caculateColor(String fromColor, String toColor, float factor)
    {
        // Blends two colors written "#RRGGBBAA", with alpha last, one channel at a time: each
        // result is from + (to - from) * factor, truncated. Factor 0 gives the from color and 1
        // the to color. Halfway from "#000000ff" to "#ff0000ff", red is 127.5, truncated to 127,
        // which gives "#7f0000ff". The channel order is not the #AARRGGBB order that
        // Color.parseColor reads, and strings shorter than nine characters throw.
        String strRet = "";
        int fR = Integer.parseInt(fromColor.substring(1, 3), 16);
        int fG = Integer.parseInt(fromColor.substring(3, 5), 16);
        int fB = Integer.parseInt(fromColor.substring(5, 7), 16);
        int fA = Integer.parseInt(fromColor.substring(7), 16);

        int tR = Integer.parseInt(toColor.substring(1, 3), 16);
        int tG = Integer.parseInt(toColor.substring(3, 5), 16);
        int tB = Integer.parseInt(toColor.substring(5, 7), 16);
        int tA = Integer.parseInt(toColor.substring(7), 16);

        int cR = (int)((tR - fR)*factor + fR);
        int cG = (int)((tG - fG)*factor + fG);
        int cB = (int)((tB - fB)*factor + fB);
        int cA = (int)((tA - fA)*factor + fA);

        strRet = "#" + getHexString(cR) + getHexString(cG) + getHexString(cB) + getHexString(cA);

        return strRet;
    }

    /**
     * Two-digit lower-case hex for values from 0 to 255: 10 gives "0a" and 255 gives "ff".
     */
    public static String getHexString(int v)
    {
        String s = Integer.toHexString(v);
        if (s.length() == 1)
        {
            s = "0" + s;
        }

        return s;
    }

    //设置背景颜色设置圆角
    public static void setBkColorRound(ImageView control, String backColor)
    {
        // A corner radius of 100 px turns any view up to 200 px tall into a pill or circle. The 1
        // px stroke uses the fill color, so no border shows. backColor must be a form that
        // Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", or the call throws.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(100);
        gradientDrawable.setStroke(1, Color.parseColor(backColor));
        gradientDrawable.setColor(Color.parseColor(backColor));
        control.setBackground(gradientDrawable);
    }

    //计算输入框的高度
    public static int calEditHeight(TextView control, int minHeight)
    {
        // Estimates an input box height in pixels for its current text. Lines are the text width
        // over (width - 5), plus 3 spare lines, plus one when dividing by the full width leaves a
        // remainder, plus one for each "\r". With width 305, text width 600 and text size 20: 600
        // / 300 = 2, plus 3 is 5, 600 % 305 > 0 makes 6, so 20 * 1.15 * 6 = 138 px. The result is
        // never below the current height or minHeight; it is returned, not applied.
        int newHeight = 0;
        int nControlWidth = control.getWidth();
        int nControlHeight = control.getHeight();
        String sText = control.getText().toString();

        TextPaint paint = control.getPaint();
        int nTxtWidth = (int)paint.measureText(sText);
        int nLine = nTxtWidth/(nControlWidth - 5);
        nLine += 3;
        if(nControlWidth <= 0)
            return 0;

        if((nTxtWidth%nControlWidth) > 0)
            nLine++;

        nLine += Func.getCharCountInString(sText, "\r");

        newHeight = (int)(control.getTextSize()*1.15f*nLine);
        if(newHeight < nControlHeight)
            newHeight = nControlHeight;

        if(newHeight < minHeight)
            newHeight = minHeight;

        return newHeight;
    }

    /**
     * View codes in the 201–209 range; the action codes below use 2001–2006, so the two groups do
     * not overlap.
     */
    public static final int VIEW_LINELIST_SEL = 201;
    public static final int VIEW_UPDATE_SEL = 202;
    public static final int VIEW_REFRESH_PACKAGE = 203;
    public static final int VIEW_QUESTION_SEL = 204;
    public static final int VIEW_ABOUT = 205;
    public static final int VIEW_FEED = 206;
    public static final int VIEW_FORGETPWD = 207;
    public static final int VIEW_EDITPWD = 208;
    public static final int VIEW_REFRESH_FLOW = 209;

    public static final int VIEW_EDIT = 2001;
    public static final int VIEW_ADD = 2002;
    public static final int VIEW_DELETE = 2003;
    public static final int VIEW_REFRESH = 2006;

    //当前状态
    public static final int MSG_SHOWDIALOG = 100;
    public static final int MSG_CLOSEDIALOG = 101;

    /**
     * Handler message codes. HttpDownloadFile sends MSGBASE_PROGRESS with the percentage in arg1,
     * so a handler must read arg1, not what, for that message.
     */
    public static final int MSGBASE_SHOWWAITDIALOG = 10001;
    public static final int MSGBASE_CLOSEWAITDIALOG = 10002;
    public static final int MSGBASE_SHOWPROGRESS = 10003;
    public static final int MSGBASE_CLOSEPROGRESS = 10004;
    public static final int MSGBASE_PROGRESS = 10005;

    /**
     * Returns the installed app's icon, or null when the package is not installed.
     */
    public static Drawable getAppIcon(Activity ac, String packageName)
    {
        Drawable draw = null;
        try
        {
            draw = ac.getPackageManager().getApplicationIcon(packageName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }

        return draw;
    }

    /**
     * Returns the label the user sees, or "" when the package is not installed.
     */
    public static String getAppName(Activity ac, String packageName)
    {
        String apkName = "";

        try
        {
            PackageManager pm = ac.getPackageManager();
            ApplicationInfo aInfo = pm.getApplicationInfo(packageName, 0);
            apkName= pm.getApplicationLabel(aInfo).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }

        return apkName;
    }

    /**
     * versionName is null for a package that declares none, so null can be returned as well as ""
     * for a missing package.
     */
    public static String getAppVersionName(Activity ac, String packageName)
    {
        String versionName = "";

        try
        {
            PackageManager pm = ac.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }

        return versionName;
    }

    /**
     * -1 marks a missing package, because real version codes are positive.
     */
    public static int getAppVersionCode(Activity ac, String packageName)
    {
        int nAppCode = -1;

        try
        {
            PackageManager pm = ac.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            nAppCode = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return -1;
        }

        return nAppCode;
    }

    /**
     * requestedPermissions is null when the package requests none, so null means either no
     * permissions or no such package.
     */
    public static String[] getAppPermission(Activity ac, String packageName)
    {
        String[] aPermission = null;
        try
        {
            PackageManager pm = ac.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            aPermission = packageInfo.requestedPermissions;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }

        return aPermission;
    }

    /**
     * Returns the first signing certificate as the hex text that Signature.toCharsString produces,
     * or "" when the package is missing.
     */
    public static String getAppSignature(Activity ac, String packageName)
    {
        String sig = "";
        try
        {
            PackageInfo packageInfo = ac.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            sig = signatures[0].toCharsString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }

        return sig;
    }

    //安装对应路径APK
    public static void installApk(String path, Context context)
    {
        File apkfile = new File(path);
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24)
        {
            //获得uri
            Uri uri = FileProvider.getUriForFile(context, "com.lorsarix.android.fileprovider", apkfile);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        else
        {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }

        context.startActivity(i);
    }

    /**
     * 逐级创建路径中的各级文件夹
     * @param path 创建的文件夹路径
     */
    public static boolean createFileDirectorys(String path)
    {
        // Creates each level of the path in turn and returns false at the first mkdir that fails.
        // The pieces are joined again from a leading "/", so "a/b" is treated as "/a/b" from the
        // filesystem root. For "/a/b" the empty first piece gives "/", and File collapses the
        // doubled separator in "//a". Levels that already exist are skipped, so a path that fully
        // exists returns true.
        boolean result = true;
        File file = null;
        String filePath = "";
        String[] pathSplit = path.split("\\/");

        for (int i = 0; i < pathSplit.length; i++)
        {
            filePath = filePath + "/" + pathSplit[i];
            file = new File(filePath);

            if (!file.exists())
            {
                if (!file.mkdir())
                    return false;
            }
        }

        return result;
    }

    /**
     * Sends a request with the given method to params[0] and returns the UTF-8 body for status
     * 200, or "" for anything else. The stored session cookie is attached unless "authentication"
     * occurs in the URL after its first character. Any Set-Cookie in the reply replaces the stored
     * value, whatever the status. params[1] is the JSON body and is written only when non-empty;
     * timeouts are 5 seconds.
     */
    public static String GetHttpURLConnectData(String methodName, String... params) {
        String strResult = "";
        HttpURLConnection conn = null;
        InputStream in = null;

        // 利用string url构建URL对象
        try {
            URL url = new URL(params[0]);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);

            conn.setReadTimeout(5000);

            conn.setRequestMethod(methodName); // 请求的方式
            conn.setDoInput(true);
            // Only POST turns output on, because HttpURLConnection changes a GET with output
            // enabled into a POST.
            if (methodName.equals("POST"))
                conn.setDoOutput(true);
            else
                conn.setDoOutput(false);


            conn.setUseCaches(false);
            conn.setRequestProperty("charset", "UTF-8"); //请求头编码
            conn.setRequestProperty("Content-type","application/json; charset=utf-8");//请求体类型
            // lastIndexOf <= 0 means the word is absent (-1) or at index 0. URLs that contain
            // "authentication" inside the path are sent without the stored cookie.
            if (params[0].lastIndexOf("authentication") <= 0) {
                String jSessionID = GetLocalString(MyApplication.getContext(), SAVE_JSESSIONID);
                if (jSessionID.length() > 0)
                    conn.setRequestProperty("Cookie", jSessionID);
            }

            String output = params[1];
            if (output != null && output.length() > 0) {
                // Writes real UTF-8 bytes directly, where HttpGetURLConnectData gets the same
                // bytes through strEncode and writeBytes.
                DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
                //将字节流数据添加到输出流
                dop.write(output.getBytes("UTF-8"));
                dop.flush();
                dop.close();
            }

            int responseCode = conn.getResponseCode();
            // Only the first Set-Cookie value is kept. It is stored whole, with attributes such as
            // Path, and sent back unchanged as the Cookie header on later calls.
            Map<String,List<String>> hf=conn.getHeaderFields();
            if(hf.containsKey("Set-Cookie"))
            {
                List<String> cookie=hf.get("Set-Cookie");
                String ss = cookie.get(0);
                SaveLocalString(MyApplication.getContext(), SAVE_JSESSIONID, ss);
            }
            if (responseCode == HttpURLConnection.HTTP_OK)
            { // 如果服务端相应正常
                in = conn.getInputStream();
                strResult = convertStreamToString(in);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {// 一切完毕后关闭 网络、流 等操作
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return strResult;
    }

    /**
     * Reads the stream as UTF-8 the same way HttpConvertStreamToString does: the stream is always
     * closed, and a read error returns "".
     */
    public static String convertStreamToString(InputStream is)
    {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        String strResult = "";

        try
        {
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(isr);
            char[] buffer = new char[1024];
            int readLen = 0;
            while ((readLen = reader.read(buffer)) > 0)
            {
                sb.append(new String(buffer, 0, readLen));
            }

            strResult = sb.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return strResult;
    }



    /**
     * Returns Settings.Secure.ANDROID_ID, not a telephony identifier. From API 26 this value
     * differs for each app signing key and user.
     */
    public static String getCurrentIMEI(Context context)
    {
        String imeiStr = "";

        imeiStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return imeiStr;
    }

    /**
     * Maps a line title to a flag resource name by substring match, testing Chinese and English
     * names in order and returning the first match; "flag_us" is the default when nothing matches.
     * Matching is case-sensitive. Order matters: "中国" is tested last, so a title containing both
     * "香港" and "中国" gets "flag_hk".
     */
    public static String getFlagFromName(String cTitle)
    {
        String cFlagTitle = "flag_us";

        if((cTitle.indexOf("美国") >= 0) || (cTitle.indexOf("USA") >= 0) || (cTitle.indexOf("United States") >= 0))
        {
            cFlagTitle = "flag_us";
        }
        else if((cTitle.indexOf("加拿大") >= 0) || (cTitle.indexOf("Canada") >= 0))
        {
            cFlagTitle = "flag_ca";
        }
        else if((cTitle.indexOf("澳大利亚") >= 0) || (cTitle.indexOf("Australia") >= 0))
        {
            cFlagTitle = "flag_au";
        }
        else if((cTitle.indexOf("日本") >= 0) || (cTitle.indexOf("Japan") >= 0))
        {
            cFlagTitle = "flag_jp";
        }
        else if((cTitle.indexOf("韩国") >= 0) || (cTitle.indexOf("Korea") >= 0))
        {
            cFlagTitle = "flag_kr";
        }
        else if((cTitle.indexOf("俄罗斯") >= 0) || (cTitle.indexOf("Russia") >= 0))
        {
            cFlagTitle = "flag_ru";
        }
        else if((cTitle.indexOf("香港") >= 0) || (cTitle.indexOf("Hong Kong") >= 0))
        {
            cFlagTitle = "flag_hk";
        }
        else if((cTitle.indexOf("台湾") >= 0) || (cTitle.indexOf("Taiwan") >= 0))
        {
            cFlagTitle = "flag_tw";
        }
        else if((cTitle.indexOf("新加坡") >= 0) || (cTitle.indexOf("Singapore") >= 0))
        {
            cFlagTitle = "flag_sg";
        }
        else if((cTitle.indexOf("英国") >= 0) || (cTitle.indexOf("United Kingdom") >= 0))
        {
            cFlagTitle = "flag_gb";
        }
        else if((cTitle.indexOf("爱尔兰") >= 0) || (cTitle.indexOf("Ireland") >= 0))
        {
            cFlagTitle = "flag_ie";
        }
        else if((cTitle.indexOf("法国") >= 0) || (cTitle.indexOf("France") >= 0))
        {
            cFlagTitle = "flag_fr";
        }
        else if((cTitle.indexOf("德国") >= 0) || (cTitle.indexOf("Germany") >= 0))
        {
            cFlagTitle = "flag_de";
        }
        else if((cTitle.indexOf("瑞士") >= 0) || (cTitle.indexOf("Switzerland") >= 0))
        {
            cFlagTitle = "flag_ch";
        }
        else if((cTitle.indexOf("西班牙") >= 0) || (cTitle.indexOf("Spain") >= 0))
        {
            cFlagTitle = "flag_es";
        }
        else if((cTitle.indexOf("荷兰") >= 0) || (cTitle.indexOf("Netherlands") >= 0))
        {
            cFlagTitle = "flag_nl";
        }
        else if((cTitle.indexOf("葡萄牙") >= 0) || (cTitle.indexOf("Portugal") >= 0))
        {
            cFlagTitle = "flag_pt";
        }
        else if((cTitle.indexOf("马来西亚") >= 0) || (cTitle.indexOf("Malaysia") >= 0))
        {
            cFlagTitle = "flag_my";
        }
        else if((cTitle.indexOf("印度") >= 0) || (cTitle.indexOf("India") >= 0))
        {
            cFlagTitle = "flag_in";
        }
        else if((cTitle.indexOf("泰国") >= 0) || (cTitle.indexOf("Thailand") >= 0))
        {
            cFlagTitle = "flag_th";
        }
        else if((cTitle.indexOf("中国") >= 0))
        {
            cFlagTitle = "flag_cn";
        }

        return cFlagTitle;
    }

}
