/*
 * Static helpers that the rest of the app calls directly: debug logging, device and app identity
 * lookups, storage paths, size conversions, network checks, a lazily created FinalDb with its
 * schema upgrade list, signed request headers, unzipping, launching other apps, and login-state
 * bookkeeping. Many helpers read and write the global fields of Variable, so their results depend
 * on what is already stored there; getDeviceToken, for instance, computes once and then returns
 * the cached Variable.DEVICE_TOKEN. User state flows through saveUserInfo and loginOut, which keep
 * the Variable login fields and the single stored UserBean row in step. Several helpers reach
 * optional classes by reflection and swallow the failures, so a missing class makes the call do
 * nothing. Network work is handed to DataRequestUtil callbacks or ThreadPoolUtil, so those methods
 * return before any result arrives.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.encrypt.SHA1;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.ModuleStatisticsUtil;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.zenbefen.android.util.security.Base64;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.util.security.SecurityUtil;
import com.lzy.okgo.OkGo;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import net.tsz.afinal.db.FinalDb;
import net.tsz.afinal.db.reflect.ClassUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util  工具类
 *
 */
public class Util {
    /**
     * Replaces each placeholder %0, %1, … in msg with the matching argument's text, then logs at
     * debug level. Nothing happens unless Variable.IS_DEBUG is set. For example, logt(tag, "a=%0
     * b=%1", 5, null) logs "a=5 b=null". A null args array skips substitution, and the message is
     * logged as given.
     */
    public static void logt(String tag, String msg, Object... args) {
        if (Variable.IS_DEBUG) {
            if (args != null) {
                // Appending "" turns a null message into the text "null", so the replace calls
                // below cannot throw on a null msg.
                msg = msg + "";
                int l = args.length;
                for (int i = 0; i < l; i++) {
                    // Concatenating with "" gives "null" for a null argument instead of throwing.
                    msg = msg.replace("%" + i, args[i] + "");
                }
            }
            Log.d(tag, msg);
        }
    }

    /**
     * Same as logt, but uses Variable.DEFAULT_LOG_TAG, so it is also silent unless debug is on.
     */
    public static void log(String msg, Object... args) {
        logt(Variable.DEFAULT_LOG_TAG, msg, args);
    }

    /**
     * Accepts only strings made entirely of ASCII digits. isEmpty first rejects null, "", "null"
     * and "[]", so the empty match that [0-9]* allows never counts as numeric. Inputs such as
     * "-5", "1.5" and " 7" return false.
     */
    public static boolean isNumeric(String str) {
        if (!isEmpty(str)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    /**
     * Closes the stream once. If close throws, the local reference is still set, so the finally
     * block tries close a second time and logs any second failure. Nothing is rethrown, so callers
     * cannot tell whether the close succeeded. A null stream is ignored.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                try {
                    stream.close();
                    stream = null;
                } catch (IOException e) {
                    LogUtil.e(e.getMessage());
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * When external storage is mounted, returns the app's cache folder under Android/data on
     * primary external storage; otherwise returns the internal cache dir. The external form ends
     * with a slash and the internal one does not, so callers that append a file name should allow
     * for both. The external folder is not created here.
     */
    public static String getPath() {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Android/data/" + Variable.PACKAGE_NAME + "/cache/";
        } else {
            path = "" + BaseApplication.getInstance().getCacheDir();
        }
        return path;
    }

    /**
     * Same choice as getPath, but points at a screenshot folder and creates it when storage is
     * mounted. The internal fallback is the plain cache dir, with no screenshot subfolder and no
     * trailing slash.
     */
    public static String getScreenShotPath() {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Android/data/" + Variable.PACKAGE_NAME + "/screenshot/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = "" + BaseApplication.getInstance().getCacheDir();
        }
        return path;
    }

    /**
     * Points at the shared DCIM/Camera folder on external storage and creates it if missing. The
     * internal cache dir is the fallback when storage is not mounted.
     */
    public static String getScreenShotSaveOnPath() {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = "" + BaseApplication.getInstance().getCacheDir();
        }
        return path;
    }

    /**
     * Lists the absolute paths of .png and .jpg files directly inside the screenshot folder.
     * Subfolders are not searched, and the suffix match is case-sensitive, so ".PNG" files are
     * skipped. Returns null, not an empty list, when nothing matches or the folder cannot be
     * listed, so callers must null-check.
     */
    public static ArrayList getScreenShotPicture() {
        ArrayList pics = new ArrayList<>();
        String path = getScreenShotPath();
        File file = new File(path);
        // Creating the folder here also covers the internal-cache fallback, which
        // getScreenShotPath never creates.
        if (!file.exists()) {
            file.mkdirs();
        }

        File[] screenfiles = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".png") || pathname.getName().endsWith(".jpg");
            }
        });

        if (screenfiles != null && screenfiles.length > 0) {
            for (int i = 0; i < screenfiles.length; i++) {
                File pic = screenfiles[i];
                pics.add(pic.getAbsolutePath());
            }
        } else {
            pics = null;
        }
        return pics;
    }

    /**
     * Reads the application label through the package manager. Returns null when the package
     * lookup fails.
     */
    public static String getProgramName(Context c) {
        String applicationName = null;
        try {
            PackageManager packageManager = c.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(c.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationName;
    }

    /**
     * Starts an ACTION_VIEW activity for the URL. No FLAG_ACTIVITY_NEW_TASK is set, so the context
     * should be an Activity. If no app can handle the URI, ActivityNotFoundException reaches the
     * caller.
     */
    public static void openBrowser(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * On API levels above 10 it opens the general settings screen, and on older ones the wireless
     * settings screen.
     */
    public static void openNet(Context mContext) {
        if (android.os.Build.VERSION.SDK_INT > 10) {
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * 获取图片url
     *
     * @param url
     * @param w
     * @param h
     * @return
     */
    public static String getImageUrlByWidthHeight(String url, int w, int h) {
        // Two URL forms, chosen by Variable.LOADIMG_BY_M2OPLUS. When the flag is false, a size
        // segment is inserted after every "/img/": ".../img/a.jpg" with 200 and 100 becomes
        // ".../img/200x100/a.jpg". When the flag is true, a query is appended:
        // "...a.jpg?imageView/0/w/200/h/100". A null or empty url is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (!Variable.LOADIMG_BY_M2OPLUS) {
                url = url.replace("/img/", "/img/" + w + "x" + h + "/");
            } else {
                url = url + "?imageView/0/w/" + w + "/h/" + h;
            }
        }
        return url;
    }

    /**
     * Width-only form of the method above: with w = 200, "/img/" becomes "/img/200x/", or
     * "?imageView/0/w/200" is appended when LOADIMG_BY_M2OPLUS is set.
     */
    public static String getImageUrlByWidthHeight(String url, int w) {
        if (!TextUtils.isEmpty(url)) {
            if (!Variable.LOADIMG_BY_M2OPLUS) {
                url = url.replace("/img/", "/img/" + w + "x" + "/");
            } else {
                url = url + "?imageView/0/w/" + w;
            }
        }
        return url;
    }

    /**
     * Returns "" when PermissionUtil.Phone reports no phone permission. Otherwise it returns
     * whatever TelephonyManager gives for the SIM serial.
     */
    public static String getICCID(Context c) {
        String value = "";
        if (PermissionUtil.Phone(c)) {
            TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            value = telephonyManager.getSimSerialNumber();
        }
        return value;
    }

    /**
     * Same permission gate as getICCID; with permission it returns TelephonyManager's device id.
     */
    public static String getIMEI(Context c) {
        String value = "";
        if (PermissionUtil.Phone(c)) {
            TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            value = telephonyManager.getDeviceId();
        }
        return value;
    }

    /**
     * Same permission gate as getICCID; with permission it returns TelephonyManager's line-1
     * number.
     */
    public static String getPhoneNum(Context c) {
        String value = "";
        if (PermissionUtil.Phone(c)) {
            TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            value = telephonyManager.getLine1Number();
        }
        return value;
    }

    /**
     * Walks the network interfaces in enumeration order and returns the first IPv4 address that is
     * not loopback. Returns "" when none is found or when the enumeration throws. The context
     * argument is not used.
     */
    public static String getPhoneIP(Context c) {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Prefixes "Android " unless the release string already contains "android" in any case, so "9"
     * becomes "Android 9".
     */
    public static String getSystem() {
        String value = android.os.Build.VERSION.RELEASE;
        if (!value.toLowerCase().contains("android")) {
            value = "Android " + value;
        }
        return value;
    }

    public static String getTypes() {
        return android.os.Build.MODEL;
    }

    /**
     * Reads the UMENG_CHANNEL string from the application's manifest meta-data. A package-lookup
     * failure is printed and leaves the "" default.
     */
    public static String getUmengChannel(Context context) {
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Returns "Unknown" when the package lookup fails, and "test_version" when the manifest
     * declares no versionName.
     */
    public static String getVersionName(Context context) {
        String version = "Unknown";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "test_version" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Returns -1 when the package lookup fails, and reports a versionCode of 0 as 1.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode == 0 ? 1 : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Rounds to the nearest pixel: with Variable.DESITY at 2.0, 15.3 dp gives 30.6 + 0.5 = 31.1,
     * which becomes 31. DESITY must already be set, because a value of 0 makes every result 0.
     */
    public static int dip2px(float dipValue) {
        return (int) (Variable.DESITY * dipValue + 0.5f);
    }

    /**
     * Divides by the same Variable.DESITY that is used for dp, so the user's font scale is not
     * applied: 45 px at density 3 gives 15. The context is unused. A DESITY of 0 gives float
     * Infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public static int px2sp(Context context, float pxValue) {

        return (int) (pxValue / Variable.DESITY + 0.5f);

    }

    /**
     * Computed once per process and then served from Variable.DEVICE_TOKEN. Sources are tried in
     * order: ANDROID_ID, then the device id when phone permission is granted, then
     * getLocalIpAddress. Whichever is used is joined with the package name and MD5-hashed. If
     * getLocalIpAddress returns null, the concatenation hashes the literal text "null" followed by
     * the package name, so every such device gets the same token.
     */
    public static String getDeviceToken(Context c) {
        if (TextUtils.isEmpty(Variable.DEVICE_TOKEN)) {
            String androidId = Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // One fixed ANDROID_ID value is handled like an empty one and falls through to the
            // next source.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                Variable.DEVICE_TOKEN = EncodeUtils.md5(androidId + c.getPackageName());
            } else {
                String deviceId = "";
                if (PermissionUtil.Phone(c)) {
                    deviceId = ((TelephonyManager) c
                            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    Variable.DEVICE_TOKEN = EncodeUtils.md5(deviceId + c.getPackageName());
                } else {
                    Variable.DEVICE_TOKEN = EncodeUtils.md5(getLocalIpAddress() + c.getPackageName());
                }
            }
        }
        return Variable.DEVICE_TOKEN;
    }

    /**
     * Truncates instead of rounding, unlike dip2px: at density 2.0, 15.3 gives 30 here but 31 from
     * dip2px.
     */
    public static int toDip(float value) {
        return (int) (Variable.DESITY * value);
    }

    /**
     * Scales a size from a 640-wide design to Variable.WIDTH and then passes it through toDip.
     * With WIDTH 720, size 64 becomes 64 / 640 * 720 = 72, and at density 2 that gives 144. The
     * intermediate cast truncates before the density is applied.
     */
    public static int parseSize(int size) {
        return toDip((int) (size * 1.0 / 640.0 * Variable.WIDTH));
    }

    /**
     * Scales from a 320-wide design to Variable.WIDTH with no density factor, truncating: with
     * WIDTH 1080, size 16 gives 54.
     */
    public static int parseSize320(float size) {
        return (int) (size * 1.0 / 320.0 * Variable.WIDTH);
    }

    /**
     * Adds a leading "#" when it is missing, then parses the colour. Empty values (null, "",
     * "null", "[]") and any text Color.parseColor rejects give opaque white 0xFFFFFFFF. For
     * example, "ff0000" becomes "#ff0000", which is 0xFFFF0000.
     */
    public static int parseColor(String txt) {
        int color = 0xFFFFFFFF;
        if (!isEmpty(txt)) {
            if (!txt.startsWith("#")) {
                txt = "#" + txt;
            }
            try {
                color = Color.parseColor(txt);
            } catch (Exception e) {
            }

        }
        return color;
    }

    /**
     * 判断是否联网
     *
     * @return
     */
    public static boolean isConnected() {
        // Uses the application instance for the system service, so it can be called from any
        // context. It is true only when there is an active network and it reports available.
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 返回Variable.IS_DEBUG
     *
     * @return
     */
    public static String getDebug() {
        // Gives the flag as "1" or "0" text, the form used for the debug field in getDeviceInfo.
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /**
     * 判断是否使用wifi
     *
     * @param icontext
     * @return
     */
    public static boolean isWifiActive(Context icontext) {
        // The context argument is ignored and the application instance is used. The match is on
        // the exact type name "WIFI" together with a connected state.
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the type name of the first connected network in getAllNetworkInfo order, or "" when
     * none is connected. The context argument is ignored.
     */
    public static String getNetName(Context icontext) {
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return info[i].getTypeName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the first row of clazz whose url column equals url, or null when there is none or
     * when the query throws. Single quotes are doubled so a URL such as a'b stays inside the SQL
     * literal as 'a''b'. String.valueOf turns a null url into the text null. T is not checked
     * against clazz, so a mismatch fails at the caller's assignment.
     */
    public static <T> T find(FinalDb fdb, Class<?> clazz, String url) {
        T t = null;
        try {
            List<T> list = fdb.findAllByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
            if (list != null && list.size() > 0) {
                t = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Caches a response string keyed by url, on a pooled thread, so the call returns at once.
     * Empty data, and data that contains "ErrorText", are not stored. clazz needs a no-arg
     * constructor, declared fields data, url and save_time, and setters setData, setUrl and
     * setSave_time that take those fields' types. All three setters receive Strings, save_time
     * being the current millis as text. Any reflection or database failure is only logged.
     */
    public static void save(FinalDb fdb, final Class<?> clazz, final String data, final String url) {
        if (!TextUtils.isEmpty(data) && !data.contains("ErrorText")) {
            ThreadPoolUtil.executeCachedThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Object obj = clazz.newInstance();
                        Field dataField = clazz.getDeclaredField("data");
                        Field urlField = clazz.getDeclaredField("url");
                        Field save_timeField = clazz.getDeclaredField("save_time");
                        Method dataMethod = clazz.getDeclaredMethod(
                                "setData", dataField.getType());
                        Method urlMethod = clazz.getDeclaredMethod(
                                "setUrl", urlField.getType());
                        Method save_timeMethod = clazz.getDeclaredMethod(
                                "setSave_time", save_timeField.getType());
                        dataMethod.invoke(obj, data);
                        urlMethod.invoke(obj, url);
                        save_timeMethod.invoke(obj, String.valueOf(System.currentTimeMillis()));
                        // Deleting any row with the same url before inserting keeps at most one
                        // cached row per url, as long as nothing else writes between the two
                        // calls.
                        fdb.deleteByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
                        fdb.save(obj);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Uses the same quote doubling as find, but runs synchronously on the caller's thread, unlike
     * save.
     */
    public static void delete(FinalDb fdb, final Class<?> clazz, String url) {
        fdb.deleteByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
    }

    /**
     * 清除数据
     */
    public static void clearDatabase() {
        // Goes through getFinalDb, so the shared instance is created first if it does not exist
        // yet.
        getFinalDb().clearDatabase();
    }

    /**
     * Called from the upgrade callback in getFinalDb. When the column already exists, ALTER TABLE
     * raises SQLException, which is caught and logged, so the whole column list can be replayed on
     * every upgrade. Exceptions of other types still propagate.
     */
    public static void addTableColumn(SQLiteDatabase db, String tableName, String addedColumnName, String type) {
        try {
            String sql = "alter table " + tableName + " add " + addedColumnName + " " + type;
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtil.e("DB update:" + tableName + "-" + addedColumnName + " already updated.");
        }
    }

    /**
     * 判断手机是否有SD卡。
     *
     * @return 有SD卡返回true，没有返回false。
     */
    public static boolean hasStorage() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 更新图库
     *
     * @param mContext
     * @param filename
     */
    @SuppressLint("NewApi")
    public static void updateGallery(Context mContext, String filename) {
        // Broadcasts a media-scan request for the single file so gallery apps can pick it up.
        // Every exception is swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filename));
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Cuts targe into consecutive sublists of up to size elements, with the last one holding the
     * remainder: 7 elements with size 3 give indexes 0–2, 3–5 and 6. An empty list gives an empty
     * result, and a size of 0 throws ArithmeticException from the modulo.
     */
    public static List<List> splitList(List targe, int size) {
        List<List> listArr = new ArrayList<List>();
        // 获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List sub = new ArrayList();
            // 把指定索引数据放入到list中
            for (int j = i * size; j <= (i + 1) * size - 1; j++) {
                // The bound check only matters in the final chunk, where j can run past the end of
                // targe.
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    /**
     * Process-wide FinalDb, created lazily by getFinalDb and shared by every database helper here.
     */
    private static FinalDb fdb = null;

    /**
     * Double-checked creation under the Util class lock, so concurrent first callers build a
     * single instance. The name, debug flag and version come from Variable. The upgrade listener
     * tries to add every column the beans have gained; because addTableColumn ignores existing
     * columns, the list is cumulative, and a new column is added by appending one more call.
     */
    public static FinalDb getFinalDb() {
        if (fdb == null) {
            synchronized (Util.class) {
                if (fdb == null) {
                    fdb = FinalDb.create(BaseApplication.getInstance(), Variable.DATABASE_NAME,
                            Variable.IS_DEBUG, Variable.DATABASE_VERSION, new FinalDb.DbUpdateListener() {
                                @Override
                                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "sex", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "birthday", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "isVerify", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "verfy_refuse_desc", "Varcher(300)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "brief", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "identification", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "address", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "is_force_mobile_bind", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "graicon", "Varcher(300)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "unit", "Varcher(300)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "gold", "varchar(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "tuwenol_sort_id", "varchar(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "is_register_verifycode", "Varcher(300)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "code", "Varcher(50)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "org_name", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(UserBean.class), "auth_id", "Varcher(20)");
                                    addTableColumn(db, "RecordBean_db", "module_id", "varchar(30)");
                                    addTableColumn(db, "RecordBean_db", "mark1", "varchar(30)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "is_dy", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "_id", "Varcher(40)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "hide", "int");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "new_tag", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "subscribe", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "keyword", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "isKeyWord", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(TagBean.class), "column_num", "Varcher(20)");
                                    // Beans that are not imported here are referenced by literal
                                    // table names. These strings must be kept in step by hand if
                                    // those beans' table names change.
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "which_order", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "fee", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "delivery_show", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "sign", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_videocache_DownloadInfo", "is_audio", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_videocache_DownloadInfo", "periodical", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_VodBean", "create_time", "Varcher(50)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_VodBean", "create_time_stamp", "Varcher(50)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_VodBean", "linkurl", "Varcher(50)");
                                    addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "favor_count", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "comment_count", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "outlink", "Varcher(200)");
                                    addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "file_duration", "Varcher(200)");
                                    addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "source", "Varcher(200)");
                                    addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "user_name", "Varcher(200)");
                                    addTableColumn(db, ClassUtils.getTableName(BrowseHistoryBean.class), "content_id", "Varcher(20)");
                                    addTableColumn(db, ClassUtils.getTableName(BrowseHistoryBean.class), "publish_time", "Varcher(20)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_AudioHistoryBean", "column_id", "varchar(30)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_AudioHistoryBean", "bundle_id", "varchar(30)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_AudioHistoryBean", "content_id", "varchar(30)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_AudioHistoryBean", "content_fromid", "varchar(30)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_AudioHistoryBean", "module_id", "varchar(30)");
                                    addTableColumn(db, "com_zenbefen_android_factory_bean_NewsHistoryBean", "columnname", "varchar(30)");
                                    addTableColumn(db, ClassUtils.getTableName(YouZanBean.class), "youzan_open_user_id", "varchar(50)");
                                }
                            });
                }
            }
        }
        return fdb;
    }

    /**
     * Returns "" for null or empty input instead of passing it to URLEncoder. Otherwise it applies
     * form encoding, so a space becomes "+" and "a&b" becomes "a%26b".
     */
    public static String enCodeUtf8(String data) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return URLEncoder.encode(data, "UTF-8");
    }

    /**
     * Registers a receiver for the app's own broadcasts; from Android 13 it is not exported, so
     * other apps cannot send to it.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    // 隐藏键盘
    public static void hideSoftInput(View v) {
        // A null view is ignored. Hiding is requested only when the input method manager reports
        // itself active, and it uses the view's application window token.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(View v) {
        // Acts only when isActive() is false. It then both asks for a forced show on the view and
        // toggles the input, so when the manager already reports active nothing is requested.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!imm.isActive()) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

            }
        }
    }

    /**
     * Builds the Android/data cache path on primary external storage from the context's package
     * name, whether or not storage is mounted. The folder is not created.
     */
    public static File getExternalCacheDir(Context context) {
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Treats null, "", the word "null" in any case, and "[]" as empty, so such server values count
     * as absent throughout this class. Whitespace-only text is not empty.
     */
    public static boolean isEmpty(String data) {
        return TextUtils.isEmpty(data) || data.equalsIgnoreCase("null") || data.equals("[]");
    }

    /**
     * Null-safe, and it skips the call when the view already has the requested visibility.
     */
    public static void setVisibility(View view, int flag) {
        if (view != null) {
            if (view.getVisibility() != flag) {
                view.setVisibility(flag);
            }
        }
    }

    /**
     * Does nothing when either the view or the animation is null.
     */
    public static void startAnimation(View view, Animation anim) {
        if (view != null && anim != null) {
            view.startAnimation(anim);
        }
    }

    /**
     * Prepends a fixed style block to content and loads the result as UTF-8 HTML with a null base
     * URL, so relative links and image paths in content have no base to resolve against.
     */
    public static void setWebViewData(WebView webView, String content) {
        webView.loadDataWithBaseURL(null, "<style>body{margin: 0px;padding: 0 15px;line-height: 1.8;font-family: Arial;color:#000000;text-align:justify;word-wrap:break-word;}p{text-indent:2em;padding:0;}h1{font-size: 20px;color:#111111;line-height:1;margin-top:20px;margin-bottom:0;}h2{font-family:Helvetica;font-size: 11px;font-weight:normal;line-height:1;color:#999999;margin-top:15px;}.brief{color:gray;margin:0 0 20px 0;}img{display:block;margin:5px auto!important;}.img-a{display:block;margin:20px auto;}.img-a img{margin:0;}p .img_pos{margin-left: 0px;}.img-desc, .video-desc{position: relative;display: block;margin:20px auto 0;}br{display:none;}.img-desc .xtj{font-size:17px;background: rgba(0, 0, 0, .5);color: #fff;position: absolute;bottom: 0;left: 0px;width: 50px;height: 30px;line-height:30px;text-align:center;}.video-desc .ximg{position: absolute;left: 50%;top:50%;margin:-22px 0 0 -22px;width : 44px;height : 44px;}.xabox{position:absolute;opacity:0;left:0;top:0;z-index:10;width:290px;}.desc-img{margin:0 !important;}.xabox img{margin:0;}.vote{padding:10px 20px;border:1px solid #d4d4d4;display:block;line-height:1.5;font-size:17px;}.vote .head{font-weight:bold;1letter-spacing:-0.1em;}.vote .fu-head{font-size:.8em;}.vote .type{padding:0.35em 10px;margin:.41em 5px 0 -40;background:#33b5e6;color:#f4fafa;font-size:.7em;line-height:0.5;font-weight:normal;}.vote-list{list-style:decimal inside;margin:15px 0;padding:0;font-size:.8em;}.vote-list li{margin:10px 0;}.set-button{text-align:center;margin:15px 0;}.set-button a{display:inline-block;padding:0 30px;line-height:2;color:#fff; background-color:#47bce8;}.set-button .vote-btn{margin-right:20px;}.vote >span {display:block;margin:10px 0;}.intro{border-bottom:1px solid #bfbfbf;background:#ddd;color:#666;font-size:12px;padding:15px;margin:19px 0;}</style>" + content, "text/html", "utf-8", null);
    }

    /**
     * Builds a JSON object of device and app facts, each value URL-encoded by enCodeUtf8. Every
     * put has its own try, so a lookup that throws leaves only that key out while the rest still
     * appear. appid, appkey and errorCode are stored without encoding, and errorCode is added only
     * when it is non-empty. Longitude goes under the key "long" and comes from the parameter named
     * log.
     */
    public static String getDeviceInfo(Context c, String lat, String log, String errorCode) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("system", enCodeUtf8(getSystem()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("program_name", enCodeUtf8(getProgramName(c)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("types", enCodeUtf8(getTypes()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("debug", enCodeUtf8(getDebug()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("program_version", enCodeUtf8(getVersionName(c)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("device_token", enCodeUtf8(getDeviceToken(c)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("long", enCodeUtf8(log));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            map.put("lat", enCodeUtf8(lat));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("imei", enCodeUtf8(getIMEI(c)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            map.put("iccid", enCodeUtf8(getICCID(c)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        map.put("appid", Variable.ANDROID_ID);
        map.put("appkey", Variable.ANDROID_KEY);
        try {
            map.put("phone_num", enCodeUtf8(getPhoneNum(c)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (!TextUtils.isEmpty(errorCode)) {
            map.put("errorCode", errorCode);
        }
        return CoreJsonUtil.map2json(map);
    }

    /**
     * No coordinates and no error code; every other field is still filled.
     */
    public static String getDeviceInfo(Context c) {
        return getDeviceInfo(c, "", "", "");
    }

    /**
     * Includes coordinates but no error code.
     */
    public static String getDeviceInfo(Context c, String lat, String log) {
        return getDeviceInfo(c, lat, log, "");
    }

    /**
     * Includes an error code but no coordinates.
     */
    public static String getDeviceInfo(Context c, String errorCode) {
        return getDeviceInfo(c, "", "", errorCode);
    }

    /**
     * Opens an SMS composer for tel with msg prefilled. Any failure, including having no SMS app,
     * is only printed.
     */
    public static void sendMsg(Context c, String tel, String msg) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
            intent.putExtra("sms_body", msg);
            intent.putExtra("compose_mode", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送邮件
     *
     * @param c
     * @param email
     * @param subject
     * @param content
     */
    public static void sendEmail(Context c, String email, String subject, String content) {
        // Opens a mail composer with subject and text prefilled. Unlike sendMsg, failures here
        // propagate to the caller.
        Intent data = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        data.putExtra(Intent.EXTRA_SUBJECT, subject);
        data.putExtra(Intent.EXTRA_TEXT, content);
        c.startActivity(data);
    }

    /**
     * 检查GPS是否打开，未打开时提示
     */
    public static void openGPSSettings(Context mContext) {
        // Only shows a long toast when the GPS provider is off; no settings screen is opened.
        LocationManager alm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            CustomToast.showToast(mContext, getString(R.string.location_service_close), Toast.LENGTH_LONG, 100);
        }
    }

    /**
     * 生成时间，比如时长
     *
     * @param time
     * @return
     */
    public static String generateTime(long time) {
        // Converts milliseconds to h:mm:ss when the value is at least an hour, and otherwise to a
        // minutes field padded with a space to width 2: 3723000 gives "1:02:03" and 65000 gives "
        // 1:05". Sub-second remainders are dropped, hours have no upper bound, and values above
        // about 24.8 days overflow the int cast.
        int totalSeconds = (int) (time / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format(
                "%2d:%02d", minutes, seconds);
    }

    /**
     * [1:09:33] string 转long
     *
     * @param time
     * @return
     */
    public static long reGenerateTime(String time) {
        // Weights colon-separated fields by powers of 60 from the right and returns seconds, not
        // milliseconds: "1:09:33" gives 33 + 9×60 + 1×3600 = 4173. Text without a colon returns 0,
        // even "45". A non-numeric field throws NumberFormatException, and each compound addition
        // truncates to long, so "1:30.5" gives 90.
        long converttime = 0;
        if (time.contains(":")) {
            String timeArr[] = time.split(":");
            for (int i = timeArr.length - 1, j = 0; i >= 0; --i, ++j) {
                converttime += Float.valueOf(timeArr[i]) * Math.pow(60, j);
            }
        }
        return converttime;
    }

    /**
     * 判断某个服务是否在运行中
     *
     * @param className Service 完整包路径
     * @return
     */
    public static boolean isServiceRunning(String className) {
        // Scans the running services for an exact class-name match. On newer Android releases
        // getRunningServices reports only the caller's own services, so only this app's services
        // can be found.
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            if (className.equals(service.service.getClassName())) {
                isRunning = true;
                return isRunning;
            }
        }
        return isRunning;
    }

    /**
     * 关闭运行中的服务
     */
    public static void stopService(Context context) {
        // Stops each class named in Variable.SERVICE_NAMES that is currently running. The try
        // wraps the whole loop, so one failure, such as an unknown class name, also skips the
        // remaining names.
        try {
            for (String name : Variable.SERVICE_NAMES) {
                if (isServiceRunning(name)) {
                    context.stopService(new Intent(context, Class.forName(name)));
                }
            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Size of the copy buffer allocated anew for each extracted file in upZipFile.
     */
    private static final int BUFF_SIZE = 1048576; // 1M Byte

    /**
     * Reads the whole response body line by line and joins the lines with no separator, so line
     * breaks are lost. The platform default charset is used. Connect and read each time out after
     * 30 seconds, and connection or HTTP errors surface as exceptions from getInputStream.
     */
    public static String loadUrl(String url) throws Exception {
        final StringBuilder sb = new StringBuilder();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        for (; ; ) {
            String line = in.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * 解压ZIP包
     *
     * @param zipFile
     * @param folderPath
     * @throws ZipException
     * @throws IOException
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        // Extracts and then deletes the archive, but only if every entry succeeded.
        upZipFile(zipFile, folderPath, true);
    }

    /**
     * @param zipFile
     * @param folderPath
     * @param autodelete
     * @throws ZipException
     * @throws IOException
     */
    public static void upZipFile(File zipFile, String folderPath, boolean autodelete) throws ZipException, IOException {
        // Extracts every entry under folderPath. A failure on one entry is logged and the loop
        // moves on; after the loop any failure raises IOException, and the archive is kept even
        // when autodelete is true. Directory entries only create folders, and files are
        // overwritten if they already exist.
        LogUtil.i("正在解压ZIP包");
        long start = System.currentTimeMillis();
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        String desRoot = desDir.getCanonicalPath();
        // The trailing separator stops a sibling folder such as out2 from passing a startsWith
        // check against out.
        String desPrefix = desRoot.endsWith(File.separator) ? desRoot : desRoot + File.separator;
        ZipFile zf = new ZipFile(zipFile);
        boolean failed = false;
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            try {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                InputStream in = zf.getInputStream(entry);
                String entryPath = folderPath + File.separator + entry.getName();
                // The joined path is re-encoded to ISO-8859-1 bytes and decoded as GB2312 before
                // being used as the target file name.
                String decodedPath = new String(entryPath.getBytes("8859_1"), "GB2312");
                File desFile = new File(decodedPath);
                String desFilePath = desFile.getCanonicalPath();
                // Entries whose canonical path lands outside the target folder, for example names
                // containing "../", are skipped quietly and are not counted as failures.
                if (!desFilePath.equals(desRoot) && !desFilePath.startsWith(desPrefix)) {
                    in.close();
                    continue;
                }
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    in.close();
                    continue;
                }
                // Parent folders are created here because a file entry can appear before its
                // directory entry, or without one.
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile();
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }

                // FileOutputStream truncates any existing file, so re-extracting overwrites
                // earlier content.
                OutputStream out = new FileOutputStream(desFile);
                byte buffer[] = new byte[BUFF_SIZE];
                int realLength;
                // read returns -1 at end of stream, which ends the loop, and a return of 0 ends it
                // as well.
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                failed = true;
                LogUtil.e(e.getMessage());
            }

        }
        if (failed) {
            throw new IOException("unzip incomplete: " + zipFile.getPath());
        }
        if (autodelete) {
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
        long end = System.currentTimeMillis();
        LogUtil.i("完成解压ZIP包，耗时:" + (end - start) + "ms");
    }

    /**
     * A malformed URL is printed and gives null; other I/O errors propagate. The caller owns the
     * returned stream and must close it.
     */
    public static InputStream getInputStream(String urlStr) throws IOException {
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            is = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 读取assets中的网页内容
     */
    public static String getHtmlInputStream(Context mContext, String htmlName) {
        // Reads a file from assets into a UTF-8 string, or returns null when it is missing or
        // reading fails. The buffer is sized from available() and filled with a single read call.
        // The stream is always closed in finally.
        String htmlUrl = null;
        InputStream in = null;
        try {
            in = mContext.getResources().getAssets().open(htmlName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            htmlUrl = new String(buffer, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return htmlUrl;
    }

    /**
     * 判断Service是否在运行中
     *
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        // Same check as the single-argument version, but it uses the given context's
        // ActivityManager. An empty service list returns false straight away.
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className) == true) {
                    isRunning = true;
                    break;
                }
            }
            return isRunning;
        }else {
            return false;
        }

    }

    /**
     * 返回当前app是否处于前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        // Looks at the top activity of up to 30 tasks and returns true when any of them belongs to
        // this package, so the app's own task counts even when it is not the one in front. On
        // newer Android releases getRunningTasks reports only the caller's own tasks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runTsaks = am.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo info : runTsaks) {
            ComponentName cn = info.topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断app 是否在运行
     *
     * @param context
     * @return
     */
    public static boolean isRunning(Context context) {
        // Only a process whose name equals the package name counts, so secondary processes with a
        // ":suffix" name are not matched.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares minute-of-day values for equality, so 14 and 5 matches only during 14:05.
     * Out-of-range input still combines arithmetically: hour 13 with minute 65 also gives 845,
     * which matches 14:05.
     */
    public static boolean isThisTime(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        int curhour = cal.get(Calendar.HOUR_OF_DAY);
        int curminute = cal.get(Calendar.MINUTE);
        int minuteOfDay = curhour * 60 + curminute;
        int setMinuteOfDay = hour * 60 + minute;
        return minuteOfDay == setMinuteOfDay ? true : false;
    }

    /**
     * 判断packageName下的应用是否已安装
     *
     * @param mContext    上下文环境
     * @param packageName 包名
     * @return true:已安装，false:未安装
     */
    public static boolean isApkExist(Context mContext, String packageName) {
        // False for a null or empty name. Only non-system packages are searched, so an app that
        // came with the system reports false.
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            List<String> packagesList = getInstalledPackages(mContext);
            for (String installedPackage : packagesList) {
                if (TextUtils.equals(packageName, installedPackage)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 获取第三方APK的包名列表
     *
     * @param mContext 上下文环境
     */
    private static List<String> getInstalledPackages(Context mContext) {
        // Keeps the packages without FLAG_SYSTEM. The list is limited to the packages the platform
        // lets this app see.
        List<String> list = new ArrayList<String>();
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(packageInfo.packageName);
            }
        }
        return list;
    }

    /**
     * Switches the content area by hiding and showing fragments instead of replacing them, so each
     * fragment keeps its state. The fragment under oldSign gets a direct onPause call and is
     * hidden. An already-added fragment gets the bundle (only when it is a BaseSimpleFragment) and
     * an onResume call, then is shown; a new one is added to layoutId without the bundle. The
     * return value is sign, which the caller keeps as the next oldSign.
     */
    public static String changeMainFragment(FragmentTransaction tran, int layoutId,
                                            HashMap<String, Fragment> fmap, String oldSign,
                                            String sign, Fragment fragment, Bundle bundle) {
        Fragment oldFragment = fmap.get(oldSign);
        if (oldFragment != null) {
            oldFragment.onPause();
            tran.hide(oldFragment);
        }
        try {
            if (fragment.isAdded()) {
                if (fragment instanceof BaseSimpleFragment) {
                    ((BaseSimpleFragment) fragment).setDynamicBundle(bundle);
                }
                fragment.onResume();
                tran.show(fragment);
            } else {
                tran.add(layoutId, fragment);
            }
        } catch (IllegalStateException e) {
        }
        // Committing with state loss allowed lets the switch run after onSaveInstanceState without
        // throwing.
        tran.commitAllowingStateLoss();
        // An existing entry under sign is never replaced, so passing a different fragment for a
        // known sign leaves the map pointing at the old one.
        if (!fmap.containsKey(sign)) {
            fmap.put(sign, fragment);
        }
        return sign;
    }

    /**
     * Always true when SystemUtils.isMIUI() is false. Otherwise, on API 19 and up the answer comes
     * from checkOp with op 24, and below 19 from testing one bit of the application flags.
     */
    @TargetApi(19)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        return !SystemUtils.isMIUI() || (Build.VERSION.SDK_INT >= 19 ? checkOp(context, 24) : (context.getApplicationInfo().flags & 134217728) == 134217728);
    }

    /**
     * Calls the hidden checkOp(int, int, String) on AppOpsManager by reflection, passing
     * Binder.getCallingUid(). Outside an incoming binder call, that is the app's own uid. Any
     * reflection failure, or an API level below 19, gives false.
     */
    @TargetApi(19)
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class.forName(manager.getClass().getName());
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                LogUtil.e("0 invoke " + property);
                //浮窗权限判断，0 为 MODE_ALLOWED
                return property == 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 获取UserAgent
     *
     * @return
     */
    public static String getUserAgent() {
        // Starts with a space. getRequestUserAgent builds the same text with Variable.APP_PROPERT
        // in front.
        return " m2oSmartCity_" + Variable.APP_USER_AGENT + " 1.0.0";
    }

    /**
     * The User-Agent value for API requests: Variable.APP_PROPERT followed by the text from
     * getUserAgent.
     */
    public static String getRequestUserAgent() {
        return Variable.APP_PROPERT + " m2oSmartCity_" + Variable.APP_USER_AGENT + " 1.0.0";
    }

    /**
     * Builds the signed header map for API calls. The value from SecurityUtil.getRandomData(6) is
     * sent as X-API-TIMESTAMP and also fed into the signature. A helper class loaded by name must
     * have verify(context) called first, then signature(version, timestamp); the result is
     * Base64-encoded. X-API-KEY uses Variable.MODULE_API_KEY when it is set, and API_KEY
     * otherwise.
     */
    public static Map<String, String> getRequestHeader(Context mContext) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("User-Agent", getRequestUserAgent());
        String version = getVersionName(mContext);
        String securitytime = SecurityUtil.getRandomData(6);

        //signature
        String signatureKey = null;
        try {
            Class<?> jnicls = Class.forName("com.zenbefen.android.jni.Utils");
            Method verifyM = jnicls.getDeclaredMethod("verify", Context.class);
            // verify runs before signature on a separate new instance, and an exception thrown
            // inside either call arrives as InvocationTargetException and is only printed.
            verifyM.invoke(jnicls.newInstance(), mContext);
            Method signatureM = jnicls.getDeclaredMethod("signature", String.class, String.class);
            signatureKey = (String) signatureM.invoke(jnicls.newInstance(), version, securitytime);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // When no signature was produced, the key is still put with a null value, so code
        // iterating the map will see an X-API-SIGNATURE entry whose value is null.
        headerMap.put("X-API-SIGNATURE", signatureKey == null ? null : Base64.encode(signatureKey.getBytes()));

        //timestamp
        headerMap.put("X-API-TIMESTAMP", securitytime);
        headerMap.put("X-API-KEY", TextUtils.isEmpty(Variable.MODULE_API_KEY) ? Variable.API_KEY : Variable.MODULE_API_KEY);
        headerMap.put("X-AUTH-TYPE", "sha1");
        headerMap.put("X-API-VERSION", version);
        return headerMap;
    }

    /**
     * Digest helper created on first use by getXXRequestHeaders and reused afterwards.
     */
    private static SHA1 sha1;

    /**
     * Starts from getRequestHeader and reuses its timestamp and version. It then replaces
     * X-API-SIGNATURE with the Base64, no-wrap form of the SHA1 digest string of
     * "API_KEY&APP_SECRIET&version&timestamp". Both digests depend on that timestamp, so the
     * headers must be sent together as returned.
     */
    public static Map<String, String> getXXRequestHeaders() {
        // 公共部分
        Map<String, String> headers = getRequestHeader(BaseApplication.getInstance());
        String securitytime = headers.get("X-API-TIMESTAMP");
        String version = headers.get("X-API-VERSION");
        String signature = Variable.API_KEY + "&" + Variable.APP_SECRIET + "&" + version + "&" + securitytime;// 签名

        if (sha1 == null) {
            sha1 = new SHA1();
        }

        signature = sha1.getDigestOfString(signature.getBytes());

        String signature1 = new String(android.util.Base64.encode(signature.getBytes(), android.util.Base64.NO_WRAP));

        headers.put("X-API-SIGNATURE", signature1);
        // 是否由判断登录逻辑
        if (Variable.MOD_XX_IS_LOGIN && !isEmpty(Variable.MOD_XX_USER_ID)) {
            String id = Variable.MOD_XX_USER_ID;// 用户id
            String salt = Variable.MOD_XX_SALT;// 随机码
            String password = Variable.MOD_XX_SECRET;// 密码
            if (!TextUtils.isEmpty(salt) && !TextUtils.isEmpty(password)
                    && !TextUtils.isEmpty(id)) {
                String auth = Variable.API_KEY + "&" + Variable.APP_SECRIET + "&" + salt.trim()
                        + "&" + password.trim() + "&" + securitytime;
                auth = id.trim() + ":" + sha1.getDigestOfString(auth.getBytes());
                String auth1 = new String(android.util.Base64.encode(auth.getBytes(),
                        android.util.Base64.NO_WRAP));
                auth1 = "signature " + auth1;
                headers.put("AUTHORIZATION", auth1);
            }
        }
        return headers;
    }

    /**
     * 设置图标大小
     *
     * @param view
     * @param width
     * @param height
     * @param attr   图标位置：0左 1上 2右 3下
     */
    public static void setCompoundDrawables(TextView view, int width, int height, int attr) {
        // Resizes the compound drawable already in slot attr and leaves the other three slots as
        // they are. An empty slot changes nothing, and an attr outside 0–3 throws
        // ArrayIndexOutOfBoundsException on the array read.
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable myImage = drawables[attr];
        if (myImage != null) {
            myImage.setBounds(0, 0, width, height);
            switch (attr) {
                case 0:
                    view.setCompoundDrawables(myImage, drawables[1], drawables[2], drawables[3]);
                    break;
                case 1:
                    view.setCompoundDrawables(drawables[0], myImage, drawables[2], drawables[3]);
                    break;
                case 2:
                    view.setCompoundDrawables(drawables[0], drawables[1], myImage, drawables[3]);
                    break;
                case 3:
                    view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], myImage);
                    break;
            }
        }
    }


    /**
     * Loads the drawable through the CoreUtils context, sets its bounds to width × height, and
     * puts it in slot attr next to the existing ones. An attr outside 0–3 matches no case, so the
     * drawable is loaded but never set.
     */
    public static void updateCompoundDrawables(@DrawableRes int drawableId, TextView view, int width, int height, int attr) {
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable drawable = CoreUtils.getContext().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, width, height);
        switch (attr) {
            case 0:
                view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
                break;
            case 1:
                view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
                break;
            case 2:
                view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
                break;
            case 3:
                view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawable);
                break;
        }
    }

    /**
     * 读取状态栏的高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight1(Activity activity) {
        // Reads the top edge of the decor view's visible display frame, taken as the status bar
        // height.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 读取系统状态栏的高度的数值
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight2(Activity activity) {
        // Reads the platform's internal status_bar_height dimension id by reflection and converts
        // it to pixels for this activity's resources. Any failure is printed and gives 0.
        Class<?> c;
        Object obj;
        int statusBarHeightRes = 0;
        int dimension = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            statusBarHeightRes = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            dimension = activity.getResources().getDimensionPixelSize(statusBarHeightRes);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return dimension;
    }

    /**
     * 截取h5跳转打开安卓app的链接 1级目录/2级目录 例如：news/1
     *
     * @param activity
     * @return
     */
    public static String getH5OpenAppLink(Activity activity) {
        // Takes the launching intent's data string, keeps the part after the first "hogeapp/", and
        // returns its last two slash-separated segments joined by "/": ".../hogeapp/news/1" gives
        // "news/1". No marker, fewer than two segments, or empty data gives "". A query string is
        // not stripped, so "news/1?a=b" comes back unchanged.
        String h5OutlinkSplit;
        try {
            Intent intent = activity.getIntent();
            String data = intent.getDataString();
            if (!isEmpty(data)) {
                String[] split = data.split("hogeapp/");
                if (split.length > 1) {
                    String h5Outlink = split[1];
                    if (!isEmpty(h5Outlink)) {
                        String[] h5OutlinkSplit1 = h5Outlink.split("/");
                        StringBuilder stringBuilder = new StringBuilder();
                        if (h5OutlinkSplit1.length >= 2) {
                            stringBuilder.append(h5OutlinkSplit1[h5OutlinkSplit1.length - 2]).append("/").append(h5OutlinkSplit1[h5OutlinkSplit1.length - 1]);
                            if (!isEmpty(stringBuilder.toString())) {
                                h5OutlinkSplit = stringBuilder.toString();
                                return h5OutlinkSplit;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断packageName下的应用是否已安装
     *
     * @param packageName 包名
     * @param mContext    上下文环境
     * @return true:已安装，false:未安装
     */
    public static boolean getAppState(String packageName, Context mContext) {
        // Same search as isApkExist without the empty check. A null name matches nothing and
        // returns false.
        List<String> packagesList = getInstalledPackages(mContext);
        for (String installedPackage : packagesList) {
            if (TextUtils.equals(packageName, installedPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开app
     *
     * @param mContext     上下文环境
     * @param packageName  包名
     * @param mainActivity 对应的Activity
     * @param params       json参数
     */
    public static void openApp(final Context mContext, String packageName, String mainActivity, String params) {
        // Opens another installed app, or offers to download it. Installation is judged by
        // getAppState, which only sees non-system packages. Without an scswitchapp/androidLink
        // value in the api config, a missing app only gets a toast; with one, a dialog offers to
        // open that link. Any failure to start the app shows a long "unable to start" toast.
        if (TextUtils.isEmpty(packageName)) {
            CustomToast.showToast(mContext, getString(R.string.open_failure), 100);
        } else {
            String appName = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/appName", "");
            final String appUrl = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/androidLink", "");
            boolean isInstalled = getAppState(packageName, mContext);
            if (!isInstalled) {
                if (!TextUtils.isEmpty(appUrl)) {
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle(getString(R.string.no_download) + appName + getString(R.string.client) + "，\n " + getString(R.string.download_now_ornot) + "？")
                            .addButton(getString(R.string.app_cancel), null)
                            .addButton(getString(R.string.download), new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    Go2Util.goTo(mContext, null, appUrl, null, null);
                                }
                            }).show();
                } else {
                    CustomToast.showToast(mContext, getString(R.string.app_not_install), Toast.LENGTH_SHORT);
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(mainActivity)) {
                        // With mainActivity given, the exact component is started as ACTION_VIEW
                        // in a new task, resetting that task if needed.
                        ComponentName componetName = new ComponentName(packageName, mainActivity);
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setAction(Intent.ACTION_VIEW);
                        // params must be a JSON object, and each key becomes a string extra.
                        // getString turns numbers and nested values into text. Invalid JSON is
                        // ignored, and the app still starts without extras.
                        if (!isEmpty(params)) {
                            try {
                                JSONObject jsonObject = new JSONObject(params);
                                if (jsonObject != null) {
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.getString(key);
                                        intent.putExtra(key, value);
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                        intent.setComponent(componetName);
                        mContext.startActivity(intent);
                    } else {
                        // Without mainActivity the package's launch intent is used. When the
                        // package has no launcher entry this is null, and the putExtra or
                        // startActivity call below then throws into the outer catch, which shows
                        // the toast.
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (!isEmpty(params)) {
                            try {
                                JSONObject jsonObject = new JSONObject(params);
                                if (jsonObject != null) {
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.getString(key);
                                        intent.putExtra(key, value);
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, getString(R.string.unable_start_app), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 安装APP
     *
     * @param mContext     上下文环境
     * @param downLoadPath apk保存路径
     */
    public static void InstallApp(Context mContext, String downLoadPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(downLoadPath));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(downLoadPath)),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }

    }

    /**
     * 卸载应用
     *
     * @param mContext    上下文
     * @param packageName 包名
     */
    public static void uninstallApp(Context mContext, String packageName) {
        // Opens the system uninstall prompt for packageName through ACTION_DELETE with a package:
        // URI.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(uninstallIntent);
    }

    /**
     * 判断Activity是否Destroy
     *
     * @param mContext mContext
     * @return true:已销毁
     */
    public static boolean isActivityRun(Context mContext) {
        // True means the context cannot be used: it is null, or it is an Activity that is
        // finishing (before API 17) or destroyed (API 17 and later, where isDestroyed exists).
        // Non-Activity contexts give false. The logic is the same as isActivityDestory.
        if (mContext == null) {
            return true;
        } else {
            if (mContext instanceof Activity) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return ((Activity) mContext).isFinishing();
                } else {
                    return ((Activity) mContext).isDestroyed();
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 重启app
     *
     * @param mContext 上下文
     */
    public static void restartApplication(Context mContext) {
        // A null context is ignored; otherwise the app restarts with isReStart set to true.
        if (mContext != null) {
            restartApplication(mContext, true);
        }
    }

    /**
     * 重启app
     *
     * @param mContext 上下文
     */
    public static void restartApplication(final Context mContext, final boolean isReStart) {
        // Tears down in a fixed order: notification, process-kill statistics, listed services,
        // statistics connection, then the floating-window list when tabBarInteractiveModelStyle is
        // on. Any failure in that block is swallowed, so the restart still goes ahead. With
        // isReStart false the activities are finished but the process keeps running.
        try {
            //干掉推送
            new RadioNotification(mContext).remove();

            ThirdStatisticsUtil.onKillProcessEvent(mContext);//进程

            stopService(BaseApplication.getInstance());

            ModuleStatisticsUtil.disConnect(mContext);

            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabBarInteractiveModelStyle", "0"))) {
                ConfigureUtils.mAppFloatList.clear();
            }
        } catch (Exception e) {
        }

        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        // The main activity is finished only when isActivityRun reports it still usable; a null
        // one counts as unusable and is skipped.
        final Activity mainActivity = BaseApplication.getInstance().getActivity();
        if (!isActivityRun(mainActivity)) {
            mainActivity.finish();
        }
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                if (isReStart) {
                    // WelcomeActivity is looked up by name through ReflectUtil, so this class
                    // needs no compile-time reference to it.
                    final Intent intent = new Intent(mContext, ReflectUtil.getClass("com.zenbefen.android.factory.welcome.WelcomeActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    try {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
                        }
                    } catch (Exception e) {
                    }
                    // The process is ended straight after the welcome screen is requested, on the
                    // pooled thread.
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * Timestamp of the last click that isFastDoubleClick accepted. It is shared by every caller,
     * so a click on one control affects the check on any other.
     */
    private static long lastClickTime;

    /**
     * True when called within 200 ms of the last accepted call. A rejected call does not update
     * lastClickTime, so taps every 150 ms alternate: 0 gives false, 150 true, 300 false, 450 true.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否有摇一摇模块
     *
     * @param mContext
     * @param url
     * @param sign
     */
    public static void isNeedCheck(final Context mContext, final String url, final String sign, final IGoNextListener iGoNext) {
        // Requests url and, when the reply holds a non-empty id and title, opens the
        // ShakeRadiovisorInteraction module under sign with those values instead of continuing.
        // Every other outcome calls iGoNext.goNext(true): empty text, "[]", a quoted empty string,
        // "null", unparsable JSON, missing fields, or a network error. iGoNext is called without a
        // null check, so it must not be null.
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {
                    JSONObject obj;
                    String id = "", title = "", co_request_probality = "";
                    ArrayList<String> unaward_feedbacks = new ArrayList<>();
                    // A quick text check before parsing; any reply containing the letters "id"
                    // goes on to the JSON parser.
                    if (response.contains("id")) {
                        try {
                            obj = new JSONObject(response);
                            if (obj != null) {

                                id = JsonUtil.parseJsonBykey(obj, "id");
                                co_request_probality = JsonUtil.parseJsonBykey(obj, "co_request_probality");
                                title = JsonUtil.parseJsonBykey(obj, "title");
                                if (obj.has("unaward_feedback")) {
                                    try {
                                        //返回的数据结构可能是数组或对象，所以要分两种处理
                                        JSONArray arry = obj.getJSONArray("unaward_feedback");
                                        // Collects the brief field from each element of the array
                                        // form.
                                        for (int i = 0; i < arry.length(); i++) {
                                            JSONObject feedBackObj = arry.getJSONObject(i);
                                            unaward_feedbacks.add(JsonUtil.parseJsonBykey(feedBackObj, "brief"));
                                        }
                                    } catch (JSONException e2) {
                                        // Reset so briefs already collected from a partly read
                                        // array are dropped before trying the object form. If that
                                        // also fails, the list stays empty and the key is left out
                                        // of the bundle.
                                        unaward_feedbacks = new ArrayList<>();
                                        try {
                                            JSONObject feedBackObj = obj.getJSONObject("unaward_feedback");
                                            for (Iterator iterator = feedBackObj.keys(); iterator.hasNext(); ) {
                                                String key = (String) iterator.next();
                                                JSONObject obj1 = feedBackObj.getJSONObject(key);
                                                String brief = JsonUtil.parseJsonBykey(obj1, "brief");
                                                unaward_feedbacks.add(brief);
                                            }
                                        } catch (JSONException e3) {
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_id", id);
                        bundle.putString("title", title);
                        if (!TextUtils.isEmpty(co_request_probality)) {
                            bundle.putString("co_request_probality", co_request_probality);
                        }
                        if (unaward_feedbacks != null && unaward_feedbacks.size() > 0) {
                            bundle.putStringArrayList("unaward_feedback", unaward_feedbacks);
                        }
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", bundle);
                    } else {
                        iGoNext.goNext(true);
                    }
                } else {
                    iGoNext.goNext(true);
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                iGoNext.goNext(true);
            }
        });
    }

    /**
     * 广告相关自定义统计
     *
     * @param mContext
     * @param type     统计类型
     */
    public static void customADStatistics(Context mContext, String type, final String ad_url, final String ad_id, final String ad_title, String reportUrl) {
        // Posts an ad event with device, user and app fields to a fixed statistics endpoint, with
        // source and client_type fixed to "1". For types other than "3" and "4", reportUrl is also
        // fired: split on the literal {_hgnext} marker into several URLs, each requested
        // separately, or requested once when it is a plain http or https URL. All responses are
        // ignored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("device_token", getDeviceToken(BaseApplication.getInstance()));
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("member_name", Variable.SETTING_USER_NAME);
        params.put("source", "1");
        params.put("client_type", "1");
        params.put("type", type);
        params.put("ad_url", ad_url);
        params.put("ad_id", ad_id);
        params.put("ad_title", ad_title);
        params.put("app_version", Util.getVersionName(BaseApplication.getInstance()));
        params.put("package_name", BaseApplication.getInstance().getPackageName());
        params.put("system_version", android.os.Build.VERSION.RELEASE);
        params.put("phone_models", android.os.Build.MODEL);
        String url = "http://stat.example/app/ad_stat.php";
        DataRequestUtil.getInstance(mContext).post(url, null, null, params);

        if (!TextUtils.equals("3", type) && !TextUtils.equals("4", type) && !TextUtils.isEmpty(reportUrl)) {
            if (reportUrl.contains("{_hgnext}")) {
                // The split result is held in the static urls field and set back to null once
                // every request has been queued.
                urls = reportUrl.split("\\{_hgnext\\}");
                if (urls != null) {
                    for (String s : urls) {
                        try {
                            DataRequestUtil.getInstance(mContext).request(s, null, null);
                        } catch (Exception e) {
                        }
                    }
                    urls = null;
                }
            } else if (reportUrl.startsWith("http://") || reportUrl.startsWith("https://")) {
                DataRequestUtil.getInstance(mContext).request(reportUrl, null, null);
            }
        }
    }

    /**
     * Scratch holder for the split report URLs; it is null outside customADStatistics.
     */
    public static String[] urls = null;

    /**
     * 联合登陆
     *
     * @param mContext
     * @param name
     * @param pwd
     */
    public static void goLogin(final Context mContext, String name, String pwd) {
        // Sends the m_login URL with the credentials URL-encoded into the query string. When the
        // response passes ValidateHelper.isValidData and parses to a user, that user is stored
        // through saveUserInfo. An encoding error ends the call before any request, and request
        // errors are ignored because no error listener is given.
        String url;
        try {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login") + "&username=" + enCodeUtf8(name) + "&password=" + enCodeUtf8(pwd);
        } catch (UnsupportedEncodingException e) {
            return;
        }
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    UserBean user = JsonUtil.getLoginDataOfTJ(response);
                    if (user != null) {
                        Util.saveUserInfo(user);
                    }
                }
            }
        }, null);
    }

    /**
     * 注册BeeCloud
     *
     * @param module_data
     */
    public static void registerBeeCloud(Map<String, String> module_data) {
        // Reads an app id and key from the module's attrs and passes them to the static
        // setAppIdAndSecret of an SDK class loaded by name. When the class or method is missing,
        // the failure is printed and ignored.
        try {
            String bcAppid = ConfigureUtils.getMultiValue(module_data, "attrs/beecloud_appid", "");
            String bcAppkey = ConfigureUtils.getMultiValue(module_data, "attrs/beecloud_appkey", "");
            // If either value is empty, both are replaced by the Variable defaults, so a
            // configured id is never paired with a default key.
            if (Util.isEmpty(bcAppid) || Util.isEmpty(bcAppkey)) {
                bcAppid = Variable.BEECLOUD_APPID;
                bcAppkey = Variable.BEECLOUD_APPSECRET;
            }
            Class<?> clazz = Class.forName("cn.beecloud.BeeCloud");
            Method method = clazz.getMethod("setAppIdAndSecret", String.class, String.class);
            method.invoke(null, bcAppid, bcAppkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     *
     * @param mContext
     */
    public static void getXinHuaUserInfo(final Context mContext, final LoadUserInfoListener mLoadUserInfoListener) {
        // Fetches the member record from userInfo/m_member and parses it with
        // JsonUtil.getXinHuaUserData. An invalid response clears the stored login via
        // saveUserInfo(null) and reports error. A parsed bean is saved and passed to success,
        // while a parse failure reports error without clearing anything. A network error shows a
        // no-connection toast only when offline. The listener may be null.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.saveUserInfo(null);
                    if (mLoadUserInfoListener != null) {
                        mLoadUserInfoListener.error();
                    }
                } else {
                    UserBean bean = null;
                    try {
                        bean = JsonUtil.getXinHuaUserData(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        Util.saveUserInfo(bean);
                        if (mLoadUserInfoListener != null) {
                            mLoadUserInfoListener.success(bean);
                        }
                    } else {
                        if (mLoadUserInfoListener != null) {
                            mLoadUserInfoListener.error();
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 0, 100);
                }
                if (mLoadUserInfoListener != null) {
                    mLoadUserInfoListener.error();
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param mContext
     */
    public static void getUserInfo(final Context mContext, final LoadUserInfoListener mLoadUserInfoListener) {
        // Same as the three-argument version with checkBind set to true.
        getUserInfo(mContext, mLoadUserInfoListener, true);
    }

    /**
     * 获取用户信息
     *
     * @param mContext
     */
    public static void getUserInfo(final Context mContext, final LoadUserInfoListener mLoadUserInfoListener, final boolean checkBind) {
        // Same flow as getXinHuaUserInfo, but the first entry of JsonUtil.getSettingList is used.
        // An empty list throws inside the try and ends as error. After a successful save with
        // checkBind set, checkForceBind is scheduled one second later on the handler from
        // getHandler.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.saveUserInfo(null);
                    if (mLoadUserInfoListener != null) {
                        mLoadUserInfoListener.error();
                    }
                } else {
                    UserBean bean = null;
                    try {
                        bean = JsonUtil.getSettingList(response).get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        Util.saveUserInfo(bean);
                        if (mLoadUserInfoListener != null) {
                            mLoadUserInfoListener.success(bean);
                        }
                        if (checkBind) {
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkForceBind(mContext);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        if (mLoadUserInfoListener != null) {
                            mLoadUserInfoListener.error();
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 0, 100);
                }
                if (mLoadUserInfoListener != null) {
                    mLoadUserInfoListener.error();
                }
            }
        });
    }

    /**
     * Has an empty body, so the delayed call scheduled by getUserInfo has no effect.
     */
    public static void checkForceBind(Context mContext) {
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserBean bean) {
        // Mirrors a user into the Variable login fields and replaces the single stored UserBean
        // row. When the new token is empty, the previous token is kept and copied into the bean
        // before saving, so the stored row has it too. Bind flags, credit and gold change only
        // when the bean has a value, while the other fields are always overwritten, even with
        // null. A null bean clears the fields and the row, but leaves GOLD_OR_JIFEN and
        // MEMBER_GOLD as they were.
        if (bean != null) {
            Variable.SETTING_USER_NAME = bean.getNick_name();
            if (!TextUtils.isEmpty(bean.getAccess_token())) {
                Variable.SETTING_USER_TOKEN = bean.getAccess_token();
            } else if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//新token为空时沿用旧token
                bean.setAccess_token(Variable.SETTING_USER_TOKEN);
            }
            if (!TextUtils.isEmpty(bean.getIs_bind_mobile())) {
                Variable.IS_BIND_MOBILE = ConvertUtils.toBoolean(bean.getIs_bind_mobile());
            }
            if (!TextUtils.isEmpty(bean.getIs_force_mobile_bind())) {
                Variable.IS_FORCE_MOBILE_BIND = bean.getIs_force_mobile_bind();
            }
            Variable.SETTING_USER_ID = bean.getMember_id();
            Variable.SETTING_AUTH_ID = bean.getAuth_id();
            Variable.SETTING_USER_AVATAR = bean.getAvatar();
            Variable.SETTING_USER_NAME = bean.getNick_name();
            Variable.SETTING_USER_TYPE = bean.getType();
            Variable.SETTING_USER_MOBILE = bean.getMobile();
            Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
            Variable.IDENTITY_VERIFICATION_ISVERIFY = bean.getIsVerify();
            Variable.TUWENOL_SORT_ID = bean.getTuwenol_sort_id();
            if (!isEmpty(bean.getCredit1())) {
                Variable.GOLD_OR_JIFEN = bean.getCredit1();
            }
            if (!isEmpty(bean.getGold())) {
                Variable.MEMBER_GOLD = bean.getGold();
            }

            // Every UserBean row is deleted before saving, so at most one user row exists.
            getFinalDb().deleteByWhere(UserBean.class, null);
            getFinalDb().save(bean);
        } else {
            Variable.SETTING_USER_TOKEN = "";
            Variable.IS_BIND_MOBILE = false;
            Variable.IS_FORCE_MOBILE_BIND = "";
            Variable.SETTING_USER_ID = "";
            Variable.SETTING_AUTH_ID = "";
            Variable.SETTING_USER_AVATAR = "";
            Variable.SETTING_USER_NAME = "";
            Variable.SETTING_USER_TYPE = "";
            Variable.SETTING_USER_MOBILE = "";
            Variable.IS_EXIST_PASSWORD = "";
            Variable.IDENTITY_VERIFICATION_ISVERIFY = "";
            Variable.TUWENOL_SORT_ID = "";
            getFinalDb().deleteByWhere(UserBean.class, null);
        }
    }

    /**
     * 获取本地Ip地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        // Like getPhoneIP, but IPv6 addresses also qualify, and it returns null instead of "" when
        // nothing is found or the enumeration throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 回收Imageview资源
     *
     * @param imageView
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        // Recycles the bitmap behind a BitmapDrawable shown by the view. The view still holds that
        // drawable, so the caller must give it a new image before it draws again, and any other
        // view sharing the same bitmap is affected too.
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 切换app的语言
     *
     * @param mContext
     */
    public static void switchLanguage(Context mContext) {
        // Maps Variable.APP_LANGUAGE "Tibetan", "English" and "Traditional" to bo_ZH, en and
        // zh_TW. From Android 7.0 the choice goes through LocaleUtils.updateLocale, and any other
        // value leaves the locale alone. Before 7.0, English becomes Locale.US, and any other
        // value writes the current default locale back into the configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0及以上需要独立处理
            if (TextUtils.equals("Tibetan", Variable.APP_LANGUAGE)) {//当前选中藏文，应该用藏语
                Locale locale = new Locale("bo", "ZH");
                LocaleUtils.updateLocale(mContext, locale);
            } else if (TextUtils.equals("English", Variable.APP_LANGUAGE)) {//当前选中英文，应该用英语
                Locale locale = new Locale("en", "");
                LocaleUtils.updateLocale(mContext, locale);
            } else if (TextUtils.equals("Traditional", Variable.APP_LANGUAGE)) {
                Locale locale = new Locale("zh", "TW");
                LocaleUtils.updateLocale(mContext, locale);
            }
        } else {
            Locale locale = Locale.getDefault();
            if (TextUtils.equals("Tibetan", Variable.APP_LANGUAGE)) {//当前选中藏文，应该用藏语
                locale = new Locale("bo", "ZH");
            } else if (TextUtils.equals("English", Variable.APP_LANGUAGE)) {//当前选中英文，应该用英语
                locale = Locale.US;
            } else if (TextUtils.equals("Traditional", Variable.APP_LANGUAGE)) {
                locale = Locale.TAIWAN;
            }
            Configuration config = mContext.getResources().getConfiguration();
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        }
    }

    /**
     * 使用单独的TextView
     *
     * @param mContext
     * @return
     */
    public static TextView getNewTextView(Context mContext) {
        // Applies the app's font through ThemeUtil so the new view matches the themed text
        // elsewhere.
        TextView textview = new TextView(mContext);
        ThemeUtil.setTextFont(mContext, textview);
        return textview;
    }

    /**
     * Resolves through the application instance, so the text follows the application's resource
     * configuration rather than any one activity's.
     */
    public static String getString(int resId) {

        return BaseApplication.getInstance().getString(resId);
    }


    /**
     * Returns "" for a null context. An unknown resource id still throws
     * Resources.NotFoundException.
     */
    public static String getString(Context mContext, int rid) {
        String str = "";
        if (mContext != null) {
            if (mContext.getResources() != null)
                str = mContext.getResources().getString(rid);
        }
        return str;
    }

    /**
     * Resolves the id through the application, then applies the show-or-hide rule of the String
     * overload.
     */
    public static void setText(TextView text, int stringId) {

        setText(text, getString(stringId));
    }

    /**
     * Non-empty text is set and the view is made visible. Empty values in the isEmpty sense, such
     * as "null" or "[]", hide the view with GONE and leave its old text in place.
     */
    public static void setText(TextView view, String text) {
        if (view == null) {
            LogUtil.d("TextView为null");
        } else if (!Util.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves visibility alone. Empty values in the isEmpty sense replace the text with "".
     */
    public static void setTextView(TextView view, String text) {
        if (view == null) {
            LogUtil.d("TextView为null");
        } else if (!Util.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }
    }

    /**
     * @param bm
     * @param newWidth  首先定义想要转换成的宽、高
     * @param newHeight
     * @return
     */

    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // Scales to exactly newWidth × newHeight with separate x and y factors, so the aspect
        // ratio is not kept. For example, 400×200 to 100×100 uses factors 0.25 and 0.5. Filtering
        // is enabled.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Looks up the colour through the given context's resources.
     */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Toggles the parent's visibility, not the TextView's. When hidden, the old text stays in the
     * TextView. Both views must be non-null.
     */
    public static void setText(String value, TextView text, View parent) {

        if (!Util.isEmpty(value)) {
            parent.setVisibility(View.VISIBLE);
            text.setText(value);
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the activity's own handler when the context is a BaseFragmentActivity, and the
     * application's handler for any other or null context.
     */
    public static Handler getHandler(Context mContext) {
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity) mContext).getHandler();
        }
        return BaseApplication.getInstance().getHandler();
    }

    /**
     * 判断Activity是否Destroy
     *
     * @return
     */
    public static boolean isActivityDestory(Context mContext) {
        // Same rule as isActivityRun: true for null, for a finishing Activity before API 17, and
        // for a destroyed Activity from API 17 on.
        if (mContext == null) {
            return true;
        } else {
            if (mContext instanceof Activity) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return ((Activity) mContext).isFinishing();
                } else {
                    return ((Activity) mContext).isDestroyed();
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 检查当前应用程序是否处于后台运行
     *
     * @param
     */
    public static boolean isBackground(Context context) {
        // Finds the process whose name equals the package name. Foreground importance gives false,
        // and any other importance gives true. If the process is not listed at all, the result is
        // also false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    System.out.print(String.format("Foreground App:", appProcess.processName));
                    return false;
                } else {
                    System.out.print("Background App:" + appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }

    public static void loginOut(final Context mContext) {
        // Deletes the stored user row first, then clears the session cookie and resets three
        // preference flags.
        getFinalDb().deleteByWhere(UserBean.class, null);

        clearSession();//清除cookie，下次登陆创建新的sessionId

        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mSharedPreferenceService.put("MSGNUM", 0);
        mSharedPreferenceService.put("ISFIRSTIN", true);
        mSharedPreferenceService.put("READALL", true);

        // This check reads SETTING_USER_TYPE before it is blanked further down, so it must stay
        // ahead of that reset.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE) && "sina".equals(Variable.SETTING_USER_TYPE)) {
            AccessTokenKeeper.clear(mContext);
        } else if (TextUtils.equals("qq", Variable.SETTING_USER_TYPE)) {
            // The second SDK is reached by reflection, and logout is called only when it reports a
            // valid session. Any exception, including a missing class, is swallowed.
            try {
                Class<?> clazz = Class.forName("com.tencent.tauth.Tencent");
                Method createInstance = clazz.getMethod("createInstance", String.class, Context.class);
                Object instance = createInstance.invoke(null, Variable.TENCENT_ZONE_APP_ID, mContext);
                if (instance != null) {
                    Method isSessionValid = clazz.getMethod("isSessionValid");
                    Object result = isSessionValid.invoke(instance);
                    if (instance != null && (Boolean) result) {
                        Method logout = clazz.getMethod("logout", Context.class);
                        logout.invoke(instance, mContext);
                    }
                }
            } catch (Exception e) {
            }
        }
        // This sign-out call is posted to the handler from getHandler, so it runs after loginOut
        // returns. A missing class is ignored.
        getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.youzan.sdk.YouzanSDK");
                    Method method = clazz.getMethod("userLogout", Context.class);
                    method.invoke(null, mContext);
                } catch (Exception e) {
                }
            }
        });

        // Drops the stored YouZanBean rows, then blanks the YOUZAN_* and user fields in Variable.
        getFinalDb().deleteByWhere(YouZanBean.class, null);
        Variable.YOUZAN_ACCESS_TOKEN = "";
        Variable.YOUZAN_COOKIE_KEY = "";
        Variable.YOUZAN_COOKIE_VALUE = "";
        Variable.YOUZAN_OPEN_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_AUTH_ID = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_TYPE = "";
        Variable.IS_EXIST_PASSWORD = "";

        // The floating-window list is cleared here when tabBarInteractiveModelStyle is off, the
        // opposite of the condition in restartApplication.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabBarInteractiveModelStyle", "0"))) {
            ConfigureUtils.mAppFloatList.clear();
        }
        ConfigureUtils.mauthorityList.clear();

        Variable.user_name = "";
        Variable.pwd = "";

        // Posts AUTHORITY_PRMS_FAIL through EventUtil after the authority list is emptied. If
        // startAppLoginFirst is "1", the login screen is opened again.
        EventUtil.getInstance().post("", "AUTHORITY_PRMS_FAIL", "");

        String value = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "");
        if (TextUtils.equals("1", value)) {
            LoginUtil.getInstance(mContext).goLogin("", null);
        }
    }

    /**
     * 转化Ad
     */
    public static void AdHubTrankEvent(Object object) {
        // Calls the static registTrackingEvent of a class loaded by name. Any failure is logged
        // under the "AdHub" tag and ignored.
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Method method = clazz.getMethod("registTrackingEvent", Object.class);
            method.invoke(null, object);
        } catch (Exception e) {
            Log.e("AdHub", "AdHubTrankEvent:" + e.getMessage());
        }
    }


    /**
     * 点击Ad
     */
    public static void AdHubClickEvent(Object object) {
        // Calls the static registClickEvent of a class loaded by name. Any failure is logged under
        // the "AdHub" tag and ignored.
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Method method = clazz.getMethod("registClickEvent", Object.class);
            method.invoke(null, object);
        } catch (Exception e) {
            Log.e("AdHub", "registClickEvent:" + e.getMessage());
        }
    }

    /**
     * 清除cookie
     */
    public static void clearSession() {
        // Empties the OkGo client's cookie jar through HogeCookieUtil, so the next login starts a
        // new session.
        CookieJar cookieJar = OkGo.getInstance().getOkHttpClient().cookieJar();
        HogeCookieUtil.clearCookie(cookieJar);
    }

    /**
     * 获取当前cookie
     */
    public static CookieJar getCookieJar(Context context) {
        // Delegates to HogeCookieUtil for the cookie jar tied to this context.
        return HogeCookieUtil.getCookieJar(context);
    }

    /**
     * 保存Cookie到X5miniweb
     *
     * @param context
     * @param mCurrentUrl
     */
    public static void setHTTPCookieToX5WebView(Context context, String mCurrentUrl) {
        // Copies cookies held by HogeCookieUtil into the WebView cookie store for mCurrentUrl.
        // Only cookies whose domain equals the URL's host exactly are copied, so a parent-domain
        // cookie is skipped for a subdomain host. All existing WebView cookies are removed before
        // the URL is parsed, so a malformed URL leaves the store empty.
        Iterable iterable = HogeCookieUtil.getCookieCatch();
        if (iterable != null) {
            try {
                Iterator it = iterable.iterator();
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                URL url = new URL(mCurrentUrl);
                while (it.hasNext()) {
                    Cookie currentCookie = (Cookie) it.next();
                    if (TextUtils.equals(currentCookie.domain(), url.getHost())) {
                        cookieManager.setCookie(mCurrentUrl, currentCookie.toString());
                        CookieSyncManager.getInstance().sync();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断是否是模拟器
     *
     * @param context
     * @return
     */
    public static boolean isSimulator(Context context) {
        // Judged only by whether the device has a default light sensor: none gives true.
        SensorManager sensor = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor defaultSensor = sensor.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (defaultSensor == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取相机拍照和截屏的图片的默认统一的保存路径
     *
     * @return
     */
    public static String getPicSavePath() {
        // One specific Build.BRAND value, compared case-sensitively, puts pictures under
        // DCIM/Camera/<APP_NAME>/, and every other brand uses DCIM/<APP_NAME>/. The folder is not
        // created here.
        String savePath;
        if (android.os.Build.BRAND.equals("Xiaomi")) { //小米手机
            savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + Variable.APP_NAME + "/";
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + Variable.APP_NAME + "/";
        }
        return savePath;
    }
}
