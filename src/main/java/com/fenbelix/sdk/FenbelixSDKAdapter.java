/*
 * Base class that every channel plugin extends; FenbelixSDKHelper holds one instance and forwards
 * lifecycle events and game calls to it. init stores the four callbacks the helper builds, and
 * subclasses invoke them to report login, exit, account and payment outcomes back. Every method
 * except isPluginEnable has an empty or fixed default, so a subclass overrides only what its
 * channel supports.
 */
package com.fenbelix.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * 插件适配的抽象类
 *
 */
public abstract class FenbelixSDKAdapter {
    /**
     * These values are returned by the id getters when a subclass does not override them.
     * FenbelixSDKVerify sends the package id and login type to the auth server, so a plugin that
     * keeps the defaults sends -1 for both.
     */
    private static final String DEFAULT_PACKAGE_ID = "-1";
    private static final String DEFAULT_LOGIN_TYPE = "-1";
    private static final String DEFAULT_SUB_CHANNEL_ID = "-1";

    /**
     * These stay null until init runs. The helper calls init right after building the adapter and
     * before onCreate, so callbacks fired from the adapter's onCreate onward are set.
     */
    protected FenbelixSDKLoginCallback loginCallback = null;
    protected FenbelixSDKExitCallback exitCallback = null;
    protected FenbelixSDKLifecycleCallback lifecycleCallback = null;
    protected FenbelixSDKPayCallback payCallback = null;

    /**
     * 初始化接口
     *
     * @param aLoginCallback
     * @param aExitCallback
     * @param aLifecycleCallback
     * @param aPayCallback
     */
    public void init(FenbelixSDKLoginCallback aLoginCallback, FenbelixSDKExitCallback aExitCallback, FenbelixSDKLifecycleCallback aLifecycleCallback, FenbelixSDKPayCallback aPayCallback) {
        this.loginCallback = aLoginCallback;
        this.exitCallback = aExitCallback;
        this.lifecycleCallback = aLifecycleCallback;
        this.payCallback = aPayCallback;
    }
    /**
     * 原生的初始化接口，带Bundle
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
    }
    /**
     * 6.0 动态权限申请设置回调函数
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    /**
     * 原生的销毁接口
     */
    public void onDestroy() {
    }
    /**
     * 原生的恢复接口
     */
    public void onResume() {
    }
    /**
     * 原生的停止接口
     */
    public void onStop() {
    }
    /**
     * 原生的开始接口
     */
    public void onStart() {
    }
    /**
     * 原生的暂停接口
     */
    public void onPause() {
    }
    /**
     * 原生的恢复开始接口
     */
    public void onRestart() {
    }
    /**
     * SDK重写此方法处理返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
    /**
     * 调用第三方SDK支付接口，安装具体的渠道文档实现
     *
     * @param jsonObject
     */
    public void pay(String jsonObject) {
    }
    /**
     * 调用第三方SDK退出接口，安装具体的渠道文档实现
     */
    public void exit() {
    }

    /**
     * This is the only abstract member. The helper returns its result unchanged, and the template
     * adapter answers false.
     */
    abstract public boolean isPluginEnable();
    /**
     *  调用第三方SDK登录接口，安装具体的渠道文档实现
     */
    public void login() {
    }
    /**
     * 调用第三方SDK注销接口，安装具体的渠道文档实现
     */
    public void logout() {
    }

    /**
     * 返回是否调用SDK自定义的用户信息界面
     *
     * @return
     */
    public boolean isUserCenterExist() {
        // The default false matches the empty showUserCenter default.
        return false;
    }
    /**
     * 调用SDK自定义的用户信息界面，安装具体的渠道文档实现
     */
    public void showUserCenter() {
    }
    /**
     * 游戏需要上报的角色信息，安装具体的渠道调用，具体参数要求，请参照具体的渠道文档说明
     *
     * @param type
     * @param jsonObject
     */
    public void uploadPlayerInfo(String type, String jsonObject) {
    }
    /**
     * 游戏需要上报的角色支付信息，安装具体的渠道调用，具体参数要求，请参照具体的渠道文档说明
     *
     * @param jsonObject
     */
    public void uploadPaymentInfo(String jsonObject) {
    }
    /**
     * 通用接口 uploadExtension
     *
     * @param key
     * @param jsonObject
     */
    public void uploadExtension(String key, String jsonObject) {
    }
    /**
     * 通用接口 getExtension
     *
     * @param key
     * @return
     */
    public String getExtension(String key) {
        // An empty string, not null, is returned for any key unless a subclass overrides this.
        return "";
    }

    /**
     * 获取包ID
     *
     * @return
     */
    public String getPackageId() {
        return DEFAULT_PACKAGE_ID;
    }
    /**
     * 获取SDK子渠道ID
     *
     * @return
     */
    public String getSubChannelId() {
        return DEFAULT_SUB_CHANNEL_ID;
    }
    /**
     * 获取登录类型
     *
     * @return
     */
    public String getLoginType() {
        return DEFAULT_LOGIN_TYPE;
    }
}
