/*
 * Checks QilePlugin end to end against the QuickSDK and Unity classes, reading results from the
 * lines they log under the tags QuickSDK and Unity and from the plugin's own qilesdk tag. setUp
 * nulls three singleton fields by reflection, so each test starts with a fresh plugin, an empty
 * login cache and no SDK user. It then sets the channel type to 7 and inits the plugin with a new
 * UnityPlayerActivity. Tests steer the SDK through system properties: quicksdk.account picks who
 * signs in and quicksdk.exitDialog picks whose exit dialog shows. clearProperties removes them
 * after each test.
 */
package com.alnenor.sdk.open;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.alnenor.sdk.game.UserInfoManager;
import com.alnenor.sdk.release.SplashActivity;
import com.alnenor.sdk.release.UnityPlayerActivity;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class QilePluginTest {
    /**
     * Ends at brolecreate:, so each test appends the value and the closing brace, as in ROLE +
     * "'1'}".
     */
    private static final String ROLE = "{uid:'u',roleid:'r1',zoneid:'z1',zonename:'Zone',level:'10',vipLevel:'2',gold:'5',"
            + "gem:'300',ce:'900',leagueuid:'g1',leaguename:'Guild',rolecreatetime:'17',nickname:'Hero',brolecreate:";
    /**
     * Ends at money:, so each test appends the amount and the closing brace.
     */
    private static final String ORDER = "{zoneid:'z1',zonename:'Zone',username:'Hero',roleid:'r1',userlevel:'10',"
            + "userviplevel:'2',orderid:'o1',itemname:'Gems',account:2,productid:'p1',extrdata:'x',money:";
    /**
     * The Unity log line that CallbackCenterUnity.changeAccount produces, with an empty message.
     */
    private static final String CHANGE = "QileSDK.changeAccount()";

    private Activity activity;
    private QilePlugin plugin;

    @Before
    public void setUp() throws Exception {
        // The names must match the private static fields; a renamed field makes every test fail
        // here with NoSuchFieldException.
        forget(QilePlugin.class, null, "qileSDK");
        forget(UserInfoManager.class, null, "userInfoManager");
        // userInfo is an instance field, so the shared User instance is the target.
        forget(User.class, User.getInstance(), "userInfo");
        // Extend reads this property, so every loginSuccess in these tests carries channelType 7.
        System.setProperty("quicksdk.channelType", "7");
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        plugin = QilePlugin.inst();
        plugin.init(activity);
    }

    @After
    public void clearProperties() {
        // Removing keys from the key set removes them from the Properties, so an account or
        // exit-dialog setting cannot reach the next test.
        System.getProperties().keySet().removeIf(name -> name.toString().startsWith("quicksdk."));
    }

    /**
     * With a null target, Field.set writes the static field.
     */
    private static void forget(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, null);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * The property names the account that User.login signs in; the returned token is a fresh
     * random UUID for each login.
     */
    private String signIn(String account) {
        System.setProperty("quicksdk.account", account);
        plugin.login(false);
        return UserInfoManager.inst().getToken();
    }

    @Test
    public void splashOnWhiteStartsUnityPlayerAndFinishes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Runs past the splash's 1000 ms delay, so onSplashStop starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void initPassesStrippedCodeAndKeyOnceAndKeepsFirstActivity() {
        // A second init with another activity must not reach Sdk.init again, so exactly one init
        // line is logged and the first activity is kept.
        plugin.init(Robolectric.setupActivity(UnityPlayerActivity.class));
        assertEquals(List.of("init productCode=your-product-code productKey=your-product-key"), logs("QuickSDK"));
        assertSame(activity, plugin.getActivity());
    }

    @Test
    public void loginSignsInCachesAndSendsUidTokenAndInitChannelType() {
        String token = signIn("alice");
        assertEquals(User.getInstance().getUserInfo().getToken(), token);
        assertEquals("alice", UserInfoManager.inst().getUid());
        // channelType is the number 7, not a string, taken from the property set in setUp.
        assertEquals(List.of("QileSDK.loginSuccess({\"uid\":\"alice\",\"token\":\"" + token + "\",\"channelType\":7})"), logs("Unity"));
    }

    @Test
    public void cachedLoginAnswersWithoutSdkAndForcedFailedLoginWipesItSendingNothing() {
        UserInfoManager.inst().setUserInfo("u", "t");
        // The cache answers: only the init line reaches QuickSDK, so the SDK login is not called.
        plugin.login(false);
        assertEquals(List.of("QileSDK.loginSuccess({\"uid\":\"u\",\"token\":\"t\",\"channelType\":7})"), logs("Unity"));
        assertEquals(1, logs("QuickSDK").size());
        // No account property is set, so User.login fails; the cache must end up empty and no
        // second Unity message may be sent.
        plugin.login(true);
        assertNull(UserInfoManager.inst().getUid());
        assertEquals("login account=null", logs("QuickSDK").get(1));
        assertEquals(1, logs("Unity").size());
    }

    @Test
    public void switchLoginClearsCacheSendsChangeAccountAndNextLoginUsesSdk() {
        signIn("alice");
        plugin.swtichLogin();
        assertNull(UserInfoManager.inst().getUid());
        // Index 1, because index 0 holds alice's loginSuccess.
        assertEquals(CHANGE, logs("Unity").get(1));
        signIn("bob");
        assertEquals("bob", UserInfoManager.inst().getUid());
    }

    @Test
    public void sdkAccountSwitchReplacesCacheAndSendsChangeAccount() {
        signIn("alice");
        User.getInstance().switchAccount("bob");
        assertEquals("bob", UserInfoManager.inst().getUid());
        assertEquals(User.getInstance().getUserInfo().getToken(), UserInfoManager.inst().getToken());
        assertEquals(CHANGE, logs("Unity").get(1));
        // A switch to no user keeps bob cached and sends nothing more, so Unity holds two lines:
        // alice's login and one change.
        User.getInstance().switchAccount(null);
        assertEquals("bob", UserInfoManager.inst().getUid());
        assertEquals(2, logs("Unity").size());
    }

    @Test
    public void payMapsOrderAndRoleAndIsAnsweredUnpaid() throws Exception {
        // account 2 becomes count=2 and money 6 becomes amount=6.0, a double; extrasParams is
        // expected as com.alnenor.sdk, a comma, then extrdata.
        plugin.pay(new JSONObject(ORDER + "6}"));
        assertEquals("pay {cpOrderID=o1, goodsName=Gems, count=2, amount=6.0, goodsID=p1, extrasParams=com.alnenor.sdk,x} role "
                + "{serverID=z1, serverName=Zone, gameRoleName=Hero, gameRoleID=r1, gameUserLevel=10, vipLevel=2}", logs("QuickSDK").get(1));
        // Payment answers onFailed with unpaid, and the plugin logs the failure under qilesdk with
        // the order id.
        assertTrue(logs("qilesdk").contains("支付失败:pay failed,cpOrderID:o1,message:unpaid"));
    }

    @Test
    public void payWithMissingKeyOrNonNumericMoneyShowsToastInstead() throws Exception {
        // The first call lacks extrdata and the second has a non-numeric money; each shows a
        // toast, and neither reaches Payment, so QuickSDK logs only init.
        plugin.pay(new JSONObject(ORDER.replace("extrdata:'x',", "") + "6}"));
        plugin.pay(new JSONObject(ORDER + "'six'}"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("参数不正确,extdata不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("QuickSDK").size());
    }

    @Test
    public void roleReportAfterSdkLoginCarriesFieldsAndCreateFlag() throws Exception {
        signIn("alice");
        // brolecreate '1' gives isCreate=true and '2' gives false; the report is at index 2, after
        // the init and login lines.
        plugin.sendExtraData(new JSONObject(ROLE + "'1'}"));
        plugin.sendExtraData(new JSONObject(ROLE + "'2'}"));
        // gameBalance comes from gem and gameRolePower from ce; gender, party role, profession and
        // friend list are fixed values that ROLE does not hold.
        assertEquals("setGameRoleInfo {serverID=z1, serverName=Zone, gameRoleName=Hero, gameRoleID=r1, gameUserLevel=10, vipLevel=2, "
                + "gameBalance=300, partyName=Guild, roleCreateTime=17, partyId=g1, gameRoleGender=男, gameRolePower=900, partyRoleId=, "
                + "partyRoleName=, professionId=1, profession=, friendlist=无} isCreate=true", logs("QuickSDK").get(2));
        assertTrue(logs("QuickSDK").get(3).endsWith("isCreate=false"));
    }

    @Test
    public void roleReportBeforeLoginOrWithBadDataReportsNothing() throws Exception {
        // Sent before any login, so nothing is reported.
        plugin.sendExtraData(new JSONObject(ROLE + "'1'}"));
        signIn("alice");
        // A missing gem and a non-numeric brolecreate also report nothing, so QuickSDK logs only
        // init and login.
        plugin.sendExtraData(new JSONObject(ROLE.replace("gem:'300',", "") + "'1'}"));
        plugin.sendExtraData(new JSONObject(ROLE + "'yes'}"));
        assertEquals(2, logs("QuickSDK").size());
    }

    @Test
    public void finishKey2ConfirmsInLocalDialogThenExitsAndEndsProcess() {
        plugin.onFinish(2);
        // Only the init line: exit waits for the dialog.
        assertEquals(1, logs("QuickSDK").size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", logs("QuickSDK").get(1));
        // Exiting sends changeAccount to the game.
        assertEquals(List.of(CHANGE), logs("Unity"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void finishKey2WithSdkDialogExitsAtOnce() {
        // When the SDK shows its own exit dialog, no local dialog appears and the exit goes ahead
        // at once.
        System.setProperty("quicksdk.exitDialog", "true");
        plugin.onFinish(2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(CHANGE), logs("Unity"));
    }

    @Test
    public void finishKey4EndsProcessAndOtherKeysDoNothing() {
        // Key 3 does nothing; key 4 ends the process without any message to the game.
        plugin.onFinish(3);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        plugin.onFinish(4);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(logs("Unity").isEmpty());
    }
}
