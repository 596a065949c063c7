/*
 * Application subclass that adds nothing to QuickSdkApplication's startup.
 */
package com.alnenor.sdk.open;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
