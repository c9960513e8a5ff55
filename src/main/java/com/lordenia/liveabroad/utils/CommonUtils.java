/*
 * Static helpers used across the app: install channel lookup, toasts, weighted string length, date
 * and timestamp formatting, keyboard control, MD5 hashing, cache paths, package queries and
 * opening an app store. Several helpers use AppStatus.getInstance() as the application context
 * instead of the passed one. A lazily created Toast is shared by every showToast call. The last
 * few public methods are thin aliases that forward to the helpers above them.
 */
package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;

import java.io.File;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils {

    /**
     * A single Toast is created lazily and reused, so a new message replaces the text of the toast
     * on screen instead of queuing another one.
     */
    private static android.widget.Toast toast = null;
    private static java.util.Map<String, Float> wms = new HashMap<String, Float>();

    /**
     * Prefers the referrer saved by InstallReferrerReceiver. When that value is empty or was never
     * stored, it falls back to the UMENG_CHANNEL manifest metadata.
     */
    public static String getInstallChannel(Context context){
        SharedPreferences sp = AppStatus.getInstance().getSharedPreferences("referrer", Context.MODE_PRIVATE);
        String referrer = sp.getString("value", "");
        if(TextUtils.isEmpty(referrer)){
            return getUmengChannel(context);
        }
        return referrer;
    }
    /**
     * 获取友盟渠道号
     * @param context
     * @return
     */
    public static String getUmengChannel(Context context) {
        return ChannelUtils.getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * 信息提示
     *
     * @param hint    提示内容
     * @param showLen Toast的显示时间长度
     */
    public static void showToast(String hint, int showLen) {
        try {
            // Off the main thread, the call re-posts itself to the main looper, and the repeated
            // call then takes the else branch.
            if (Looper.myLooper() != Looper.getMainLooper()) {//不是主线程
                new Handler(Looper.getMainLooper()).post(() -> showToast(hint, showLen));
            } else {
                // The first call fixes the toast's duration; later showLen values are ignored
                // because only the text is updated.
                if (toast == null) {
                    toast = Toast.makeText(AppStatus.getInstance(), hint, showLen);
                }
                toast.setText(hint);
                toast.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取字符串加权长度
     *
     * @param str
     * @return
     */
    public static float getWeightedLength(String str) {
        // ASCII digits and letters count 0.5 each and every other character counts 1, so "ab中"
        // gives 0.5 + 0.5 + 1 = 2.0; null or empty gives 0.
        float rtn = 0.0f;
        if (str != null && str.length() > 0) {
            for (int i = str.length() - 1; i >= 0; i--) {
                char c = str.charAt(i);
                if ((c >= 48 && c <= 57) || (c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
                    rtn += 0.5;
                } else if (Character.isLetter(c)) {
                    rtn += 1;
                } else {
                    rtn += 1;
                }
            }
        }
        return rtn;
    }

    public static long getTodayStartSeconds() {
        // Formats today with a literal " 00:00:00" suffix. parseDateToSeconds then reads only the
        // leading yyyy-MM-dd, so the result is local midnight in epoch seconds.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String str = simpleDateFormat.format(date);
        return parseDateToSeconds(str);
    }

    public static String formatNow(String pattern) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    /**
     * Parses only the leading yyyy-MM-dd and ignores any text after it; when no date can be
     * parsed, it returns 0.
     */
    public static long parseDateToSeconds(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0L;
        try {
            time = sdf.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将时间戳秒转化时间
     *
     * @param timestamp
     * @return
     */
    public static String formatTimestamp(long timestamp) {
        String date;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" to the decimal string multiplies seconds by 1000, so 90 becomes 90000
        // ms; the result is formatted in the default time zone.
        date = format.format(new Date(Long.valueOf(timestamp + "" + "000")));
        return date;
    }

    /**
     * 将时间戳秒转化时间
     *
     * @param timestamp
     * @return
     */
    public static String formatTimestampWithPattern(long timestamp, String pattern) {
        String date;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        date = format.format(new Date(Long.valueOf(timestamp + "" + "000")));
        return date;
    }

    public static String getRelativeTime(Context context, long timestamp) {
        // Compares elapsed seconds against thresholds. More than 2592000 (30 days) shows the date;
        // more than a day shows whole days; more than an hour shows whole hours; more than a
        // minute shows whole minutes; anything else, including future times, shows the "recently"
        // string. For example, 7200 gives 2 plus the hour suffix. Exactly 3600 falls to the minute
        // branch and gives 60.
        long elapsed = System.currentTimeMillis() / 1000 - timestamp;
        //大于30天
        if (elapsed > 2592000) {
            return formatTimestampWithPattern(timestamp, "yyyy-MM-dd");
        } else if (elapsed > 24 * 3600) {
            return elapsed / (24 * 3600) + (context.getString(R.string.utility_time_day));
        } else if (elapsed > 3600) {
            return elapsed / 3600 + (context.getString(R.string.utility_time_hour));
        } else if (elapsed > 60) {
            return elapsed / 60 + (context.getString(R.string.utility_time_minute));
        } else {
            return context.getString(R.string.utility_time_recently);
        }
    }

    public static String formatDuration(int duration) {
        // Zero-pads minutes and seconds below 10, so 125 gives "02:05". Minutes are never wrapped
        // into hours, so 3725 gives "62:05".
        int min = duration / 60;
        int sec = duration % 60;
        String show = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
        return show;
    }

    /**
     * 收起键盘
     *
     * @param edtId
     * @param context
     */
    public static void hideKeyboard(EditText edtId, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtId.getWindowToken(), 0); // 隐藏键盘
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputManger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManger != null && activity.getCurrentFocus() != null) {
            inputManger.showSoftInput(activity.getCurrentFocus(),
                    InputMethodManager.RESULT_SHOWN);
        }

    }

    /**
     * md5 加密
     *
     * @param str
     * @return
     */
    public static String md5(String str) {
        String returnStr = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Hashes the string's bytes in the platform default charset and writes each byte as
            // two lowercase hex digits, giving 32 characters. It returns null if anything throws,
            // including a null input.
            MessageDigest digest = MessageDigest.
                    getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            for (int i = 0; i < messageDigest.length; i++) {
                int t = messageDigest[i];
                // Java bytes are signed, so adding 256 maps -1 to 255 before hex conversion, and
                // values below 16 get a leading zero.
                if (t < 0) t += 256;

                if (t < 16) sb.append("0");
                sb.append(Integer.toHexString(t));
            }
            returnStr = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    public static final String getCacheDirPath(Context context) {

        String cachePath;
        // Uses the external cache directory when storage is mounted or not removable; otherwise it
        // uses the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Z 判断外部存储卡是否存在.
     *
     * @return true : 存在<br>
     * false : 不存在
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void hideKeyboardForActivity(Activity activity, boolean showAtStartup) {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static int dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp*scale + 0.5f);
    }

    public static boolean fileExists(String path) {
        // A null or empty path, or any exception raised while checking, counts as not existing.
        if (path == null || path.length() == 0) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.exists()) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
    获得版本名称version name
     * */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup throws or the version name is null or empty.
        String versionName = "";
        try {
            // get package info
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
            if (TextUtils.isEmpty(versionName) || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
    获得版本编号version code
     * */
    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 去掉开头的 urlapptran:// ，不以它开头时返回 null
     */
    public static String parseSchemeUrl( String url ){
        String tag = "urlapptran://";
        // The tag must match at index 0, but replace then strips every occurrence of it in the
        // url, not only the leading one.
        if( url.indexOf( tag ) == 0 )
            return url.replace( tag , "" );
        else
            return null;
    }

    /**
     * 解析 JSON 中的 type（默认为 1），结果未被使用
     */
    public static void parseJsonType(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.optInt("type", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isWeChatInstalled(Context context){
        //通过PackageManager 获取已经安装的应用程序的信息
        PackageManager pManager = context.getPackageManager();
        // Scans all installed packages for an exact package-name match and stops at the first one
        // found.
        List<PackageInfo>  packages = pManager.getInstalledPackages(0);
        boolean isInstalled = false;
        if (packages!=null) {
            for (int i = 0; i < packages.size(); i++) {
                String pn = packages.get(i).packageName;// 应用程序的包名
                if (pn.equals("com.tencent.mm")) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    public static void openAppStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Picks a store package in order. The first applies only when AppStatus.statusOffline is
        // not 2 and that package is installed; otherwise the second is used if installed. With
        // neither, the intent is left for any handler of market links. FLAG_ACTIVITY_NEW_TASK lets
        // a non-activity context start it.
        if (AppStatus.statusOffline != 2 && PackageInstallChecker.isAppInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        } else if (PackageInstallChecker.isAppInstalled(context, "com.tencent.android.qqdownloader")) {
            intent.setPackage("com.tencent.android.qqdownloader");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /** Today's date in the given pattern, e.g. "yyyy-MM-dd". */
    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    /** The language of the app's current configuration ("en", "zh", "ar"...), used in page urls. */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the default locale when the configuration has none.
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /** Passwords go to the server as their MD5 hex digest. */
    public static String encryptPassword(String password) {
        return md5(password);
    }

    /** A time in seconds shown relative to now ("3 hours ago"), older than 30 days as a date. */
    public static String formatTime(Context context, long timestamp) {
        return getRelativeTime(context, timestamp);
    }

    public static boolean isSdCardAvailable() {
        // Alias of isExternalStorageMounted.
        return isExternalStorageMounted();
    }
}
