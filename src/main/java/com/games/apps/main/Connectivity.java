/*
 * Classifies the device's active network through ConnectivityManager: whether it is connected and
 * fast, and what its type name is. Both public methods share one lookup, which yields null when no
 * network is active, and each handles that null itself.
 */
package com.games.apps.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network from ConnectivityManager.
 */
public class Connectivity {

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which both callers check.
		return cm.getActiveNetworkInfo();
	}

	/**
	 * A connected network that is Wi-Fi, Ethernet or a fast mobile subtype.
	 */
	public static boolean isConnectedFast(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// The null check must come first. For example, a connected mobile network with subtype LTE
		// gives true, while one with EDGE falls to the default and gives false.
		return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
	}

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE"; "NA" with none.
	 */
	public static String ConnectedType(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		if (info == null || info.getTypeName() == null) {
			return "NA";
		}
		return info.getTypeName();
	}

	private static boolean isConnectionFast(int type, int subType) {
		if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
			return true;
		}
		// Any other type, such as Bluetooth, counts as slow.
		if (type != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only the listed mobile subtypes count as fast. Unlisted ones, including
		// NETWORK_TYPE_UNKNOWN, give false.
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return true;
		default:
			return false;
		}
	}
}
