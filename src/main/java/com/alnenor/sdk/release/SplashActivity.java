/*
 * Splash screen that starts UnityPlayerActivity when the QuickSDK splash ends, then finishes
 * itself.
 */
package com.alnenor.sdk.release;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        // 启动主游戏界面
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    @Override
    public int getBackgroundColor(){
        return Color.WHITE;
    }
}
