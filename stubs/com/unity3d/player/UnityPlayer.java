/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer): the engine itself cannot be had
 * here. It holds the activity the game runs in and keeps every message sent to Unity's objects,
 * in order, so that an example or a test can read what the game would have received.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Each message as {object, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	/**
	 * Only records the message here; Unity's UnitySendMessage delivers it to the named GameObject
	 * in the running engine.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		messages.add(new String[] { object, method, message });
	}
}
