/*
 * Checks start-up: which plugin the factory builds from the config, when the NetEase SDK is
 * initialized relative to the phone-state permission, whether lifecycle calls reach the SDK and
 * Unity, and the identity values from the manifest and config. Without the permission the activity
 * asks for it, and the SDK's onCreate waits for the answer; with the permission, onCreate runs at
 * launch.
 */
package com.fenbelix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.jalrerex.cubickill.NESDK;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Start, permission answer, lifecycle and identity queries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkTestSupport {

    @Test
    public void startCreatesTheConfiguredPluginAndAsksForPhoneState() {
        launch();

        assertTrue(FenbelixPluginFactory.getInstance().getPlugin() instanceof NESDK);
        assertTrue(helper.isPluginEnable());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(1, sdkCalls("setLoginListener"));
        // Only the login listener is set before the permission answer, so the SDK's onCreate has
        // not run yet.
        assertEquals(0, sdkCalls("onCreate"));
    }

    @Test
    public void grantedPermissionInitsTheSdkAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, sdkCalls("onCreate"));
    }

    @Test
    public void configNamingNoOrABrokenPluginGivesTheTemplateAdapter() throws Exception {
        launch();
        // Reflection sets the static pluginName so that getPlugin and onCreate see a config naming
        // no plugin. An empty name is expected to give FenbelixSDKTemplateAdapter, which only logs
        // each call under LOG_TAG.
        Field pluginName = FenbelixPluginFactory.class.getDeclaredField("pluginName");
        pluginName.setAccessible(true);
        pluginName.set(null, "");

        FenbelixSDKAdapter adapter = FenbelixPluginFactory.getInstance().getPlugin();
        adapter.login();

        assertTrue(adapter instanceof FenbelixSDKTemplateAdapter);
        assertFalse(adapter.isPluginEnable());
        assertTrue(ShadowLog.getLogsForTag(FenbelixSDKHelper.LOG_TAG).stream().anyMatch(item -> item.msg.equals("默认的实现方法：login")));

        // Both a missing class and an existing class that is no adapter must leave the plugin
        // disabled, and onCreate must not throw.
        for (String broken : new String[] {"com.jalrerex.cubickill.Missing", "java.lang.Object"}) {
            pluginName.set(null, broken);
            helper.onCreate(null);
            assertFalse(helper.isPluginEnable());
        }
    }

    @Test
    public void permissionAnswerInitsTheSdkOnceGrantedOrNot() throws Exception {
        launch();
        helper.login();
        // Before the permission answer the SDK is not initialized, so login answers OnLoginFail.
        assertEquals("plugins未初始化", messages("OnLoginFail").get(0));

        // A denial still initializes the SDK, and a later answer does not initialize it a second
        // time.
        answerPhoneStatePrompt(PackageManager.PERMISSION_DENIED);
        assertEquals(1, sdkCalls("onCreate"));
        answerPhoneStatePrompt(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, sdkCalls("onCreate"));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        launch();
        // setup made the first start and resume, and this line makes the second. In all, pause and
        // stop happen twice, and restart and destroy once.
        controller.pause().stop().restart().resume();
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        assertEquals(2, sdkCalls("onStart"));
        assertEquals(2, sdkCalls("onResume"));
        assertEquals(2, sdkCalls("onPause"));
        assertEquals(2, sdkCalls("onStop"));
        assertEquals(1, sdkCalls("onRestart"));
        assertEquals(1, sdkCalls("onDestroy"));
        assertEquals(1, sdkCalls("onActivityResult 7 " + Activity.RESULT_OK));
        // UnityPlayer.resume is expected on every activity resume, twice here.
        assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").stream().filter(item -> item.msg.equals("resume")).count());
    }

    @Test
    public void identityQueriesAnswerFromManifestAndConfig() {
        launch();

        // Expected values from the test manifest and assets config; the auth URL is also where
        // LoginTest binds its server.
        assertEquals("1001-2-3", helper.getPackageId());
        assertEquals("-1", helper.getSubChannelId());
        assertEquals("0", helper.getLoginType());
        assertEquals(1, FenbelixSDKHelper.getVersion());
        assertEquals("http://127.0.0.1:18675/user/verify", helper.getAuthURL());
        assertEquals("cubickill-sign-key", helper.getAppKey());
    }
}
