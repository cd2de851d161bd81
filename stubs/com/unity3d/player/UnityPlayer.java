// Stand-in for the Unity engine's UnityPlayer (not served by any registry): it keeps the current
// activity and, instead of reaching the game's scripts, prints and keeps each message in order.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	/** Every message sent so far, as "gameObject.methodName(message)", for the example and tests. */
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		String line = gameObject + "." + methodName + "(" + message + ")";
		System.out.println("UnitySendMessage: " + line);
		synchronized (messages) {
			messages.add(line);
		}
	}
}
