/*
 * Static helpers for the recorder: click-rate checks, timestamp and size text, Gson conversion of
 * the record list that SPUtil stores, toasts, file name and path handling, screen metrics and two
 * calendar gates. The gates read and advance counters held in SPUtil. isDuringSpecificTime checks
 * today against a fixed window and the install date saved by saveInstallData, then spends one unit
 * of a per-name quota. isShowCp bumps a shared count and answers on its parity. The directory
 * helpers rewrite /storage/emulated/0 to /sdcard, and restorePath reverses that. Click state lives
 * in static fields, so every caller in the process shares it.
 */
package com.ixleto.recorder.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixleto.recorder.models.DataHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Utils {

    public static final int REQUEST_CODE = 111;
    public static final int REQUEST_IMAGE = 112;


    /**
     * Public, static and not final, so other classes can change it at run time.
     */
    public static int MAX_RECORD_NUM = 30;

    /**
     * lastClickTime feeds the double-click check. limit is the window in milliseconds for both
     * checks. mHints keeps the three latest triple-click times from SystemClock.uptimeMillis.
     */
    private static long lastClickTime = 0;
    private static long limit = 800;
    private static long[] mHints = new long[3];

    /**
     * True for a call less than limit (800 ms) after the last accepted one. lastClickTime moves
     * only on accepted calls, so rejected taps do not extend the window. A zero or negative gap,
     * as when the clock steps back, counts as a new accepted call.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeDuration = time - lastClickTime;
        if (0 < timeDuration && timeDuration < limit) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Shifts mHints left to drop the oldest time, stores now last, then returns true when the
     * oldest kept time lies within limit of now, meaning three calls inside 800 ms. Each call
     * records itself whatever it returns, so a fourth quick call also returns true.
     */
    public static boolean isFastTripleClick() {
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        if (mHints[0] >= (SystemClock.uptimeMillis() - limit)) {
            return true;
        }
        return false;
    }


    /**
     * Reads fields from a Calendar set to GMT+8, so the result is that zone's wall time whatever
     * the device zone. MONTH is zero-based, hence the +1. The hour is HOUR (0 to 11), plus 12
     * after noon, so 9:05:07 in the evening prints as 21:05:07.
     */
    public static String getCurTime() {
        Calendar m_calendar = Calendar.getInstance();
        m_calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String year = String.valueOf(m_calendar.get(Calendar.YEAR));

        boolean isAM = m_calendar.get(Calendar.AM_PM) == 0;
        return String.format(year
                        + "-%02d-%02d %02d:%02d:%02d", m_calendar.get(Calendar.MONTH) + 1,
                m_calendar.get(Calendar.DAY_OF_MONTH),
                isAM ? m_calendar.get(Calendar.HOUR) : m_calendar.get(Calendar.HOUR) + 12,
                m_calendar.get(Calendar.MINUTE),
                m_calendar.get(Calendar.SECOND));
    }

    /**
     * Same fields and zone as getCurTime, with no separators: the year followed by five two-digit
     * fields. A four-digit year gives fourteen characters that sort in time order.
     */
    public static String getCurTimeForFileName() {
        Calendar m_calendar = Calendar.getInstance();
        m_calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String year = String.valueOf(m_calendar.get(Calendar.YEAR));

        boolean isAM = m_calendar.get(Calendar.AM_PM) == 0;
        return String.format(year
                        + "%02d%02d%02d%02d%02d", m_calendar.get(Calendar.MONTH) + 1,
                m_calendar.get(Calendar.DAY_OF_MONTH),
                isAM ? m_calendar.get(Calendar.HOUR) : m_calendar.get(Calendar.HOUR) + 12,
                m_calendar.get(Calendar.MINUTE),
                m_calendar.get(Calendar.SECOND));
    }


    /**
     * SimpleDateFormat uses the device's default zone and locale here, unlike the GMT+8 helpers. A
     * null millSec throws NullPointerException when it is unboxed.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }


    /**
     * A null list becomes the empty string rather than the JSON text null. convertToListDataHolder
     * reads that back as null, and SPUtil.getData reads it as an empty list.
     */
    public static String convertToStr(List<DataHolder> dataHolderList) {
        if (dataHolderList == null) return "";
        Gson gson = new Gson();
        return gson.toJson(dataHolderList);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<DataHolder> type through erasure, so
     * Gson builds DataHolder elements. A null argument throws on isEmpty.
     */
    public static List<DataHolder> convertToListDataHolder(String dataHolderStr) {
        if (dataHolderStr.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(dataHolderStr, new TypeToken<List<DataHolder>>() {
        }.getType());
    }

    public static void popLongShow(Context context, String info) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        toast.setText(info);
        toast.show();
    }

    public static void popShortShow(Context context, String info) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(info);
        toast.show();
    }

    /**
     * The digit part is \d*, so the empty string and a lone sign also match. Length is unbounded,
     * so "99999999999" matches even though it does not fit in an int.
     */
    public static boolean isInteger(String str) {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches();
    }

    /**
     * MONTH is zero-based here and in saveInstallData, so today and the saved install month
     * compare directly. The literal 4 below is therefore the fifth month.
     */
    public static boolean isDuringSpecificTime(SPUtil mSPUtil, String adsName) {
        boolean isDuring = false;
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month = ca.get(Calendar.MONTH);         //获取月份
        int day = ca.get(Calendar.DATE);            //获取日

        // Outside the fixed year, month and day range the method returns false at once and touches
        // no counter.
        if ((2025 == year)) {
            if ((4 == month) && (day >= 15) && (day <= 16)) {
                isDuring = true;
            }
        }
        if (!isDuring)
            return false;
        // && binds tighter than ||. The test passes when the install date is not fully saved, or
        // when today equals the saved date on all three fields.
        if (mSPUtil.isNeedSaveInstallDate() || (year == mSPUtil.getInstallYear()) && (month == mSPUtil.getInstallMonth()) && (day == mSPUtil.getInstallDay())) {

            // Each name has its own stored counter, raised by one on every true answer until it
            // reaches its cap: 16, or 10 for feed_list_banner. A stored 15 becomes 16 and returns
            // true, and the next call returns false. Unknown names fall through to false.
            if (adsName.equals("main_bottom_kandian")) {
                int Kandiancount = mSPUtil.getKandianCount();
                if (Kandiancount < 16) {
                    Kandiancount++;
                    mSPUtil.setKandianCount(Kandiancount);
                    return true;
                }
            } else if (adsName.equals("main_bottom_banner")) {
                int count = mSPUtil.getCount();
                if (count < 16) {
                    count++;
                    mSPUtil.setCount(count);
                    return true;
                }
            } else if (adsName.equals("share_button")) {
                int ShareButtonCount = mSPUtil.getShareButtonCount();
                if (ShareButtonCount < 16) {
                    ShareButtonCount++;
                    mSPUtil.setShareButtonCount(ShareButtonCount);
                    return true;
                }
            } else if (adsName.equals("splash")) {
                int SplashCount = mSPUtil.getRsplashCount();
                if (SplashCount < 16) {
                    SplashCount++;
                    mSPUtil.setRsplashCount(SplashCount);
                    return true;
                }
            } else if (adsName.equals("feed_list_banner")) {
                int feedListCount = mSPUtil.getFeedListCount();
                if (feedListCount < 10) {
                    feedListCount++;
                    mSPUtil.setFeedListCount(feedListCount);
                    return true;
                }
            } else if (adsName.equals("music_bottom_banner")) {
                int musicBottomCount = mSPUtil.getMusicBottomCount();
                if (musicBottomCount < 16) {
                    musicBottomCount++;
                    mSPUtil.setMusicBottomCount(musicBottomCount);
                    return true;
                }

            } else if (adsName.equals("cut_bottom_banner")) {
                int cutBottomCount = mSPUtil.getCutBottomCount();
                if (cutBottomCount < 16) {
                    cutBottomCount++;
                    mSPUtil.setCutBottomCount(cutBottomCount);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the count once and may increment it twice in one call: once for a listed day, and
     * again when the hour is early. Each step saves at once and returns true if the new count is
     * odd. From a stored 0, a step stores 1 and returns true. From 1, a day step stores 2 and
     * returns false, then an early hour stores 3 and returns true.
     */
    public static boolean isShowCp(SPUtil mSPUtil) {

        Calendar ca = Calendar.getInstance();

        int year = ca.get(Calendar.YEAR);           //年
        int month = ca.get(Calendar.MONTH) + 1;         //月 1-12
        int day = ca.get(Calendar.DATE);            //日
        int hour = ca.get(Calendar.HOUR_OF_DAY);    //小时

        int cpCount = mSPUtil.getCpCount();

        // the parity check uses the count before it was incremented
        if ((1 == month) && (1 == day)) {
            cpCount++;
            mSPUtil.setCpCount(cpCount);
            if (0 == (cpCount - 1) % 2) {
                return true;
            }
        } else if ((2026 == year && 2 == month && 16 == day) || (5 == month) && (31 == day) || (6 == month && 1 == day)
                || (6 == month) && (17 == day) || (6 == month) && (18 == day) || (8 == month) && (8 == day)
                || (10 == month) && (24 == day) || (10 == month) && (31 == day) || (11 == month) && (10 == day)
                || (11 == month) && (11 == day) || (12 == month) && (12 == day)) {
            cpCount++;
            mSPUtil.setCpCount(cpCount);
            if (0 == (cpCount - 1) % 2) {
                return true;
            }
        }

        // HOUR_OF_DAY runs 0 to 23, so this covers 00:00 through 02:59 on any day.
        if (hour <= 2) {
            cpCount++;
            mSPUtil.setCpCount(cpCount);
            if (0 == (cpCount - 1) % 2) {
                return true;
            }
        }

        return false;
    }


    /**
     * Stores the current year, zero-based month and day, each committed separately. Once all three
     * are set, isNeedSaveInstallDate returns false and isDuringSpecificTime passes only on this
     * same day.
     */
    public static void saveInstallData(SPUtil mSPUtil) {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month = ca.get(Calendar.MONTH);         //获取月份
        int day = ca.get(Calendar.DATE);            //获取日
        mSPUtil.setInstallYear(year);
        mSPUtil.setInstallMonth(month);
        mSPUtil.setInstallDay(day);
    }


    /**
     * Orders files oldest first by lastModified. The long difference is mapped to -1, 0 or 1
     * rather than cast to int, which could overflow and flip the sign.
     */
    public static class ComparatorByLastModified implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
    }

    /**
     * Returns the text after the last '/', so "/a/rec.wav" gives "rec.wav". A path with no '/',
     * such as "rec.wav", gives the empty string, as do null and empty input.
     */
    public static String getFileNameWithSuffix(String strFilePath) {
        String strFileName = "";
        if (TextUtils.isEmpty(strFilePath)) {
            return strFileName;
        }
        int index = strFilePath.lastIndexOf("/");
        if (index != -1) {
            strFileName = strFilePath.substring(index + 1);
        }
        return strFileName;
    }

    /**
     * Cuts the name at its last '.': "/a/rec.1.wav" gives "rec.1", "/a/rec" gives "rec" and
     * "/a/.wav" gives the empty string. A path without '/' also gives the empty string.
     */
    public static String getFileNameWithNoSuffix(String strFilePath) {
        String strFileName = "";
        if (TextUtils.isEmpty(strFilePath)) {
            return strFileName;
        }
        int index = strFilePath.lastIndexOf("/");
        if (index != -1) {
            strFileName = strFilePath.substring(index + 1);
            index = strFileName.lastIndexOf(".");
            if (index == -1) {
                return strFileName;
            } else {
                return strFileName.substring(0, index);
            }
        }
        return strFileName;
    }


    /**
     * path is joined to each name with no separator, so it must end with '/'. Returns
     * File.renameTo's result, which is false when no rename took place.
     */
    public static boolean renameFile(String path, String oldname, String newname) {
        File oldfile = new File(path + oldname);
        File newfile = new File(path + newname);
        return oldfile.renameTo(newfile);  //重命名
    }

    /**
     * A null file is skipped. The target is path plus filename joined directly, so path needs its
     * trailing '/'.
     */
    public static void moveFile(File file, String path, String filename) {
        if (file != null) {
            file.renameTo(new File(path + filename));
        }
    }


    /**
     * Resolves to the Trash folder under getStorageDir, with a trailing '/'.
     */
    public static String getTrashStorageDir() {
        return getStorageDir() + "Trash/";
    }

    /**
     * Each of these builds a directory under the external storage root ending in '/', then swaps a
     * leading /storage/emulated/0 for /sdcard.
     */
    public static String getOriStorageDir() {
        String path = String.format(Locale.getDefault(), "%s/AudioRecorder/", Environment.getExternalStorageDirectory().getAbsolutePath());
        if (path.startsWith("/storage/emulated/0")) {
            path = path.replace("/storage/emulated/0", "/sdcard");
        }
        return path;
    }

    public static String getTestStorageDir() {
        String path = String.format(Locale.getDefault(), "%s/Music/com.ixleto.recorder/", Environment.getExternalStorageDirectory().getAbsolutePath());
        if (path.startsWith("/storage/emulated/0")) {
            path = path.replace("/storage/emulated/0", "/sdcard");
        }
        return path;
    }

    /**
     * Builds the same string as getStorageDir.
     */
    public static String getOldStorageDir() {
        String path = String.format(Locale.getDefault(), "%s/com.ixleto.recorder/", Environment.getExternalStorageDirectory().getAbsolutePath());
        if (path.startsWith("/storage/emulated/0")) {
            path = path.replace("/storage/emulated/0", "/sdcard");
        }
        return path;
    }

    public static String getStorageDir() {
        String path = String.format(Locale.getDefault(), "%s/com.ixleto.recorder/", Environment.getExternalStorageDirectory().getAbsolutePath());
        if (path.startsWith("/storage/emulated/0")) {
            path = path.replace("/storage/emulated/0", "/sdcard");
        }
        return path;
    }

    /**
     * Resolves to Trash under the app-specific external files directory.
     */
    public static String getTrashStorageDir(Context context) {
        return getStorageDir(context) + "Trash/";
    }

    /**
     * getExternalFilesDir(null) returns null when shared storage is unavailable, and this chain
     * then throws NullPointerException. Unlike getAppFilesDir, the result ends in '/' and uses the
     * /sdcard form.
     */
    public static String getStorageDir(Context context) {
        //externalFiles
        String path = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/";
        if (path.startsWith("/storage/emulated/0")) {
            path = path.replace("/storage/emulated/0", "/sdcard");
        }
        return path;
    }

    /**
     * Gives the raw absolute path, with no trailing '/' and no /sdcard rewrite.
     */
    public static String getAppFilesDir(Context context) {
        return context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
    }


    /**
     * Turns a leading /sdcard back into /storage/emulated/0, undoing the rewrite made by the
     * directory helpers.
     */
    public static String restorePath(String path) {
        if (path.startsWith("/sdcard")) {
            path = path.replace("/sdcard", "/storage/emulated/0");
        }
        return path;
    }


    /**
     * time is in seconds. 3725 gives "01:02:05". With inHour true and under an hour, 125 gives
     * "02:05". Hours past 99 print in full, so 360000 gives "100:00:00".
     */
    public static String formatTime(int time, boolean inHour) {
        String hh = "", mm = "", ss = "";
        hh = (time / 3600 > 9) ? time / 3600 + "" : "0" + time / 3600;
        mm = (time % 3600 / 60 > 9) ? time % 3600 / 60 + "" : "0" + time % 3600 / 60;
        ss = (time % 60 > 9) ? time % 60 + "" : "0" + time % 60;
        if (inHour && hh.equals("00"))
            return mm + ":" + ss;
        return hh + ":" + mm + ":" + ss;

    }

    /**
     * A file size as the records store it: "39.1KB" under a megabyte, "1.20MB" from there on.
     */
    public static String formatSize(long size) {
        // Exactly 1024*1024 bytes already takes the MB branch and prints "1.00MB". String.format
        // uses the default locale, so the decimal mark may be a comma.
        if (size < 1024 * 1024)
            return String.format("%.1fKB", size / 1024f);
        return String.format("%.2fMB", size / 1024f / 1024f);
    }

    public static boolean isUseNewPolicy() {
        return true;
    }

    /**
     * True from API level 23 (VERSION_CODES.M) upward.
     */
    public static boolean targetVerDayu23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Parses only the first three characters, so "1.5x" gives 1.5 and "0.75x" gives 0.7. A shorter
     * string throws StringIndexOutOfBoundsException, and a non-numeric prefix throws
     * NumberFormatException.
     */
    public static float getSpeedFromString(String strSpeed) {
        return Float.parseFloat(strSpeed.substring(0, 3));
    }


    /**
     * Uses equals on each element, so a null element throws NullPointerException. A miss returns 5
     * rather than -1, the same as a match at index 5.
     */
    public static int indexOf(String[] a, String string) {
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals(string)) {
                return i;
            }
        }
        return 5;
    }


    /**
     * Divides pixels by density and truncates: 1080 px at density 2.75 gives 392 dp.
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return (int) (dm.widthPixels / density);
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return (int) (dm.heightPixels / density);
    }

    /**
     * Converts a fixed 126 px to dp with truncation: density 3.0 gives 42 and density 2.75 gives
     * 45.
     */
    public static int getSplashLogoDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return (int) (126 / density);
    }

    public static int getScreenWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Returns the same fixed 126 px that getSplashLogoDp converts.
     */
    public static int getSplashLogoPx(Context context) {
        return 126;
    }
}
