/*
 * Robolectric tests for DeviceUtils, using the context it receives in AppActivity.onCreate. They
 * cover network and GPS state, carrier and phone data, the device ID, manifest values, the
 * clipboard and the Lua log. The telephony shadow is kept in a field because several tests change
 * what it reports.
 */
package com.torsalix.fight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torsalix.fight.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

	private AppActivity activity;
	private ShadowTelephonyManager telephony;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(AppActivity.class);
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void networkState() {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing every network and the active one makes all four network checks false. Setting a
		// telephony network type alone doesn't make isWifiEnabled true.
		connectivity.clearAllNetworks();
		connectivity.setActiveNetworkInfo(null);
		assertFalse(DeviceUtils.isNetworkAvailable());
		assertFalse(DeviceUtils.isWifi());
		assertFalse(DeviceUtils.isMobile());
		assertFalse(DeviceUtils.isWifiEnabled());
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		assertFalse(DeviceUtils.isWifiEnabled());

		// Unlike GamePackage, DeviceUtils counts a mobile network that is still CONNECTING as
		// available.
		NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTING);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connecting);
		connectivity.setActiveNetworkInfo(connecting);
		assertTrue(DeviceUtils.isNetworkAvailable());
		assertTrue(DeviceUtils.isMobile());
		assertFalse(DeviceUtils.isWifi());
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		// isWifiEnabled follows the active network: it is false with connected mobile and true
		// with connected Wi-Fi.
		assertFalse(DeviceUtils.isWifiEnabled());

		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(DeviceUtils.isWifi());
		assertTrue(DeviceUtils.isWifiEnabled());

		LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// GPS reads as enabled only once the GPS provider itself is on; turning every provider off
		// gives false.
		for (String provider : location.getAllProviders()) {
			shadowOf(location).setProviderEnabled(provider, false);
		}
		assertFalse(DeviceUtils.isGpsEnabled());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(DeviceUtils.isGpsEnabled());
	}

	@Test
	public void carrierPhoneAndDeviceId() {
		// Each SIM operator code gets an extra trailing digit, so only the leading five count.
		// 46000 and 46002 map to 46000, while 46001 and 46003 map to themselves. Anything else
		// maps to 46999.
		String[][] operators = { { "46000", "46000" }, { "46002", "46000" }, { "46001", "46001" },
				{ "46003", "46003" }, { "46011", "46999" } };
		for (String[] operator : operators) {
			telephony.setSimOperator(operator[0] + "7");
			assertEquals(operator[0], Integer.parseInt(operator[1]), DeviceUtils.getProvidersId());
		}
		// The phone number is read only after READ_PHONE_STATE is granted.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		telephony.setLine1Number("13800138000");
		assertEquals("13800138000", DeviceUtils.getPhoneNumber());

		// deviceId is cached in a static field and cleared here. With no device ID and no SIM
		// serial the result is null, even though ANDROID_ID is set. Once a device ID exists, a
		// fixed UUID-shaped value comes back.
		ReflectionHelpers.setStaticField(DeviceUtils.class, "deviceId", null);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		telephony.setSimSerialNumber(null);
		telephony.setDeviceId(null);
		assertNull(DeviceUtils.getDeviceId());
		telephony.setDeviceId("861234567890123");
		assertEquals("ffffffff-863b-0bee-18f3-437900000000", DeviceUtils.getDeviceId());
	}

	@Test
	public void appIdentityFromTheManifest() {
		// Channel and app ID are both read from the manifest.
		assertEquals("uc_official", DeviceUtils.getChannelId());
		assertEquals("20150", DeviceUtils.getAppId());
	}

	@Test
	public void copyAndLuaLog() {
		// copy puts the text in the first item of the primary clip.
		assertTrue(DeviceUtils.copy("邀请码 X7K2"));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 X7K2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// A null message writes nothing, so exactly one entry appears under the "lua log" tag.
		DeviceUtils.log4Lua(null);
		DeviceUtils.log4Lua("scene loaded");
		assertEquals(1, ShadowLog.getLogsForTag("lua log").size());
		assertEquals("scene loaded", ShadowLog.getLogsForTag("lua log").get(0).msg);
	}
}
