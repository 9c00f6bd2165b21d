/*
 * Shared base for the Robolectric tests. launch drives FenbelixSDKActivity through create, start
 * and resume, and keeps the controller for later lifecycle steps. Results are read only from logs:
 * Unity messages under UnityPlayer.MESSAGE_TAG as "SDKMessageReceiver method message", and NetEase
 * calls under the tag "NEOnlineHelper".
 */
package com.fenbelix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the game's activity as Android does, and reads what the SDK sends to Unity and calls in the NetEase SDK. */
abstract class SdkTestSupport {
    protected final FenbelixSDKHelper helper = FenbelixSDKHelper.getInstance();
    /**
     * controller and activity stay null until launch runs, so a test must call launch before using
     * them.
     */
    protected ActivityController<FenbelixSDKActivity> controller;
    protected FenbelixSDKActivity activity;

    protected void launch() {
        controller = Robolectric.buildActivity(FenbelixSDKActivity.class).setup();
        activity = controller.get();
    }

    protected void answerPhoneStatePrompt(int grantResult) {
        // Request code 1 is the code StartTest expects the activity to ask with.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {grantResult});
    }

    /** The messages that Unity's SDKMessageReceiver got for the method, oldest first. */
    static List<String> messages(String method) {
        String prefix = "SDKMessageReceiver " + method + " ";
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.MESSAGE_TAG)) {
            if (item.msg.startsWith(prefix)) {
                // The prefix ends in a space, so "OnLogin" matches neither "OnLoginSuc" nor
                // "OnLoginFail"; only the text after the prefix is kept.
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    /** Idles the main looper, where the verification's AsyncTask answers, until count messages for the method came. */
    static List<String> awaitMessages(String method, int count) throws InterruptedException {
        // The sleep lets the HTTP request finish off the main thread, and idle then runs the
        // posted result. The loop gives up after 1000 rounds of 10 ms, about 10 seconds, and
        // returns whatever came, so callers that index the list rely on the count being reached.
        for (int i = 0; i < 1000 && messages(method).size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages(method);
    }

    /** How often the NetEase SDK was called with the call, as its stand-in logs it. */
    static int sdkCalls(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NEOnlineHelper")) {
            // Counts an exact match or the name followed by a space, so "login" never counts
            // "logout", while "pay" counts "pay gem_pack 2 x 650 CNY".
            if (item.msg.equals(call) || item.msg.startsWith(call + " ")) {
                count++;
            }
        }
        return count;
    }
}
