package com.ixleto.recorder.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class PackageUtils {

    /**
     * "version_name" and "storage" (the path of the installed package file) of an installed
     * package; an empty map when it is not installed. The callers pass false for the flag, and
     * nothing here depends on it.
     */
    public static HashMap<String, Object> getAppInfo(Context context, String packageName, boolean flag) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            map.put("version_name", info.versionName);
            map.put("storage", info.applicationInfo.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return map;
    }
}
