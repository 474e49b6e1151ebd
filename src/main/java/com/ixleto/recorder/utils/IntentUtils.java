package com.ixleto.recorder.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file through the system chooser. Each method returns false, and starts nothing, when no
 * installed app takes the share.
 */
public class IntentUtils {

    /**
     * The app's own package file.
     */
    public static boolean shareApkFile(Context context, Uri uri) {
        return share(context, uri, "application/vnd.android.package-archive");
    }

    /**
     * A recording, by its file type ("mp3" or "wav").
     */
    public static boolean shareApkFile(Context context, Uri uri, String fileType) {
        return share(context, uri, "mp3".equals(fileType) ? "audio/mpeg" : "audio/x-wav");
    }

    private static boolean share(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        context.startActivity(Intent.createChooser(intent, "分享"));
        return true;
    }
}
