/*
 * Reads device, network, clipboard and manifest facts through Android system services, all reached
 * via the one Context that setContext stores, so setContext must run before any other call. Each
 * query wraps its work in a try block, so a missing context or service gives a fallback value (0,
 * empty, null or false) instead of an exception. getDeviceId caches its derived identifier in a
 * static field. The SDK platform name is a separate static string that callers set and read.
 */
package com.torsalix.fight.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class DeviceUtils {

	/**
	 * Shared by every query; while it is null, each service lookup throws and the method returns
	 * its fallback.
	 */
	private static Context s_context = null;

	/**
	 * Cache for getDeviceId; it stays null after a failed derivation, so the next call tries
	 * again.
	 */
	private static String deviceId = null;
	
	/**
	 * Starts as "test", which matches none of the names in SDKPlatformConfig, until setSDKPlatform
	 * replaces it.
	 */
	private static String sdkPlatform = "test";

	public static void setContext(Context context) {
		s_context = context;
	}
	
	public static void setSDKPlatform(String sdkPlat) {
		sdkPlatform = sdkPlat;
	}
	
	public static String getSDKPlatform () {
	    return sdkPlatform;
	}

	/**
	 * Maps the SIM operator code by prefix: two prefixes both give 46000, two others give their
	 * own code, any unmatched code gives 46999, and 0 means the lookup threw.
	 */
	public static int getProvidersId() {
		int ret = 0;
		try {
			TelephonyManager phoneMgr = (TelephonyManager) s_context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = phoneMgr.getSimOperator();
			Log.d("Device.provider.id", simOperator);
			if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
				// 中国移动
				ret = 46000;
			} else if (simOperator.startsWith("46001")) {
				// 中国联通
				ret = 46001;
			} else if (simOperator.startsWith("46003")) {
				// 中国电信
				ret = 46003;
			} else {
				ret = 46999;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the line number as the telephony service reports it; the empty default survives only
	 * when the lookup throws.
	 */
	public static String getPhoneNumber() {
		String ret = "";
		try {
			TelephonyManager phoneMgr = (TelephonyManager) s_context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("Device.Number", phoneMgr.getLine1Number());
			ret = phoneMgr.getLine1Number();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds a UUID once and reuses it. The most significant half is the Android ID hash, and the
	 * least significant half ORs the telephony device ID hash, shifted left 32 bits, with the SIM
	 * serial hash. A missing SIM serial is treated as an empty string; any other failure leaves
	 * the result null.
	 */
	public static String getDeviceId() {
		String tmpSerial, tmpPhone, androidId;

		if (deviceId == null) {
			try {
				TelephonyManager phoneMgr = (TelephonyManager) s_context
						.getSystemService(Context.TELEPHONY_SERVICE);
				androidId = Settings.Secure.getString(
						s_context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				tmpSerial = phoneMgr.getSimSerialNumber();
				if (tmpSerial == null) {
					tmpSerial = "";
				}
				tmpPhone = phoneMgr.getDeviceId();
				Log.d("Device.id", tmpPhone);
				UUID deviceUuid = new UUID(androidId.hashCode(),
						((long) tmpPhone.hashCode() << 32)
								| tmpSerial.hashCode());
				deviceId = deviceUuid.toString();
			} catch (Exception e) {
				Log.e("getDeviceId", "device is empty");
			}

		}
		return deviceId;
	}

	/**
	 * True if any network the manager lists is connected or connecting, not just the active one;
	 * any Throwable gives false.
	 */
	public static boolean isNetworkAvailable() {
		try {
			ConnectivityManager conn = (ConnectivityManager) s_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn == null)
				return false;
			NetworkInfo[] networkInfos = conn.getAllNetworkInfo();
			if (networkInfos == null)
				return false;
			for (NetworkInfo network : networkInfos) {
				if (network.isConnectedOrConnecting()) {
					return true;
				}
			}
		} catch (Throwable t) {

		}
		return false;
	}

	// 判断gps是否启动
	public static boolean isGpsEnabled() {
		// Counts any enabled location provider, so a device with only network location enabled
		// also returns true.
		try {
			LocationManager mgr = (LocationManager) s_context
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> accessibleProviders = mgr.getProviders(true);
			if (accessibleProviders != null && accessibleProviders.size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断wifi是否启动
	public static boolean isWifiEnabled() {
		// Unlike isWifi, this also requires the active network to be in the CONNECTED state.
		try {
			ConnectivityManager mgrConn = (ConnectivityManager) s_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo active = mgrConn.getActiveNetworkInfo();
			return (active != null && active.getState() == NetworkInfo.State.CONNECTED
					&& active.getType() == ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 是否通过GPRS访问网络
	public static boolean isMobile() {
		// Checks only the type of the active network, not its connection state.
		try {
			ConnectivityManager cm = (ConnectivityManager) s_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 是否通过wifi访问网络
	public static boolean isWifi() {
		try {
			ConnectivityManager cm = (ConnectivityManager) s_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 复制到剪切板
	public static boolean copy(String content) {
		// Uses the text-only clipboard service; returns false only when the service lookup or
		// setText throws.
		try {
			ClipboardManager cbm = (ClipboardManager) s_context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cbm.setText(content);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 获取该应用渠道号
	public static String getChannelId() {
		String channelId = "";
		try {
			PackageManager pm = s_context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					s_context.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the HDChannelId manifest meta-data string; a missing key gives null, while
			// absent meta-data throws and leaves the empty default.
			channelId = ai.metaData.getString("HDChannelId");
		} catch (Exception e) {
			Log.d("channelId", "failed to get channelId");
		}
		return channelId;
	}

	// 获取应用 AppId
	public static String getAppId() {
		String appId = "";
		try {
			PackageManager pm = s_context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					s_context.getPackageName(), PackageManager.GET_META_DATA);
			// HDAppId is read as an int and turned into text, so a missing key gives "0", while
			// absent meta-data leaves the empty default.
			appId = Integer.toString(ai.metaData.getInt("HDAppId"));
		} catch (Exception e) {
			Log.d("appId", "failed to get appId");
		}
		return appId;
	}
	
	/**
	 * Logs at error level under a fixed tag and ignores null input.
	 */
	public static void log4Lua(String log){
		if(log != null){
		    Log.e("lua log", log);
		}
	}
}
