/*
 * Extends Unity's player activity and forwards every lifecycle, permission and activity-result
 * callback to the FenbelixSDKHelper singleton, which passes each one to the loaded adapter. Each
 * override calls the superclass first and then the helper.
 */
package com.fenbelix.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class FenbelixSDKActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come before the helper's onCreate. It stores this activity and loads the
        // plugin config that getPlugin reads, and the adapter's constructor receives this
        // activity.
        initSDK();
        FenbelixSDKHelper.getInstance().onCreate(savedInstanceState);
    }

    private void initSDK() {
        FenbelixSDKHelper.getInstance().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FenbelixSDKHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FenbelixSDKHelper.getInstance().onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenbelixSDKHelper.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FenbelixSDKHelper.getInstance().onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FenbelixSDKHelper.getInstance().onStart();
        // Besides forwarding, onStart resumes the Unity player and reports window focus to it.
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        FenbelixSDKHelper.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FenbelixSDKHelper.getInstance().onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FenbelixSDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
