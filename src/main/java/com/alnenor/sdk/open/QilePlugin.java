/*
 * Wraps QuickSDK login, logout, account switch, payment, role reporting and exit behind one shared
 * instance that the game layer calls. init must run first: it stores the activity that every later
 * call passes to the SDK, and it registers the notifiers before starting the SDK. Login results
 * flow from the notifiers into UserInfoManager and on to CallbackCenterUnity. A later non-forced
 * login reuses that cached uid and token instead of opening the SDK again. The channel type is
 * captured only when the SDK reports a successful init, so any earlier callback reports the int
 * default 0.
 */
package com.alnenor.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.alnenor.sdk.game.CallbackCenterUnity;
import com.alnenor.sdk.game.QileApkInfoHelper;
import com.alnenor.sdk.game.QileDeviceInfoHelper;
import com.alnenor.sdk.game.UserInfoManager;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QilePlugin {
    /*
      *  渠道类型
      */
    private int channelType;
    /**
     * Set once by init and passed to every SDK call and dialog; getActivity returns null until
     * init has run.
     */
    private Activity _activity;
    /**
     * Created lazily by inst(), which re-checks for null under _lock so that only the thread still
     * finding it null creates the instance.
     */
    private static QilePlugin qileSDK;
    private static final Object _lock = new Object();
    /**
     * Makes init run once; later calls keep the first activity even if a different one is passed
     * in.
     */
    private boolean inited = false;

    public static QilePlugin inst() {
        if (qileSDK == null) {
            synchronized (_lock) {
                if (qileSDK == null) {
                    qileSDK = new QilePlugin();
                }
            }
        }
        return qileSDK;
    }

    public Activity getActivity() {
        return _activity;
    }

    /**
     * Notifiers are set before the SDK is initialised, so they are already in place whenever the
     * SDK starts reporting results.
     */
    public void init(Activity activity) {
        if (inited) {
            return;
        }
        _activity = activity;
        initQkNotifiers();

        // String.replace strips the prefix from the meta-data value, e.g. "ProductCode.abc"
        // becomes "abc"; a value without the prefix passes through unchanged, and every occurrence
        // is removed, not only a leading one.
        String productCode = QileApkInfoHelper.getMetaData("quick.ProductCode").replace("ProductCode.", "");
        String productKey = QileApkInfoHelper.getMetaData("quick.ProductKey").replace("ProductKey.", "");

        Sdk.getInstance().init(_activity, productCode, productKey);
        System.out.println("__________________________________" + productCode);
        // The flag is set only after the SDK init call returns, so if anything before it throws,
        // init can be called again.
        inited = true;
    }

    public void log(String msg) {
        Log.i("qilesdk", msg);
    }

    /**
     * Registers all six QuickSDK listeners through one chained builder; payment and failure
     * results are only logged, while login, logout, account switch and exit also signal the game.
     */
    private void initQkNotifiers() {

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // This cached channel type is what login callbacks hand to the game; it stays 0
                // until this fires.
                channelType = Extend.getInstance().getChannelType();
                log("初始化成功 - channelType -> " + channelType);
            }

            @Override
            public void onFailed(String error, String trace) {
                log("初始化失败:" + error + "trace:" + trace);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null user is ignored, so the game receives no callback at all in that case.
                if (userInfo != null) {
                    log("登陆成功" + "\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName()
                            + ",channelType:" + channelType);

                    // Caching uid and token lets login(false) answer from memory later without
                    // showing the SDK login again.
                    UserInfoManager.inst().setUserInfo(userInfo.getUID(), userInfo.getToken());
                    CallbackCenterUnity.loginSuccess(userInfo.getUID(), userInfo.getToken(), channelType);
                }
            }

            @Override
            public void onCancel() {
                log("取消登陆");
            }

            @Override
            public void onFailed(String error, String trace) {
                log("=====登陆失败====:" + error);
                log("=====登陆失败====:" + trace);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                log("注销成功");
                UserInfoManager.inst().clear();
                // Logout, account switch and exit all send the game the same changeAccount signal.
                CallbackCenterUnity.changeAccount();
            }

            @Override
            public void onFailed(String error, String msg) {
                log("注销失败:" + error);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    log("切换账号成功" + "\n\rUserID:  "
                            + userInfo.getUID() + "\n\rUserName:  "
                            + userInfo.getUserName());

                    // The switched account replaces the cached credentials before the game is
                    // told, so the credentials the game reads next belong to the new account.
                    UserInfoManager.inst().setUserInfo(userInfo.getUID(), userInfo.getToken());
                    CallbackCenterUnity.changeAccount();
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                log("切换账号失败:" + error);
            }

            @Override
            public void onCancel() {
                log("取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            // Payment outcomes are only logged here; nothing about success, cancel or failure is
            // forwarded to the game.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                log("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                log("支付取消，cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String error, String msg) {
                log("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + error);
            }
        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                // The game is notified first because the process is ended right after.
                CallbackCenterUnity.changeAccount();
                android.os.Process.killProcess(android.os.Process.myPid());
                log("退出成功：");
            }

            @Override
            public void onFailed(String error, String trace) {
                log("退出失败：" + error);
            }

        });
    }

    public void exchangeAccount() {

    }

    /**
     * forceLogin wipes the cached credentials and always opens the SDK login; otherwise cached
     * credentials are reused when present.
     */
    public void login(boolean forceLogin) {
        if (forceLogin) {
            UserInfoManager.inst().setUserInfo(null, null);
            User.getInstance().login(_activity);
            return;
        }
        // The SDK login opens only when both uid and token are null; if either is set, the cached
        // pair goes straight to the game with the last known channel type, e.g. a set uid with a
        // null token still reports success, carrying a null token.
        if (UserInfoManager.inst().getUid() == null && UserInfoManager.inst().getToken() == null) {
            User.getInstance().login(_activity);
        } else {
            CallbackCenterUnity.loginSuccess(UserInfoManager.inst().getUid(), UserInfoManager.inst().getToken(), channelType);
        }
    }

    /**
     * Switching is done by logging out; the logout notifier then clears the cache and tells the
     * game to change account.
     */
    public void swtichLogin() {
        log("切换账号");
        User.getInstance().logout(_activity);
    }

    /**
     * Maps the game's order JSON onto QuickSDK role and order objects and starts payment; any
     * missing or wrongly typed key makes JSONObject throw, which is caught and shows a toast
     * instead of paying.
     */
    public void pay(JSONObject data) {
        log("-------------------支付订单-------------------");
        try {
            String appID = QileDeviceInfoHelper.inst().getAppID();
            GameRoleInfo gameRoleInfo = new GameRoleInfo();//<----用户信息对象
            gameRoleInfo.setServerID(data.getString("zoneid"));//<----区服id
            gameRoleInfo.setServerName(data.getString("zonename"));//<----区服名称
            gameRoleInfo.setGameRoleName(data.getString("username"));//<----角色名称
            gameRoleInfo.setGameRoleID(data.getString("roleid"));//<----角色id
            gameRoleInfo.setGameUserLevel(data.getString("userlevel"));//<----角色等级
            gameRoleInfo.setVipLevel(data.getString("userviplevel"));//<----vip
            OrderInfo order = new OrderInfo();//<----商品信息对象
            order.setCpOrderID(data.getString("orderid"));//<----订单号
            order.setGoodsName(data.getString("itemname"));//<----物品名称
            // Quantity comes from the "account" key and amount from "money", both read as ints, so
            // a non-numeric value aborts the order.
            order.setCount(data.getInt("account"));//<----数量
            order.setAmount(data.getInt("money"));//<----价格
            order.setGoodsID(data.getString("productid"));//<----商品id
            // The app ID is joined to the extra data with a comma, e.g. app ID "12" and extrdata
            // "x" give "12,x".
            order.setExtrasParams(appID + "," + data.getString("extrdata"));//<----扩展参数
            // Uses the activity stored by init; the outcome arrives only through the pay notifier.
            Payment.getInstance().pay(_activity, order, gameRoleInfo);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "参数不正确,extdata不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Key 2 means exit: the SDK's own exit flow is used when the SDK says it shows an exit dialog,
     * otherwise a local confirm dialog leads to the same exit call. Key 4 ends the process at
     * once, and any other key does nothing.
     */
    public void onFinish(int key) {
        if (key == 2) {
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(_activity);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                builder.setTitle("退出");
                builder.setMessage("是否退出游戏?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(_activity);
                    }
                });
                // A null listener on the cancel button just dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        } else if (key == 4) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Reports role data only after an SDK login; every key is read with getString, so one missing
     * key throws, the stack trace is printed and nothing is reported.
     */
    public void sendExtraData(JSONObject data) {
        try {
            UserInfo userInfo = User.getInstance().getUserInfo();
            if (userInfo == null) {
                log("未走SDK登录,不上报数据!");
                return;
            }

            log("信息收集:roleid:" + data.getString("roleid"));
            log("信息收集:zoneid:" + data.getString("zoneid"));
            log("信息收集:zonename:" + data.getString("zonename"));
            log("信息收集:level:" + data.getString("level"));
            log("信息收集:vipLevel:" + data.getString("vipLevel"));
            log("信息收集:gold:" + data.getString("gold"));
            log("信息收集:leagueuid:" + data.getString("leagueuid"));
            log("信息收集:leaguename:" + data.getString("leaguename"));
            log("信息收集:rolecreatetime:" + data.getString("rolecreatetime"));
            log("信息收集:brolecreate:" + data.getString("brolecreate"));
            log("信息收集:ce:" + data.getString("ce"));
            log("信息收集:nickname:" + data.getString("nickname"));

            String uid = data.getString("uid");
            String roleid = data.getString("roleid");
            String zoneid = data.getString("zoneid");
            String zonename = data.getString("zonename");
            String nickname = data.getString("nickname"); // username
            String levelStr = data.getString("level");

            String vipLevelStr = data.getString("vipLevel");
            String money = data.getString("gem");
            String ce = data.getString("ce");//战斗力
            String leagueuid = data.getString("leagueuid");
            String leaguename = data.getString("leaguename");
            String rolecreatetime = data.getString("rolecreatetime");
            String brolecreate = data.getString("brolecreate");

            GameRoleInfo info = new GameRoleInfo();

            info.setServerID(zoneid);
            info.setServerName(zonename);
            info.setGameRoleName(nickname);
            info.setGameRoleID(roleid);
            info.setGameUserLevel(levelStr);
            info.setVipLevel(vipLevelStr);
            info.setGameBalance(money);

            info.setGameUserLevel(levelStr);
            info.setPartyName(leaguename);
            info.setRoleCreateTime(rolecreatetime);

            info.setPartyId(leagueuid);
            // Gender, profession, party role and friend list are fixed values, not read from the
            // input.
            info.setGameRoleGender("男");
            info.setGameRolePower(ce);
            info.setPartyRoleId("");
            info.setPartyRoleName("");
            info.setProfessionId("1");
            info.setProfession("");
            info.setFriendlist("无");

            // brolecreate must parse as an integer: 1 marks a newly created role, any other number
            // an existing one, and a non-numeric string throws, which skips the report.
            boolean isCreate = false;
            if (Integer.parseInt(brolecreate) == 1) {
                isCreate = true;
            }
            // isCreate tells the SDK whether this report is for a role that was just created.
            User.getInstance().setGameRoleInfo(_activity, info, isCreate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userCenter() {

    }

    public void adaption() {

    }

    /**
     * Returns a fixed platform id string, whatever the channel.
     */
    public String getPlatId() {
        return "300";
    }
}
