/*
 * In-memory cache of the signed-in uid and token, from which login(false) answers.
 */
package com.alnenor.sdk.game;

/**
 * Holds the single shared instance; it stays null until the first inst() call.
 */
public class UserInfoManager {
    private static UserInfoManager userInfoManager;
    private static final Object _lock = new Object();
    private String uid;
    private String token;

    /**
     * Creates the one instance on first use; the second null check, made while holding _lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static UserInfoManager inst() {
        if (userInfoManager == null) {
            synchronized (_lock) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoManager();
                }
            }
        }
        return userInfoManager;
    }

    public void setUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Sets uid and token to null through setUserInfo, so getUid and getToken return null until the
     * next setUserInfo.
     */
    public void clear() {
        setUserInfo(null, null);
    }
}
