/*
 * Robolectric tests for GamePackage and NativeLoader, each run after a fresh AppActivity launch so
 * the static helpers already hold that activity. Every test sets up platform state through
 * Robolectric shadows (connectivity, Wi-Fi, telephony, Build fields, storage, logs) and then
 * checks the value, dialog or intent a helper produces. Some helpers cache their result in a
 * private static field, so freshUid and freshModuleName clear that field by reflection before each
 * call. Without the reset, every later assertion in a test would see the first cached answer.
 */
package com.game.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ImageView;

import com.torsalix.fight.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GamePackageTest {

	private AppActivity activity;

	@Before
	public void start() {
		// setupActivity runs onCreate, which loads the native library and passes the activity to
		// GamePackage.init, DeviceUtils and VersionManager, so every test starts with the helpers
		// bound to this activity.
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void loadingDialogShowsHidesAndIsReused() throws Exception {
		// A time of 0 means no timed hide, so the dialog stays up with its frame animation running
		// until hideLoading is called.
		GamePackage.showLoading(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = (ImageView) dialog.findViewById(R.id.loadingImageView);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		GamePackage.hideLoading();
		assertFalse(dialog.isShowing());

		// The second show is expected to reuse the first dialog rather than build a new one. With
		// 2 seconds it is still showing after 1 second of main-looper time and hidden after the
		// second.
		GamePackage.showLoading(2);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(dialog.isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(dialog.isShowing());

		// From the game thread, a hide right after a show still wins.
		Thread game = new Thread(() -> {
			GamePackage.showLoading(0);
			GamePackage.hideLoading();
		});
		game.start();
		game.join();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checkNetworkPromptsForSettingsWhenOffline() {
		// A connected Wi-Fi network passes the check, and no alert is created.
		setActiveNetwork(ConnectivityManager.TYPE_WIFI, 0);
		assertTrue(GamePackage.checkNetwork());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no active network, checkNetwork returns false and shows an alert with an exit and a
		// settings button. Clicking settings is expected to start the system settings screen for a
		// result.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertFalse(GamePackage.checkNetwork());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("网络未连接,请设置网络", shadowOf(alert).getMessage());
		assertEquals("退出", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		Button settings = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("设置", settings.getText());
		settings.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("android.settings.SETTINGS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void networkTypeFollowsTypeAndSubtype() {
		// getNetworkType maps the active network's type and subtype to a code: Wi-Fi gives 1, EDGE
		// 2, UMTS 3 and LTE 4. With no active network it gives 0.
		assertEquals(1, networkType(ConnectivityManager.TYPE_WIFI, 0));
		assertEquals(2, networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals(3, networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
		assertEquals(4, networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		assertTrue(GamePackage.isNetworkAvailable());

		// A Wi-Fi network that is still CONNECTING counts as unavailable here, so
		// isNetworkAvailable needs the connected state and not just an active network.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(GamePackage.isNetworkAvailable());
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertEquals(0, GamePackage.getNetworkType());
	}

	@Test
	public void rebootStartsTheLauncherThenExits() {
		// This manager permits everything except exit, which it turns into a SecurityException
		// carrying the status. rebootAPP's exit(0) then reaches the catch instead of ending the
		// test JVM. The previous manager is restored in finally so later tests are unaffected.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			GamePackage.rebootAPP();
			fail("rebootAPP returned without exiting");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// Before exiting, rebootAPP must have started AppActivity again with CLEAR_TOP and
		// NEW_TASK. Masking the flags ignores any others it adds.
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
		assertEquals(flags, launch.getFlags() & flags);
	}

	@Test
	public void deviceDescription() {
		// getDeviceInfo joins brand, manufacturer, model and release with "#", keeping the space
		// inside the model.
		ShadowBuild.setBrand("Brand");
		ShadowBuild.setManufacturer("Maker");
		ShadowBuild.setModel("Model 7");
		ShadowBuild.setVersionRelease("15");
		assertEquals("Brand#Maker#Model 7#15", GamePackage.getDeviceInfo());
		assertEquals("320*470", GamePackage.getDisplayMetrics());
		setMacAddress("AA:BB:CC:DD:EE:FF");
		assertEquals("AA:BB:CC:DD:EE:FF", GamePackage.getMACAddress());

		// The SD card counts as present only while external storage reports MEDIA_MOUNTED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(GamePackage.isExistSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(GamePackage.isExistSDCard());
	}

	@Test
	public void uidFallsBackAndKeepsTheEmulatorId() throws Exception {
		// getUid falls back step by step. It starts with the telephony device ID, lower-cased. An
		// all-zero ID, or a missing phone-state permission, moves it on to Build.SERIAL, also
		// lower-cased.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("35ABCDEF012345");
		assertEquals("35abcdef012345", freshUid());

		shadowOf(telephony).setDeviceId("000000000000000");
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SERIAL9");
		assertEquals("serial9", freshUid());
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals("serial9", freshUid());

		// With the serial "unknown", the Wi-Fi MAC is used unchanged.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
		setMacAddress("AA:BB:CC:DD:EE:FF");
		assertEquals("AA:BB:CC:DD:EE:FF", freshUid());

		// With the 02:00:00:00:00:00 MAC, getUid makes an "emulator" ID with 32 more characters
		// and stores it in the "AUC" preferences under "device_ID". That stored ID is returned
		// again after the cache is cleared, even when the MAC changes.
		setMacAddress("02:00:00:00:00:00");
		String emulatorId = freshUid();
		assertTrue(emulatorId, emulatorId.matches("emulator[0-9a-t]{32}"));
		assertEquals(emulatorId, activity.getSharedPreferences("AUC", Context.MODE_PRIVATE).getString("device_ID", null));
		setMacAddress("");
		assertEquals(emulatorId, freshUid());
	}

	@Test
	public void appIdentityFromTheManifest() {
		// Both values are read from the app's manifest and resources, not from device state.
		assertEquals("Torsalix Fight", GamePackage.getAppName());
		assertEquals("001008", GamePackage.getChannelID());
	}

	@Test
	public void nativeLoaderForcesTheV5LibraryOnListedDevices() throws Exception {
		// For this manufacturer and GT-P7510, the loader logs a forced downgrade. GT-P7500 gets no
		// downgrade message yet still logs the v5 load. Both end with the module name moshou. The
		// log is cleared in between so the first case's message can't satisfy the second check.
		ShadowBuild.setManufacturer("Samsung");
		ShadowBuild.setModel("GT-P7510");
		assertEquals("moshou", freshModuleName());
		assertTrue(logged("Native Loader: Forced downgrade"));

		ShadowLog.clear();
		ShadowBuild.setModel("GT-P7500");
		assertEquals("moshou", freshModuleName());
		assertFalse(logged("Native Loader: Forced downgrade"));
		assertTrue(logged("Native Loader: Loading ARM v5 Libraries"));
	}

	/**
	 * True only for an exact message match among entries logged under the NativeLoader tag.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeLoader")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	private static String freshModuleName() throws Exception {
		// Resets loadedSoName so the next call repeats the device check rather than returning the
		// name stored by onCreate's load.
		setStatic(NativeLoader.class, "loadedSoName", "");
		return NativeLoader.getLoadedModuleName();
	}

	private static String freshUid() throws Exception {
		// A null mDeviceId makes getUid work out the ID again instead of returning the cached one.
		setStatic(GamePackage.class, "mDeviceId", null);
		return GamePackage.getUid();
	}

	/**
	 * Writes a private static field: setAccessible lifts the access check, and the null receiver
	 * works because the field is static.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * The MAC is planted in the connection info of the application context's WifiManager.
	 */
	private void setMacAddress(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The network is marked CONNECTED and available (the true argument), with the given type and
	 * subtype.
	 */
	private void setActiveNetwork(int type, int subtype) {
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	private int networkType(int type, int subtype) {
		setActiveNetwork(type, subtype);
		return GamePackage.getNetworkType();
	}
}
