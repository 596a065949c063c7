/*
 * Stand-in for QuickSDK, the channel's sign-in and billing service, which no registry serves:
 * the Application that the game's own Application extends.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
