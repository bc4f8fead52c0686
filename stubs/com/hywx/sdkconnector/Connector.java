/*
 * Stand-in for Unity's side of the bridge (com.hywx.sdkconnector.Connector), which ships with the
 * game's Unity build and cannot be had here. It turns the payload into a JSON object ({} for none)
 * and sends it to Unity's Launcher or Main object.
 */
package com.hywx.sdkconnector;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class Connector {
	private static final Gson gson = new Gson();

	public static void unity3dSendMessageToLauncher(String name, Map<String, String> map) {
		send("Launcher", name, map);
	}

	public static void unity3dSendMessageToMain(String name, Map<String, String> map) {
		send("Main", name, map);
	}

	private static void send(String object, String name, Map<String, String> map) {
		UnityPlayer.UnitySendMessage(object, name, map == null ? "{}" : gson.toJson(map));
	}
}
