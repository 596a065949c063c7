/*
 * Stand-in for QuickSDK's account service: login signs in the account named by the system property
 * quicksdk.account with a fresh token, or fails when none is set; switchAccount stands for a switch
 * made in the SDK's own screens.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private UserInfo userInfo;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String account = System.getProperty("quicksdk.account");
        Log.i("QuickSDK", "login account=" + account);
        if (account == null) {
            QuickSDK.getInstance().loginNotifier.onFailed("no account", "quicksdk.account is not set");
            return;
        }
        userInfo = new UserInfo(account, account, UUID.randomUUID().toString());
        QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void switchAccount(String account) {
        Log.i("QuickSDK", "switchAccount account=" + account);
        userInfo = account == null ? null : new UserInfo(account, account, UUID.randomUUID().toString());
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.i("QuickSDK", "logout");
        userInfo = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.i("QuickSDK", "setGameRoleInfo " + info + " isCreate=" + isCreate);
    }
}
