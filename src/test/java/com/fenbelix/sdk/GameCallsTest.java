/*
 * Checks how the helper's game calls reach the NetEase SDK, with phone state granted before launch
 * so the SDK is initialized at start. It covers exit answers, pay results and price conversion,
 * player info keyed by type, payment info, extensions and the user-center flag. Results are read
 * back from the Unity messages and from NEOnlineHelper's static data map and call log.
 */
package com.fenbelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.netease.nusdk.helper.NEOnlineHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exit, pay, player info, payment info, extensions and user center. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends SdkTestSupport {

    @Before
    public void launchGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
    }

    /**
     * Reads what the helper stored through NEOnlineHelper.setData; null when that key was never
     * set.
     */
    private static String data(String key) {
        return NEOnlineHelper.getData(null, key, null);
    }

    @Test
    public void exitAnswersAsTheSdkDialogDoes() {
        // null means the SDK has no exit dialog (OnSDKNoExiterProvide), false a refused dialog
        // that must send nothing, and true a confirmed one (OnSDKExit); so one message of each
        // kind remains at the end.
        NEOnlineHelper.setExitAnswer(null);
        helper.exit();
        NEOnlineHelper.setExitAnswer(false);
        helper.exit();
        assertEquals(0, messages("OnSDKExit").size());
        NEOnlineHelper.setExitAnswer(true);
        helper.exit();

        assertEquals(1, messages("OnSDKNoExiterProvide").size());
        assertEquals(1, messages("OnSDKExit").size());
    }

    @Test
    public void payPassesHundredthsAndAnswersPaidOrUnpaid() {
        // unitPrice is in currency units, and the SDK is expected to get hundredths: 6.5 gives 650
        // and 0.29 gives 29. In double, 0.29 * 100 is 28.999999999999996, so the expected 29 means
        // the conversion rounds rather than truncates.
        String order = "{\"unitPrice\":6.5,\"unitName\":\"gems\",\"productId\":\"gem_pack\",\"currencyType\":\"CNY\","
                + "\"count\":2,\"callbackInfo\":\"info\",\"callbackUrl\":\"url\"}";
        NEOnlineHelper.setPaid(false);
        helper.pay(order);
        NEOnlineHelper.setPaid(true);
        helper.pay(order);
        helper.pay(order.replace("6.5", "0.29"));
        // Malformed JSON: the two expected OnPayFail messages are the unpaid order and this one,
        // so a parse error must answer OnPayFail too.
        helper.pay("{\"unitPrice\":");
        // Resets the static paid flag to unpaid for the tests that run after this one.
        NEOnlineHelper.setPaid(false);

        assertEquals(2, messages("OnPayFail").size());
        assertEquals("unpaid: gem_pack", messages("OnPayFail").get(0));
        assertEquals(2, messages("OnPaySuc").size());
        assertTrue(messages("OnPaySuc").get(0).endsWith("paid 2 x gems at 650 CNY"));
        assertTrue(messages("OnPaySuc").get(1).endsWith("paid 2 x gems at 29 CNY"));
    }

    @Test
    public void playerInfoIsMappedByType() throws Exception {
        String role = "{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":\"3\",\"zoneId\":\"z1\",\"zoneName\":\"East\"}";
        // enter_server stores the whole role JSON under enterServer and also its five fields one
        // by one.
        helper.uploadPlayerInfo("enter_server", role);
        assertEquals(role, data("enterServer"));
        assertEquals("r1 Knight 3 z1 East", data("roleId") + " " + data("roleName") + " " + data("roleLevel") + " " + data("zoneId") + " " + data("zoneName"));
        // Type matching ignores case. "{}" replaces enterServer, but roleId keeps r1, so an empty
        // role must not overwrite the earlier fields.
        helper.uploadPlayerInfo("Enter_Server", "{}");
        assertEquals("{}", data("enterServer"));
        assertEquals("r1", data("roleId"));

        // Each type maps to its own key: create_role and level_up store the whole JSON, while
        // login and register store only the userId under submitLogin and submitReg.
        helper.uploadPlayerInfo("CREATE_ROLE", role);
        helper.uploadPlayerInfo("level_up", "{\"roleLevel\":\"4\"}");
        helper.uploadPlayerInfo("login", "{\"userId\":\"u-login\",\"roleId\":\"r1\"}");
        helper.uploadPlayerInfo("register", "{\"userId\":\"u-reg\"}");
        assertEquals(role, data("createrole"));
        assertEquals("{\"roleLevel\":\"4\"}", data("levelup"));
        assertEquals("u-login", data("submitLogin"));
        assertEquals("u-reg", data("submitReg"));

        // An unknown type such as chat must not reach setData at all; this is counted through the
        // call log.
        int setDataCalls = sdkCalls("setData");
        helper.uploadPlayerInfo("chat", role);
        assertEquals(setDataCalls, sdkCalls("setData"));
    }

    @Test
    public void paymentInfoIsRemapped() throws Exception {
        // Expects a renaming: platform becomes paymentType, and unitPrice becomes currencyAmount
        // and stays 0.01, unlike pay's hundredths. The zero-led transactionId must stay a string.
        helper.uploadPaymentInfo("{\"unitPrice\":0.01,\"platform\":\"CreditCard\",\"currencyType\":\"RMB\",\"transactionId\":\"0000000144561\"}");

        JSONObject payment = new JSONObject(data("submitPayment"));
        assertEquals("0000000144561", payment.getString("transactionId"));
        assertEquals("CreditCard", payment.getString("paymentType"));
        assertEquals("RMB", payment.getString("currencyType"));
        assertEquals(0.01, payment.getDouble("currencyAmount"), 0);
    }

    @Test
    public void extensionRoundTrips() {
        helper.uploadExtension("guild", "dragons");

        assertEquals("dragons", helper.getExtension("guild"));
        // A key that was never uploaded reads as an empty string, not null.
        assertEquals("", helper.getExtension("no-such-key"));
    }

    @Test
    public void userCenterExistsOnlyWhenTheSdkSaysYes() {
        // An unset flag counts as no, and the yes check ignores case ("yEs").
        assertFalse(helper.isUserCenterExist());
        helper.uploadExtension("isUserCenterExist", "no");
        assertFalse(helper.isUserCenterExist());
        helper.uploadExtension("isUserCenterExist", "yEs");
        assertTrue(helper.isUserCenterExist());

        helper.showUserCenter();
        // showUserCenter is expected to store an empty value under the userCenter key.
        assertEquals("", data("userCenter"));
    }
}
