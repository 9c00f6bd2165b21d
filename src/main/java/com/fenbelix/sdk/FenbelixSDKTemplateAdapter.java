/*
 * Fallback adapter that only logs each overridden call and reports itself disabled. It never
 * invokes the stored callbacks, so a login through it produces no message to Unity.
 */
package com.fenbelix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * FenbelixSDKTemplateAdapter为SDK的模版实现类，默认情况下仅打印Log日志，
 * 配置文件中未指定插件时，FenbelixPluginFactory使用此实现
 *
 */
public class FenbelixSDKTemplateAdapter extends FenbelixSDKAdapter {

    private Activity context=null;

    /**
     * The factory looks up exactly this constructor, taking one Activity. Changing its signature
     * makes getPlugin's fallback fail and return null.
     */
    public FenbelixSDKTemplateAdapter(Activity ctx)
    {
        context=ctx;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onCreate");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onRequestPermissionsResult");

    }

    @Override
    public void onDestroy() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onDestroy");
    }

    @Override
    public void onResume() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onResume");

    }

    @Override
    public void onStop() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onStop");
    }

    @Override
    public void onStart() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onStart");
    }

    @Override
    public void onPause() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onPause");
    }
    @Override
    public void onRestart() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：onRestart");
    }


    @Override
    public void pay(String jsonObject) {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：pay");

    }

    @Override
    public boolean isPluginEnable() {
        // Returning false lets callers of isPluginEnable tell that the fallback is active.
        return false;
    }

    @Override
    public void login() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：login");

    }

    @Override
    public void logout() {
        Log.d(FenbelixSDKHelper.LOG_TAG,"默认的实现方法：logout");

    }


}
