/*
 * Checks login against a local HTTP user center started at the configured auth URL, covering
 * success, a failed NetEase sign-in, a refused or unreachable server, an account switch and
 * logout. Before launch, each test signs account player-42 in to the NetEase SDK; the server is
 * stopped after each test. Verification answers on the main looper, so results are awaited rather
 * than read at once.
 */
package com.fenbelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.fenbelix.usercenter.UserCenterServer;
import com.netease.nusdk.helper.NEOnlineHelper;
import com.netease.nusdk.helper.NEOnlineUser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login, switch account and logout, verified by the user-center stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestSupport {
    private UserCenterServer userCenter;

    @Before
    public void signInAndLaunch() {
        NEOnlineHelper.setAccount(new NEOnlineUser("7", "netease", "player-42", "Player", "cubickill", "sdk-token"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
    }

    @After
    public void stopUserCenter() {
        // This is skipped by tests that never start a server, or that stop it themselves and set
        // the field to null.
        if (userCenter != null) {
            userCenter.stop();
        }
    }

    @Test
    public void loginIsVerifiedByTheUserCenter() throws Exception {
        userCenter = UserCenterServer.start(helper.getAuthURL(), FenbelixPluginFactory.getSignKey());

        helper.login();
        String token = awaitMessages("OnLoginSuc", 1).get(0);
        long userId = helper.getFenbelixSDKUserId();
        // A second login while signed in must not call the NetEase login again, yet is verified
        // anew: the user id stays the same because the server keys ids by channel user, and the
        // token is a fresh UUID.
        helper.login();
        List<String> tokens = awaitMessages("OnLoginSuc", 2);

        assertTrue(userId > 0);
        assertEquals(userId, helper.getFenbelixSDKUserId());
        assertNotEquals(token, tokens.get(1));
        assertEquals(1, sdkCalls("login"));
    }

    @Test
    public void failedSdkLoginGivesOnLoginFail() {
        NEOnlineHelper.setAccount(null);

        helper.login();

        assertEquals(List.of("no account signed in"), messages("OnLoginFail"));
    }

    @Test
    public void refusedOrUnreachableUserCenterGivesOnVerifyFail() throws Exception {
        // The other sign key makes the server's MD5 check fail, so it answers state 0; after stop,
        // the request cannot connect at all. Both cases must give OnVerifyFail and leave the user
        // id at -1.
        userCenter = UserCenterServer.start(helper.getAuthURL(), FenbelixPluginFactory.getSignKey() + "-other");
        helper.login();
        awaitMessages("OnVerifyFail", 1);
        userCenter.stop();
        userCenter = null;
        helper.login();

        assertEquals(2, awaitMessages("OnVerifyFail", 2).size());
        assertEquals(-1, helper.getFenbelixSDKUserId());
        assertEquals(0, messages("OnLoginSuc").size());
    }

    @Test
    public void switchOfAccountIsVerified() throws Exception {
        userCenter = UserCenterServer.start(helper.getAuthURL(), FenbelixPluginFactory.getSignKey());

        // Raises the switch as the NetEase SDK would, through the listener it kept; the new
        // account must be verified before OnSDKSwitchAccount is sent.
        NEOnlineHelper.getLoginListener().onSwitchAccount(
                new NEOnlineUser("8", "netease", "player-43", "Other", "cubickill", "sdk-token-2"), null);

        assertEquals(1, awaitMessages("OnSDKSwitchAccount", 1).size());
        assertTrue(helper.getFenbelixSDKUserId() > 0);
    }

    @Test
    public void logoutClearsTheUserSoTheNextLoginGoesThroughTheSdk() throws Exception {
        userCenter = UserCenterServer.start(helper.getAuthURL(), FenbelixPluginFactory.getSignKey());
        helper.login();
        awaitMessages("OnLoginSuc", 1);

        helper.logout();
        // Logout clears the signed-in user, so this login goes to the NetEase SDK again and the
        // call log shows two login calls.
        helper.login();

        assertEquals(1, messages("OnSDKLogout").size());
        assertEquals(2, awaitMessages("OnLoginSuc", 2).size());
        assertEquals(2, sdkCalls("login"));
    }
}
