/*
 * Reads the application's manifest through the activity that QilePlugin keeps.
 */
package com.alnenor.sdk.game;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alnenor.sdk.open.QilePlugin;

public class QileApkInfoHelper {
    /**
     * The string meta-data value of the key in the application's manifest, or null when it has none.
     */
    public static String getMetaData(String key) {
        Activity activity = QilePlugin.inst().getActivity();
        try {
            return activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("qilesdk", "getMetaData " + key, e);
            return null;
        }
    }
}
