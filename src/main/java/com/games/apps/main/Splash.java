/*
 * Collects device, SIM, network, locale and app details and stores each one through
 * AppStatic.setAppDataToPrefs under a PARAM_ key. onCreate must be called first: it sets mContext,
 * which most steps use, and that context must be an Activity for the orientation step. Each lookup
 * sits in its own try, so one that fails or finds a null, empty or "null" value leaves its field
 * at the "NA" default and the rest still run. The advertising id is fetched on a separate thread
 * and written to prefs later than the other values.
 */
package com.games.apps.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Splash {

	private Context mContext;
	private String carrierName = "NA";
	private String locale = "NA";
	private String languageCode = "NA";
	private String country = "NA";
	private String ua = "NA";
	private String wifi = "NA";
	private String orient = "NA";
	private String deviceName = "NA";
	private String deviceMan = "NA";
	private String mcc = "NA";
	private String mnc = "NA";
	private String version = "NA";
	private String tablet = "NA";
	private String osversion = "NA";
	private String status = "NA";
	private String u_name = "NA";
	private String u_email = "NA";
	private String country_code = "NA";
	private Handler mHandler = new Handler();
	public double lati = 0.0;
	public double longi = 0.0;
	public String zip = "NA";
	private LocationManager mLocationManager;

	/**
	 * Uses both context and mContext; onCreate passes the same object as both.
	 */
	private void _setNewParameter(Context context) {
		try {
			try {
				osversion = Build.VERSION.RELEASE;
				// A null, empty or "null" release string is replaced with "8.0".
				if (null != osversion) {
					if (osversion.isEmpty() || osversion.contains("null")) {
						osversion = "8.0";
					}
				} else {
					osversion = "8.0";
				}
			} catch (Exception e) {
				osversion = "8.0";
			}
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_OSVER,
					osversion);
			_getAppId(context);

			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				int permissionCheck = ActivityCompat.checkSelfPermission(
						context, Manifest.permission.READ_PHONE_STATE);
				// Without READ_PHONE_STATE, IMEI and Android id are not stored at all, and
				// carrier, MCC, MNC and country keep "NA".
				if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
					String deviceId = null;
					try {
						deviceId = telephonyManager.getDeviceId();
					} catch (SecurityException e) {
						// Recent releases refuse the device id even with the permission; IMEI then
						// stays "NA" and the SIM details below are still read.
					}
					String aid = Settings.Secure.getString(
							context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
					AppStatic.setAppDataToPrefs(context,
							AppStatic.PARAM_IMEI, deviceId);
					AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_AID,
							aid);
					String carrierName_temp = telephonyManager
							.getNetworkOperatorName();
					if (null != carrierName_temp) {
						if (!carrierName_temp.isEmpty()
								&& !carrierName_temp.contains("null")) {
							carrierName = carrierName_temp;
						}
					}

					String opCode = telephonyManager.getSimOperator();
					if (null != opCode) {
						if (!TextUtils.isEmpty(opCode)
								&& !opCode.contains("null")) {

							// The SIM operator code is the 3-digit MCC followed by the MNC, e.g.
							// "310260" gives mcc "310" and mnc "260".
							mcc = opCode.substring(0, 3);
							mnc = opCode.substring(3);
						}
					}
					String country_temp = telephonyManager.getSimCountryIso();
					if (null != country_temp) {
						if (!country_temp.isEmpty()
								&& !country_temp.contains("null")) {
							country = country_temp.toUpperCase();
						}
					}
				}
			} catch (Exception e) {

			}

			try {
				if (Connectivity.isConnectedFast(context))
					wifi = "1";
				else
					wifi = "0";
				AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_CS, wifi);
				// The ad id fetch sits in the connectivity try, so if the connection check throws,
				// getAdid is never called.
				getAdid(context);
			} catch (Exception e) {
			}
			try {
				// Keeps the display name such as "English", while the next step keeps the code,
				// e.g. "en" stored as "EN".
				String locale_temp = Locale.getDefault().getDisplayLanguage();
				if (null != locale_temp) {
					if (!locale_temp.isEmpty()
							&& !locale_temp.contains("null")) {
						locale = locale_temp;
					}
				}
			} catch (Exception e) {
			}

			try {
				String languageCode_temp = Locale.getDefault().getLanguage();
				if (null != languageCode_temp) {
					if (!languageCode_temp.isEmpty()
							&& !languageCode_temp.contains("null")) {
						languageCode = languageCode_temp.toUpperCase();
					}
				}
			} catch (Exception e) {
			}

			try {
				country_code = GetCountryZipCode();
			} catch (Exception e) {
			}

			try {
				// A throwaway WebView supplies the default user agent and is destroyed at once;
				// AppStatic._USER_AGENT is set only if this step gets that far.
				WebView wb = new WebView(mContext);
				String ua_temp = wb.getSettings().getUserAgentString();
				wb.destroy();
				if (null != ua_temp) {
					if (!ua_temp.isEmpty() && !ua_temp.contains("null")) {
						ua = ua_temp;
					}
				}

				AppStatic._USER_AGENT = ua;
			} catch (Exception e) {
			}

			try {
				String deviceName_temp = Build.MODEL;
				if (null != deviceName_temp) {
					if (!deviceName_temp.isEmpty()
							&& !deviceName_temp.contains("null")) {
						deviceName = deviceName_temp;
					}
				}
			} catch (Exception e) {
			}

			try {
				String deviceMan_temp = Build.MANUFACTURER;
				if (null != deviceMan_temp) {
					if (!deviceMan_temp.isEmpty()
							&& !deviceMan_temp.contains("null")) {
						deviceMan = deviceMan_temp;
					}
				}
			} catch (Exception e) {
			}

			try {
				if (isTablet(mContext)) {
					tablet = "1";
				} else {
					tablet = "0";
				}
			} catch (Exception e) {
			}

			try {
				PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				if (null != pinfo.versionName)
					version = pinfo.versionName;
			} catch (Exception e) {
			}

			try {
				status = Connectivity.ConnectedType(mContext);
			} catch (Exception e) {
			}

			try {
				Display display = ((Activity) mContext).getWindowManager()
						.getDefaultDisplay();
				// Orientation comes from the display size: equal sides give SQUARE, and 1080 by
				// 1920 gives PORTRAIT; a non-Activity context throws here and leaves "NA".
				if (display.getWidth() == display.getHeight()) {
					orient = "SQUARE";
				} else
					orient = (display.getWidth() < display.getHeight()) ? "PORTRAIT"
							: "LANDSCAPE";
			} catch (Exception e) {
			}

			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_ORIENT,
					orient);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_NETWORK,
					status);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_APPVER,
					version);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_TAB, tablet);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_MCC, mcc);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_MNC, mnc);
			AppStatic.setAppDataToPrefs(mContext,
					AppStatic.PARAM_MAKE, deviceMan);
			AppStatic.setAppDataToPrefs(mContext,
					AppStatic.PARAM_MODEL, deviceName);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_UA, ua);
			// PARAM_COUNTRY_CODE receives the SIM ISO country, while PARAM_ISD below receives the
			// dial code from GetCountryZipCode.
			AppStatic.setAppDataToPrefs(mContext,
					AppStatic.PARAM_COUNTRY_CODE, country);
			AppStatic.setAppDataToPrefs(mContext,
					AppStatic.PARAM_LANGCODE, languageCode);
			AppStatic.setAppDataToPrefs(mContext,
					AppStatic.PARAM_LANGUAGE, locale);
			AppStatic.setAppDataToPrefs(mContext,
					AppStatic.PARAM_CARRIER, carrierName);
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_ISD,
					country_code);

			// Adding name for the project
			AppStatic.setAppDataToPrefs(mContext, AppStatic.PARAM_APP,
					getApplicationName(mContext));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * labelRes is 0 when the label is a literal string rather than a resource, and getString then
	 * throws.
	 */
	public static String getApplicationName(Context context)
	{
	    return context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * Takes at most one geocoder result; with none, or on an IOException, an empty Address in the
	 * default locale is returned, so getZipCodeFromLocation yields "".
	 */
	private Address getAddressFromLocation(Location location) {
		Geocoder geocoder = new Geocoder(mContext);
		Address address = new Address(Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			
			if (addresses.size() > 0) {
				address = addresses.get(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return address;
	}

	

	private String getZipCodeFromLocation(Location location) {
		Address address = getAddressFromLocation(location);
		return (address.getPostalCode() == null) ? "" : address.getPostalCode();
	}
		
	public static boolean isTablet(Context context) {
		// Screen size bits of 3 or more mean LARGE or XLARGE layouts.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
	}

	/**
	 * Each CountryCodes entry is split on commas: the second field is compared with the
	 * upper-cased SIM ISO and the first is returned, e.g. "91,IN" with SIM "in" gives "91"; the
	 * first match wins and no match gives "NA".
	 */
	public String GetCountryZipCode() {
		String dialCode = "NA";

		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String countryIso = manager.getSimCountryIso().toUpperCase(Locale.getDefault());
		int resourceID = mContext.getResources().getIdentifier("CountryCodes",
				"array", mContext.getPackageName());
		String[] entries = mContext.getResources().getStringArray(resourceID);
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split(",");
			if (parts[1].trim().equals(countryIso.trim())) {
				dialCode = parts[0];
				break;
			}
		}
		return dialCode;

	}

	/**
	 * Copies the stored app id into the static AppStatic._APP_ID.
	 */
	public void _getAppId(Context context) {
		AppStatic._APP_ID = AppStatic.getAppDataFromPrefs(context,
				AppStatic.KEY_APPID);
	}

	public void getAdid(final Context context) {
		try {

			// AdvertisingIdClient blocks and may not be called on the main thread, so the lookup
			// runs on its own thread; on failure _ADID becomes the string "null".
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AppStatic._ADID = AdvertisingIdClient
								.getAdvertisingIdInfo(context).getId();

						// The result is stored through UnityPlayer.currentActivity rather than the
						// given context.
						AppStatic.setAppDataToPrefs(
								UnityPlayer.currentActivity,
								AppStatic.PARAM_ADID, AppStatic._ADID);

					} catch (Exception e) {
						AppStatic._ADID = "null";
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			AppStatic._ADID = "null";
		}
	}

	/**
	 * Stores the context for the helpers and runs the whole collection synchronously on the
	 * calling thread.
	 */
	public void onCreate(Context ctx) {
		mContext = ctx;
		_setNewParameter(mContext);
	}
}
