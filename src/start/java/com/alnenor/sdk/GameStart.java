/*
 * The start: Robolectric hosts the app as Android would, and this class does the game scripts' part
 * by calling QilePlugin. Run it with the README's start command; the log shows each step.
 */
package com.alnenor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.alnenor.sdk.open.QilePlugin;
import com.alnenor.sdk.release.SplashActivity;
import com.alnenor.sdk.release.UnityPlayerActivity;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() throws Exception {
        // Copies every android.util.Log line, including those tagged QuickSDK and Unity, to
        // standard output.
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Moves the main looper clock two seconds, past the 1000 ms delay that
        // QuickSdkSplashActivity posts, so onSplashStop runs and starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Launches the game screen from the intent the splash started, as the system would.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("splash finishing: " + splash.isFinishing() + ", showing " + game);

        QilePlugin plugin = QilePlugin.inst();
        plugin.init(game);
        // With the login cache empty, this asks User for a login, which signs in only when the
        // system property quicksdk.account is set.
        plugin.login(false);
        // brolecreate '1' marks a newly created role; the tests expect isCreate=true for it.
        plugin.sendExtraData(new JSONObject("{uid:'1',roleid:'r1',zoneid:'z1',zonename:'Zone 1',level:'10',"
                + "vipLevel:'2',gold:'50',gem:'300',ce:'900',leagueuid:'g1',leaguename:'Guild',"
                + "rolecreatetime:'1700000000',brolecreate:'1',nickname:'Hero'}"));
        // Payment answers every order through the pay notifier's onFailed with the message unpaid.
        plugin.pay(new JSONObject("{zoneid:'z1',zonename:'Zone 1',username:'Hero',roleid:'r1',userlevel:'10',"
                + "userviplevel:'2',orderid:'o1',itemname:'Gems',account:1,money:6,productid:'p1',extrdata:'x'}"));
        // Acts as a switch made in the SDK's own screens; the tests show it replacing the cached
        // uid and sending changeAccount to the game.
        User.getInstance().switchAccount("bob");
        plugin.swtichLogin();
        plugin.onFinish(2);
        // Key 2 opens this local confirm dialog because quicksdk.exitDialog is not set; its
        // positive button goes on to exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main looper, which is where the tests see exit
        // logged and the process marked killed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("platform id: " + plugin.getPlatId());
    }
}
