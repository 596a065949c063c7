/*
 * Facts about the installed application, read through the activity that QilePlugin keeps.
 */
package com.alnenor.sdk.game;

import com.alnenor.sdk.open.QilePlugin;

public class QileDeviceInfoHelper {
    private static final QileDeviceInfoHelper deviceInfoHelper = new QileDeviceInfoHelper();

    public static QileDeviceInfoHelper inst() {
        return deviceInfoHelper;
    }

    /**
     * The application's id: its package name.
     */
    public String getAppID() {
        return QilePlugin.inst().getActivity().getPackageName();
    }
}
