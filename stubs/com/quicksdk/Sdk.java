/*
 * Stand-in for QuickSDK's init and exit: init succeeds unless the product code or key is empty;
 * exit always succeeds.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i("QuickSDK", "init productCode=" + productCode + " productKey=" + productKey);
        if (productCode.isEmpty() || productKey.isEmpty()) {
            QuickSDK.getInstance().initNotifier.onFailed("empty product code or key", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        Log.i("QuickSDK", "exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }
}
