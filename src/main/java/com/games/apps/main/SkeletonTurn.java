package com.games.apps.main;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The turn-based match's state: the game's data text and how many turns were taken. It travels in
 * the match as JSON in UTF-8, for example {"data":"NA","turnCounter":4}.
 */
public class SkeletonTurn {

	/**
	 * A new turn holds "", but unpersist can set null.
	 */
	public String data = "";
	public int turnCounter;

	public byte[] persist() {
		JSONObject json = new JSONObject();
		try {
			json.put("data", data);
			json.put("turnCounter", turnCounter);
		} catch (JSONException e) {
			Utility.logRC("SkeletonTurn persist: " + e.getLocalizedMessage());
		}
		// On a JSONException the bytes still hold whichever fields were put before it.
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Null or unreadable bytes give a new turn. A missing data field gives null data.
	 */
	public static SkeletonTurn unpersist(byte[] bytes) {
		SkeletonTurn turn = new SkeletonTurn();
		if (bytes == null) {
			return turn;
		}
		try {
			JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
			SkeletonTurn read = new SkeletonTurn();
			// isNull is true both for a missing field and for a JSON null, so both give null data;
			// getString would throw on a missing field.
			read.data = json.isNull("data") ? null : json.getString("data");
			// A missing or non-numeric turnCounter throws, and then the whole turn falls back to a
			// new one, its data included.
			read.turnCounter = json.getInt("turnCounter");
			return read;
		} catch (JSONException e) {
			Utility.logRC("SkeletonTurn unpersist: " + e.getLocalizedMessage());
			// The fresh turn has data "" and turnCounter 0.
			return turn;
		}
	}
}
