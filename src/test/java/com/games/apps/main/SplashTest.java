/*
 * Robolectric tests for the device details that starting MainPanelActivity saves to preferences,
 * read back through AppStatic.getAppDataFromPrefs. These include SIM codes, carrier, country and
 * dial code, network type, a connection flag, app name and version, model, user agent, language
 * and advertising id, with "NA" where a source is missing or refused. The helpers configure the
 * shadow telephony and connectivity services on the shared application before the activity is
 * built, because the values are gathered at start. Two tests call Splash.GetCountryZipCode and
 * Connectivity's fast-or-slow check directly.
 */
package com.games.apps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The tests expect the operator string to split after three digits: "310260" gives MCC "310"
	 * and MNC "260", and "40445" gives "404" and "45".
	 */
	private void setSim(String operator, String country) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(operator);
		shadowOf(tm).setSimCountryIso(country);
		shadowOf(tm).setNetworkOperatorName("Carrier One");
	}

	private void setNetwork(int type, int subType, String typeName) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED);
		// ShadowNetworkInfo.newInstance takes no type name, so the field is set by reflection; the
		// tests expect this name back as the network type.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	private String pref(String key) {
		return AppStatic.getAppDataFromPrefs(app, key);
	}

	@Test
	public void startFillsDeviceDetailsFromTheDevice() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setSim("310260", "us");
		setNetwork(ConnectivityManager.TYPE_WIFI, 0, "WIFI");

		Robolectric.buildActivity(MainPanelActivity.class).setup();

		assertEquals("310", pref(AppStatic.PARAM_MCC));
		assertEquals("260", pref(AppStatic.PARAM_MNC));
		assertEquals("Carrier One", pref(AppStatic.PARAM_CARRIER));
		// The lower-case SIM country "us" is expected upper-cased, with dial code "1".
		assertEquals("US", pref(AppStatic.PARAM_COUNTRY_CODE));
		assertEquals("1", pref(AppStatic.PARAM_ISD));
		assertEquals("WIFI", pref(AppStatic.PARAM_NETWORK));
		assertEquals("1", pref(AppStatic.PARAM_CS));
		assertEquals("Game", pref(AppStatic.PARAM_APP));
		assertEquals("1.0", pref(AppStatic.PARAM_APPVER));
		assertEquals(android.os.Build.MODEL, pref(AppStatic.PARAM_MODEL));
		assertNotEquals("NA", pref(AppStatic.PARAM_UA));
		assertNotEquals("NA", pref(AppStatic.PARAM_LANGCODE));
		// The advertising id arrives later; this polls up to 50 times at 20 ms, about one second,
		// until it leaves "NA".
		for (int i = 0; i < 50 && "NA".equals(pref(AppStatic.PARAM_ADID)); i++) {
			Thread.sleep(20);
		}
		assertEquals(AppStatic._ADID, pref(AppStatic.PARAM_ADID));
	}

	@Test
	public void aRefusedDeviceIdStillLeavesTheSimDetails() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The app holds the permission but the telephony shadow refuses it; the SIM details are
		// still expected.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		setSim("40445", "in");

		Robolectric.buildActivity(MainPanelActivity.class).setup();

		assertEquals("404", pref(AppStatic.PARAM_MCC));
		assertEquals("45", pref(AppStatic.PARAM_MNC));
		assertEquals("Carrier One", pref(AppStatic.PARAM_CARRIER));
		assertEquals("IN", pref(AppStatic.PARAM_COUNTRY_CODE));
	}

	@Test
	public void withoutPhonePermissionOrNetworkTheFieldsStayNA() {
		// No phone permission is granted here, so even with an operator set every listed field is
		// expected to stay "NA".
		setSim("310260", "");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		Robolectric.buildActivity(MainPanelActivity.class).setup();

		for (String key : new String[] { AppStatic.PARAM_MCC, AppStatic.PARAM_MNC, AppStatic.PARAM_CARRIER,
				AppStatic.PARAM_COUNTRY_CODE, AppStatic.PARAM_ISD, AppStatic.PARAM_NETWORK }) {
			assertEquals(key, "NA", pref(key));
		}
		// With no active network the connection flag is "0", against "1" for Wi-Fi above.
		assertEquals("0", pref(AppStatic.PARAM_CS));
	}

	@Test
	public void countryDialCodeMatchesTheSimCountry() {
		setSim("40410", "in");
		Splash splash = new Splash();
		// Splash is built directly and given the activity as its context; the later setSim still
		// changes the answer, so the dial code is read from the SIM on each call.
		splash.onCreate(Robolectric.buildActivity(MainPanelActivity.class).setup().get());
		assertEquals("91", splash.GetCountryZipCode());
		setSim("40410", "zz");
		// An unknown country code gives "NA".
		assertEquals("NA", splash.GetCountryZipCode());
	}

	@Test
	public void connectivityTellsFastAndSlowNetworks() {
		// LTE counts as fast and GPRS as slow; Ethernet is expected to be fast with subtype 0.
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE");
		assertTrue(Connectivity.isConnectedFast(app));
		assertEquals("MOBILE", Connectivity.ConnectedType(app));
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, "MOBILE");
		assertFalse(Connectivity.isConnectedFast(app));
		setNetwork(ConnectivityManager.TYPE_ETHERNET, 0, "ETHERNET");
		assertTrue(Connectivity.isConnectedFast(app));
	}
}
