/*
 * Singleton bridge between the Unity game, the loaded channel adapter and the auth server. The
 * activity calls init, which stores itself and loads the config, and then onCreate, which builds
 * the adapter and wires its callbacks. Every later lifecycle or game call is forwarded to that
 * adapter, so none may run before onCreate. Login and account-switch tokens go through AuthTask,
 * which verifies them on a background thread; onAuthResult then reports the outcome to the Unity
 * receiver object. Login failure, exit, logout and payment outcomes go to Unity directly.
 */
package com.fenbelix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**  SDK帮助类，所有的SDK接入的调用接口*/
public class FenbelixSDKHelper {
    /** 日志标签*/
    static final String LOG_TAG = "FenbelixSDK";
    /**
     * SDK的编号
     */
    private static final int version = 1;
    /** 用于Unity接收SDK相关的回调*/
    private static final String RECEIVER_GAME_OBJECT_NAME = "SDKMessageReceiver";
    /** 登录成功回调的方法名称*/
    private static final String LOGIN_SUC_FUNCTION_NAME = "OnLoginSuc";
    /** 登录失败回调的方法名称*/
    private static final String LOGIN_FAIL_FUNCTION_NAME = "OnLoginFail";
    /** 验证失败的回调的方法名称*/
    private static final String VERIFY_FAIL_FUNCTION_NAME = "OnVerifyFail";
    /** SDK退出的回调的方法名称*/
    private static final String SDK_EXIT_FUNCTION_NAME = "OnSDKExit";
    /** 支付成功的回调的方法名称*/
    private static final String PAY_SUC_FUNCTION_NAME = "OnPaySuc";
    /** 支付失败的回调的方法名称*/
    private static final String PAY_FAIL_FUNCTION_NAME = "OnPayFail";
    /** 注销的回调的方法名称*/
    private static final String SDK_LOGOUT_FUNCTION_NAME = "OnSDKLogout";
    /** 切换账号的回调的方法名称*/
    private static final String SDK_SWITCH_ACCOUNT_FUNCTION_NAME = "OnSDKSwitchAccount";
    /** 没有SDK退出界面的回调*/
    private static final String SDK_NO_EXITER_PROVIDE_FUNCTION_NAME = "OnSDKNoExiterProvide";

    private static FenbelixSDKHelper instance = null;
    /**
     * This is the activity given to init. The plugin factory passes it to the adapter constructor
     * and shows its toasts on it.
     */
    private Activity context;
    /**
     * Null until onCreate, and every forwarding method dereferences it without a check, so each
     * requires onCreate to have run.
     */
    private FenbelixSDKAdapter sdkPlugin = null;
    /**
     * Holds the auth-server user id from the latest auth result. It is -1 before any auth and goes
     * back to -1 after a failed one, because a failed token carries -1.
     */
    private long userId = -1;

    /**
     * 登录类型
     */
    enum AuthType {
        /**
         * None means no verification is pending. The other two values record which callback
         * started the current AuthTask, so onAuthResult knows which Unity message to send.
         */
        None,
        Login,
        SwitchAccount,
    }

    /** 记录第一次验证的结果，还是切换账号验证的结果*/
    private AuthType authType = AuthType.None;

    private FenbelixSDKHelper() {
        sdkPlugin = null;

        authType = AuthType.None;
    }

    public static FenbelixSDKHelper getInstance() {
        if (instance == null)
            instance = new FenbelixSDKHelper();
        return instance;
    }

    public static int getVersion() {
        return version;
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，将context传到SDK中
     *
     * @param c
     */
    public void init(Activity c) {
        // Stored first because loadPluginInfo receives this field, and getPlugin later hands it to
        // the adapter constructor.
        context = c;
        //  确定游戏的sdk接入配置信息
        FenbelixPluginFactory.getInstance().loadPluginInfo(context);
    }

    /**
     * 获取Activity的context的接口，安装具体渠道文档调用
     *
     * @return
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onCreate接口
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // A fresh adapter is built on each onCreate and replaces any earlier one; init must
        // already have loaded the config and stored the context.
        sdkPlugin = FenbelixPluginFactory.getInstance().getPlugin();
        // The four anonymous callbacks turn adapter events into UnitySendMessage calls to the
        // receiver object; only login success and account switch pass through server verification
        // first.
        sdkPlugin.init(new FenbelixSDKLoginCallback() {
            @Override
            public void onLoginSuc(String token) {
                // authType is set before the task starts so that onAuthResult, which runs later on
                // the main thread, sends the login message rather than the switch-account one.
                authType = AuthType.Login;
                new AuthTask().execute(token);
            }

            @Override
            public void onLoginFail(String msg) {
                // The failure message reaches Unity as is, without verification.
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, LOGIN_FAIL_FUNCTION_NAME, msg);
            }
        }, new FenbelixSDKExitCallback() {
            @Override
            public void onSDKExit() {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, SDK_EXIT_FUNCTION_NAME, "");
            }

            @Override
            public void onNoExiterProvide() {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, SDK_NO_EXITER_PROVIDE_FUNCTION_NAME, "");
            }
        }, new FenbelixSDKLifecycleCallback() {
            @Override
            public void onSwitchAccount(String token) {
                authType = AuthType.SwitchAccount;
                new AuthTask().execute(token);
            }

            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, SDK_LOGOUT_FUNCTION_NAME, "");
            }
        }, new FenbelixSDKPayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, PAY_SUC_FUNCTION_NAME, msg);
            }

            @Override
            public void onPayFail(String msg) {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, PAY_FAIL_FUNCTION_NAME, msg);
            }
        });
        // The adapter's onCreate runs after init, so its stored callbacks are already set.
        sdkPlugin.onCreate(savedInstanceState);
    }

    /**
     * 6.0 动态权限申请设置回调函数
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onDestroy接口
     */
    public void onDestroy() {
        sdkPlugin.onDestroy();
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onResume接口
     */
    public void onResume() {
        sdkPlugin.onResume();
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onStop接口
     */
    public void onStop() {
        sdkPlugin.onStop();
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onStart接口
     */
    public void onStart() {
        sdkPlugin.onStart();
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onPause接口
     */
    public void onPause() {
        sdkPlugin.onPause();
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onRestart接口
     */
    public void onRestart() {
        sdkPlugin.onRestart();
    }

    /**
     * 接入SDK时，Unity主Activity调用接口，替代原生的onActivityResult接口
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        sdkPlugin.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 查看SDK插件是否可调用，由各个插件具体实现是否可用，当某些设备不能有效运行SDK时，直接返回false
     *
     * @return
     */
    public boolean isPluginEnable() {
        // When the configured class could not be built, the template adapter stands in and this
        // returns false.
        return sdkPlugin.isPluginEnable();
    }

    /**
     * 调用SDK的退出接口，安装具体的渠道文档调用
     */
    public void exit() {
        sdkPlugin.exit();
    }

    /**
     * 调用SDK的登录接口，安装具体的渠道文档调用
     */
    public void login() {
        sdkPlugin.login();
    }

    /**
     * 调用SDK的注销接口，安装具体的渠道文档调用
     */
    public void logout() {
        sdkPlugin.logout();
    }

    /**
     * 调用SDK上报游戏的用户信息接口，安装具体的渠道文档调用，文档具体字段的说明
     *
     * @param type
     * @param jsonObject
     */
    public void uploadPlayerInfo(String type, String jsonObject) {
        sdkPlugin.uploadPlayerInfo(type, jsonObject);
    }

    /**
     * 调用SDK发起支付的接口，安装具体的渠道文档调用，文档具体字段的说明
     *
     * @param payStr
     */
    public void pay(String payStr) {
        sdkPlugin.pay(payStr);
    }

    /**
     * 当SDK要求游戏上报支付相关的参数时，可以调用接口上报数据
     *
     * @param payInfo
     */
    public void uploadPaymentInfo(String payInfo) {
        sdkPlugin.uploadPaymentInfo(payInfo);
    }

    /**
     * 调用SDK的获取通用的接口，具体使用参考渠道文档
     *
     * @param key
     * @return
     */
    public String getExtension(String key) {
        return sdkPlugin.getExtension(key);
    }

    /**
     * 调用SDK的上传通用的接口，具体使用参考渠道文档
     *
     * @param key
     * @param jsonObject
     */
    public void uploadExtension(String key, String jsonObject) {
        sdkPlugin.uploadExtension(key, jsonObject);
    }

    /**
     * 查询SDK是否有自己的用户中心界面
     *
     * @return
     */
    public boolean isUserCenterExist() {
        return sdkPlugin.isUserCenterExist();
    }

    /**
     * 调用SDK的用户中心页面，具体是否可用参考渠道文档
     */
    public void showUserCenter() {
        sdkPlugin.showUserCenter();
    }

    /**
     * 获取子渠道ID，安装CokuCenter的要求，获取此参数
     *
     * @return
     */
    public String getSubChannelId() {
        return sdkPlugin.getSubChannelId();
    }

    /**
     * 获取安排包的包ID，安装CokuCenter的要求，获取此参数
     *
     * @return
     */
    public String getPackageId() {
        return sdkPlugin.getPackageId();
    }

    /**
     * 获取在CokuCenter中使用的用户的唯一ID
     *
     * @return
     */
    public long getFenbelixSDKUserId() {
        // Unlike the other getters, this one is not delegated to the adapter. It returns the value
        // saved by onAuthResult, or -1 before any auth.
        return userId;
    }

    /**
     * 获取SDK中登陆的类型，安装CokuCenter的要求，获取此参数
     *
     * @return
     */
    public String getLoginType() {
        return sdkPlugin.getLoginType();
    }

    /**
     * 获取应用的AppKey
     *
     * @return
     */
    public String getAppKey() {

        // This is the sign key from the plugin config, null if loadPluginInfo found no plugin tag.
        // FenbelixSDKVerify appends it to the string it signs.
        return FenbelixPluginFactory.getSignKey();
    }

    /**
     * 获取认证URL
     *
     * @return
     */
    public String getAuthURL() {

        // This is the auth URL from the plugin config, null if no plugin tag was read;
        // FenbelixSDKVerify sends its request here.
        return FenbelixPluginFactory.getAuthUrl();
    }

    /**
     * 从CokutauCenter后台获取用户的基本信息，并返回给SDK的调用者
     */
    class AuthTask extends AsyncTask<String, Void, FenbelixSDKToken> {

        /**
         * Runs FenbelixSDKVerify.auth off the main thread because it makes an HTTP request. auth
         * catches any exception and returns an unsuccessful token instead.
         */
        @Override
        protected FenbelixSDKToken doInBackground(String... params) {

            return FenbelixSDKVerify.auth(params[0]);
        }


        /**
         * onPostExecute runs on the main thread, so onAuthResult updates helper state and calls
         * Unity from there.
         */
        @Override
        protected void onPostExecute(FenbelixSDKToken token) {

            // 认证结束，将认证结果发送到Unity
            onAuthResult(token);
        }
    }

    /**
     * 认证结束的回调函数
     *
     * @param authResult
     */
    private void onAuthResult(FenbelixSDKToken authResult) {
        // userId is overwritten before the success check, so a failed verification resets it to
        // -1.
        userId = authResult.getUserID();
        if (authResult.isSuc()) {
            // With authType still None, a successful result sends no message at all.
            if (authType == AuthType.Login) {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, LOGIN_SUC_FUNCTION_NAME, authResult.getToken() );
            } else if (authType == AuthType.SwitchAccount) {
                UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, SDK_SWITCH_ACCOUNT_FUNCTION_NAME, authResult.getToken() );
            }
        } else {
            // Failure is reported the same way for login and account switch, with an empty
            // payload.
            UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT_NAME, VERIFY_FAIL_FUNCTION_NAME, "");
        }

        // Reset so the next verification has to set its type again.
        authType = AuthType.None;
    }
}
