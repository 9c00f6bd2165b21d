/*
 * Runs the whole SDK flow once, in the order a game would: it launches the activity, starts the
 * local user-center server with the plugin's sign key, grants phone state, signs in, then logs in,
 * uploads player info, pays and exits. Afterwards it prints the logged Unity messages.
 */
package com.fenbelix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fenbelix.usercenter.UserCenterServer;
import com.netease.nusdk.helper.NEOnlineHelper;
import com.netease.nusdk.helper.NEOnlineUser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part. Launches the game's activity, starts the user-center stand-in on
 * the config's authUrl, answers the phone-state prompt, signs an account into the NetEase stand-in,
 * then calls the SDK as a Unity script would and prints every message the SDK sends to Unity.
 * Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example extends SdkTestSupport {

    @Test
    public void run() throws Exception {
        launch();
        UserCenterServer userCenter = UserCenterServer.start(helper.getAuthURL(), FenbelixPluginFactory.getSignKey());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Launch ran before the grant, so the activity has asked for phone state and is waiting
        // for this answer before the SDK is initialized.
        answerPhoneStatePrompt(PackageManager.PERMISSION_GRANTED);
        NEOnlineHelper.setAccount(new NEOnlineUser("1", "netease", "player-1", "Player One", "cubickill", "sdk-token"));

        helper.login();
        // Verification answers on the main looper, so the later calls wait here for OnLoginSuc,
        // for about 10 seconds at most.
        awaitMessages("OnLoginSuc", 1);
        helper.uploadPlayerInfo("enter_server",
                "{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":\"1\",\"zoneId\":\"1\",\"zoneName\":\"East\"}");
        // paid was never set, so NEOnlineHelper answers this order as unpaid.
        helper.pay("{\"unitPrice\":6,\"unitName\":\"gems\",\"productId\":\"gem_pack\",\"currencyType\":\"CNY\","
                + "\"count\":1,\"callbackInfo\":\"r1\",\"callbackUrl\":\"\"}");
        helper.exit();
        userCenter.stop();

        // Each line comes out in logged order as "gameObject methodName message".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.MESSAGE_TAG)) {
            System.out.println(item.msg);
        }
    }
}
