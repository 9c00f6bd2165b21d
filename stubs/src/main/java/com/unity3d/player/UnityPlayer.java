package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer. No engine runs: each call is logged, and
 * UnitySendMessage logs what the SDK sends to the game under the tag {@link #MESSAGE_TAG}, as
 * "gameObject methodName message".
 */
public class UnityPlayer {
    public static final String MESSAGE_TAG = "UnitySendMessage";
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        Log.d(TAG, "created for " + activity.getClass().getName());
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * Only logs here; in Unity this calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(MESSAGE_TAG, gameObject + " " + methodName + " " + message);
    }
}
