/*
 * Persists app settings and counters in one named SharedPreferences file opened by the
 * constructor. Every getter reads one key with a fixed default, and every setter writes one key
 * through a shared editor and commits at once. The record list is the only structured value: it is
 * stored as a single JSON string that Utils converts in both directions. Utils also reads and
 * advances several of the counters here and the install date fields, whose -1 default marks them
 * as unset.
 */
package com.ixleto.recorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleto.recorder.models.DataHolder;

import java.util.ArrayList;
import java.util.List;

public class SPUtil {

    /**
     * Opened once per instance in MODE_PRIVATE. Getters read it directly, so a value committed by
     * any setter is visible on the next read.
     */
    private SharedPreferences sp;
    /**
     * One editor serves every setter. Each setter puts one key and commits straight away, so no
     * change waits in the editor for a later call. commit writes to disk synchronously on the
     * calling thread.
     */
    private SharedPreferences.Editor editor;

    /**
     * The string values of these keys are the stored identity. A constant can be renamed freely.
     * Changing a value, such as the one behind KANDIANCOUNT, leaves whatever was saved under the
     * old key unread.
     */
    private static final String RECORD_DATA = "record_data";

    private static final String COUNT = "count";
    private static final String RSPLASHCOUNT = "rsplashcount";
    private static final String KANDIANCOUNT = "listcount";
    private static final String FEEDLISTCOUNT = "FeedListCount";
    private static final String FEEDDETAILCOUNT = "FeedDetailCount";
    private static final String ShareButtonCount = "ShareButtonCount";
    private static final String IS_CYCLE_PLAY = "isCyclePlay";

    private static final String RECORD_TYPE_COUNT = "record_type_count";
    private static final String RECORD_QUALITY_COUNT = "record_quality_count";

    private static final String IS_FIRST_OPEN = "isFirstOpen";
    private static final String IS_NEED_QIANYI = "isNeedQianyi";
    private static final String IS_NEED_QIANYI_FOR_ANDROID_11 = "ForAndroid11";

    private static final String IS_AGREE_PRIVACY = "isAgreePrivacy";

    /**
     * Year, month and day share -1 as the not-yet-saved marker, which isNeedSaveInstallDate
     * checks. Utils.saveInstallData writes the month as Calendar.MONTH gives it, zero-based.
     */
    private static final String INSTALLYEAR = "InstallYear";
    private static final String INSTALLMONTH = "InstallMonth";
    private static final String INSTALLDAY = "InstallDay";

    private static final String NEED_FRESH_CONFIG = "needFreshConfig";

    /**
     * Each of these three holds a long time value and reads as -1 until one is stored.
     */
    private static final String APPLYSTATEPERTIME = "ApplyStatePerTime";
    private static final String APPLYSTORAGEPERTIME = "ApplyStoragePerTime";
    private static final String APPLYAUDIOPERTIME = "ApplyAudioPerTime";

    private static final String ISNEEDREFRESH = "isNeedRefresh";

    private static final String MUSIC_BOTTOM_COUNT = "MusicBottomCount";
    private static final String CUT_BOTTOM_COUNT = "CutBottomCount";

    private static final String BTN1 = "btn1";
    private static final String BTN2 = "btn2";

    private static final String API30TIPSCOUNT = "API30TipsCount";

    private static final String CpCount = "CpCount";

    private static final String CSJ_INIT = "CsjInit";

    /**
     * Instances built with the same spName share one preferences file, so a value set through one
     * SPUtil is read by another. Different names keep separate stores.
     */
    public SPUtil(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    /**
     * Gives a new empty list when nothing is stored or the stored text is empty. This avoids the
     * null that Utils.convertToListDataHolder returns for an empty string. Any other text is
     * parsed by Gson.
     */
    public List<DataHolder> getData() {
        String result = sp.getString(RECORD_DATA, "");
        if (result != null && !result.isEmpty()) {
            return Utils.convertToListDataHolder(result);
        } else {
            return new ArrayList<DataHolder>();
        }
    }

    /**
     * Replaces the whole stored list with its JSON form. A null list is stored as the empty
     * string, which getData reads back as an empty list.
     */
    public void setData(List<DataHolder> dataHolders) {
        String s = Utils.convertToStr(dataHolders);
        editor.putString(RECORD_DATA, s);
        editor.commit();
    }


    /**
     * The counters below default to 0, except where noted. Utils.isDuringSpecificTime raises
     * several of them one step at a time up to its caps.
     */
    public int getCount() {
        return sp.getInt(COUNT, 0);
    }

    public void setCount(int value) {
        editor.putInt(COUNT, value);
        editor.commit();
    }

    public int getRsplashCount() {
        return sp.getInt(RSPLASHCOUNT, 0);
    }

    public void setRsplashCount(int value) {
        editor.putInt(RSPLASHCOUNT, value);
        editor.commit();
    }

    public int getKandianCount() {
        return sp.getInt(KANDIANCOUNT, 0);
    }

    public void setKandianCount(int value) {
        editor.putInt(KANDIANCOUNT, value);
        editor.commit();
    }

    public int getFeedListCount() {
        return sp.getInt(FEEDLISTCOUNT, 0);
    }

    public void setFeedListCount(int value) {
        editor.putInt(FEEDLISTCOUNT, value);
        editor.commit();
    }

    public int getFeedDetailCount() {
        return sp.getInt(FEEDDETAILCOUNT, 0);
    }

    public void setFeedDetailCount(int value) {
        editor.putInt(FEEDDETAILCOUNT, value);
        editor.commit();
    }

    public int getShareButtonCount() {
        return sp.getInt(ShareButtonCount, 0);
    }

    public void setShareButtonCount(int value) {
        editor.putInt(ShareButtonCount, value);
        editor.commit();
    }

    public boolean isCyclePlay() {
        return sp.getBoolean(IS_CYCLE_PLAY, false);
    }

    public void setCyclePlay(boolean isCyclePlay) {
        editor.putBoolean(IS_CYCLE_PLAY, isCyclePlay);
        editor.commit();
    }

    public int getRecordTypeCount() {
        return sp.getInt(RECORD_TYPE_COUNT, 0);
    }

    public void setRecordTypeCount(int num) {
        editor.putInt(RECORD_TYPE_COUNT, num);
        editor.commit();
    }

    /**
     * Reads 1, not 0, while no value has been stored.
     */
    public int getRecordQualityCount() {
        return sp.getInt(RECORD_QUALITY_COUNT, 1);
    }

    public void setRecordQualityCount(int num) {
        editor.putInt(RECORD_QUALITY_COUNT, num);
        editor.commit();
    }

    /**
     * Reads true on a store that has never held the key, and stays true until setFirstOpen(false)
     * is committed.
     */
    public boolean isFirstOpen() {
        return sp.getBoolean(IS_FIRST_OPEN, true);
    }

    public void setFirstOpen(boolean isFirstOpen) {
        editor.putBoolean(IS_FIRST_OPEN, isFirstOpen);
        editor.commit();
    }

    /**
     * Both migration flags also start true and stay true until their setters write false.
     */
    public boolean isNeedQianyi() {
        return sp.getBoolean(IS_NEED_QIANYI, true);
    }

    public void setNeedQianyi(boolean isNeedQianyi) {
        editor.putBoolean(IS_NEED_QIANYI, isNeedQianyi);
        editor.commit();
    }

    public boolean isNeedQianyiForAndroid11() {
        return sp.getBoolean(IS_NEED_QIANYI_FOR_ANDROID_11, true);
    }

    public void setNeedQianyiForAndroid11(boolean isNeedQianyiForAndroid11) {
        editor.putBoolean(IS_NEED_QIANYI_FOR_ANDROID_11, isNeedQianyiForAndroid11);
        editor.commit();
    }


    /**
     * Reads false until setIsAgreePrivacy(true) has been committed.
     */
    public boolean isAgreePrivacy() {
        return sp.getBoolean(IS_AGREE_PRIVACY, false);
    }

    public void setIsAgreePrivacy(boolean isAgreePrivacy) {
        editor.putBoolean(IS_AGREE_PRIVACY, isAgreePrivacy);
        editor.commit();
    }


    public int getInstallYear() {
        return sp.getInt(INSTALLYEAR, -1);
    }

    public void setInstallYear(int installYear) {
        editor.putInt(INSTALLYEAR, installYear);
        editor.commit();
    }

    public int getInstallMonth() {
        return sp.getInt(INSTALLMONTH, -1);
    }

    public void setInstallMonth(int installMonth) {
        editor.putInt(INSTALLMONTH, installMonth);
        editor.commit();
    }

    public int getInstallDay() {
        return sp.getInt(INSTALLDAY, -1);
    }

    public void setInstallDay(int installDay) {
        editor.putInt(INSTALLDAY, installDay);
        editor.commit();
    }

    /**
     * True while any one of the three install fields still holds -1. For example, year and month
     * saved but day still -1 gives true. Utils.isDuringSpecificTime treats true here the same as
     * today matching the install day.
     */
    public boolean isNeedSaveInstallDate() {
        return (-1 == getInstallYear() || -1 == getInstallMonth() || -1 == getInstallDay());
    }

    public boolean needFreshConfig() {
        return sp.getBoolean(NEED_FRESH_CONFIG, false);
    }

    public void setNeedFreshConfig(boolean needFreshConfig) {
        editor.putBoolean(NEED_FRESH_CONFIG, needFreshConfig);
        editor.commit();
    }

    public long getApplyStatePerTime() {
        return sp.getLong(APPLYSTATEPERTIME, -1);
    }

    public void setApplyStatePerTime(long time) {
        editor.putLong(APPLYSTATEPERTIME, time);
        editor.commit();
    }

    public long getApplyStoragePerTime() {
        return sp.getLong(APPLYSTORAGEPERTIME, -1);
    }

    public void setApplyStoragePerTime(long time) {
        editor.putLong(APPLYSTORAGEPERTIME, time);
        editor.commit();
    }

    public long getApplyAudioPerTime() {
        return sp.getLong(APPLYAUDIOPERTIME, -1);
    }

    public void setApplyAudioPerTime(long time) {
        editor.putLong(APPLYAUDIOPERTIME, time);
        editor.commit();
    }

    public boolean isNeedRefresh() {
        return sp.getBoolean(ISNEEDREFRESH, false);
    }

    public void setNeedRefresh(boolean isNeedRefresh) {
        editor.putBoolean(ISNEEDREFRESH, isNeedRefresh);
        editor.commit();
    }

    public int getMusicBottomCount() {
        return sp.getInt(MUSIC_BOTTOM_COUNT, 0);
    }

    public void setMusicBottomCount(int musicBottomCount) {
        editor.putInt(MUSIC_BOTTOM_COUNT, musicBottomCount);
        editor.commit();
    }

    public int getCutBottomCount() {
        return sp.getInt(CUT_BOTTOM_COUNT, 0);
    }

    public void setCutBottomCount(int cutBottomCount) {
        editor.putInt(CUT_BOTTOM_COUNT, cutBottomCount);
        editor.commit();
    }

    /**
     * Both button flags read true until a setter stores false.
     */
    public boolean getBtn1() {
        return sp.getBoolean(BTN1, true);
    }

    public void setBtn1(boolean btn1) {
        editor.putBoolean(BTN1, btn1);
        editor.commit();
    }

    public boolean getBtn2() {
        return sp.getBoolean(BTN2, true);
    }

    public void setBtn2(boolean btn2) {
        editor.putBoolean(BTN2, btn2);
        editor.commit();
    }

    /**
     * Reads 3 while nothing has been stored.
     */
    public int getAPI30TipsCount() {
        return sp.getInt(API30TIPSCOUNT, 3);
    }

    public void setAPI30TipsCount(int apiTipsCount) {
        editor.putInt(API30TIPSCOUNT, apiTipsCount);
        editor.commit();
    }

    /**
     * Utils.isShowCp reads this count, increments it and decides on its parity.
     */
    public int getCpCount() {
        return sp.getInt(CpCount, 0);
    }

    public void setCpCount(int cpCount) {
        editor.putInt(CpCount, cpCount);
        editor.commit();
    }

    /**
     * Reads false until setCsjInit(true) has been committed.
     */
    public boolean getCsjInit(){
        return sp.getBoolean(CSJ_INIT,false);
    }

    public void setCsjInit(boolean init){
        editor.putBoolean(CSJ_INIT,init);
        editor.commit();
    }

}
