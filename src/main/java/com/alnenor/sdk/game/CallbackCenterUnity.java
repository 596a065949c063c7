/*
 * Sends login results and account changes into the game through UnitySendMessage, each to the
 * method of the same name on one receiving game object.
 */
package com.alnenor.sdk.game;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackCenterUnity {
    /**
     * The game object in the Unity scene whose script receives every callback.
     */
    private static final String GAME_OBJECT = "QileSDK";

    public static void loginSuccess(String uid, String token, int channelType) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("token", token);
            data.put("channelType", channelType);
        } catch (JSONException e) {
            Log.e("qilesdk", "loginSuccess", e);
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "loginSuccess", data.toString());
    }

    public static void changeAccount() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "changeAccount", "");
    }
}
