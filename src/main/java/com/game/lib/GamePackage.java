/*
 * Static helpers that share one Activity, stored by init, and use it for UI, device, network and
 * package queries on the Android platform. init must run before any helper that reads that
 * Activity. Loading dialogs are posted to the UI thread and reuse one lazily created dialog.
 * getUid builds a device ID from a chain of sources and caches it, while the other getters read
 * platform state afresh on each call.
 */
package com.game.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.game.utils.CustomProgressDialog;
import com.game.utils.NetworkUtil;

import java.util.Locale;

public class GamePackage {

	/**
	 * Set only by init; most helpers below dereference it, so calling them first throws a
	 * NullPointerException.
	 */
	private static Activity sActivity = null;
	public static void init(Activity activity){
		sActivity = activity;
	}
	
	public static Activity getActivity(){
		return sActivity;
	}
	
	/**
	 * Created by the first showLoading and reused by later calls; hideLoading does nothing until
	 * then.
	 */
	private static CustomProgressDialog progressDialog = null;
	/**
	 * The dialog is created and shown inside the posted Runnable because dialogs must be touched
	 * on the UI thread, so callers on any thread may use this.
	 */
	public static void showLoading(final int showtime){
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(sActivity);
				}
				progressDialog.showInTime(showtime);
			}
		});
    }
    
    public static void hideLoading(){
        // Posted like showLoading, so it runs on the UI thread after any show still pending.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != progressDialog) {
                    progressDialog.hide();
                }
            }
        });
    }

    /**
     * Returns false at once while the dialog is still open; it does not wait for the user's
     * choice. The first button opens system settings with request code 0, and the second ends the
     * process.
     */
    public static boolean checkNetwork(){
		if (NetworkUtil.isNetConnected(sActivity) == false) {
			AlertDialog.Builder ab = new AlertDialog.Builder(sActivity);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					sActivity.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
			return false;
		}
		return true;
	}

    public static void rebootAPP() {
		// Relaunches the app's launch activity with CLEAR_TOP and NEW_TASK, then ends the current
		// process with System.exit.
		Intent i = sActivity.getPackageManager().getLaunchIntentForPackage(sActivity.getPackageName());  
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);  
		sActivity.startActivity(i);  
		System.exit(0);
	}

    public static String getDeviceInfo() {
		// Joins four build fields with '#', giving a string of the form
		// brand#manufacturer#model#release.
		return getDeviceBrand() + "#" + getDeviceManufacturer() + "#" + getDeviceModel() + "#" + getAndroidVersion();
	}
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns Build.USER, the build's user field, not a name the user gave the device.
	 */
	public static String getDeviceName() {
		return Build.USER;
	}

	/**
	 * Cache for getUid; it is set to null after a failing call, so the next call tries again.
	 */
	private static String mDeviceId = null;
	/**
	 * Tries, in order, the telephony device ID, Build.SERIAL, the Wi-Fi MAC address and a stored
	 * random ID, moving on whenever a source is null, empty or one of the listed placeholder
	 * values. The first usable result is cached and returned, and any exception on the way yields
	 * null.
	 */
	public static String getUid() {
		if (mDeviceId != null)
			return mDeviceId;
		
		try {
		    TelephonyManager telephonyManager = (TelephonyManager)sActivity.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				if(null != telephonyManager)
					mDeviceId = telephonyManager.getDeviceId();
			} catch (Exception e) {
				// Denied or unsupported on this platform: go on to the next source.
				e.printStackTrace();
			}

			// True while the current candidate is unusable; each later stage runs only while it is
			// set.
			boolean emulatorID = false;
			if(mDeviceId == null ){
				emulatorID = true;
			}else if(mDeviceId.length() == 0 || mDeviceId.equals("000000000000000") || mDeviceId.equals("0")){
				//垃圾ID
				emulatorID = true;
			}else{
				mDeviceId = mDeviceId.toLowerCase();
			}
			
			// Build.SERIAL exists only from Gingerbread on, hence the SDK check.
			if (emulatorID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Gingerbread or higher:
				mDeviceId = Build.SERIAL;
				if(mDeviceId == null ){
					emulatorID = true;
				}else if(mDeviceId.length() == 0 || mDeviceId.equals("000000000000000") || mDeviceId.equals("0") || mDeviceId.equals("unknown")){
					//垃圾ID
					emulatorID = true;
				}else{
					mDeviceId = mDeviceId.toLowerCase();
					emulatorID = false;
				}
			}
			
			if (emulatorID) {
				// The MAC address is kept as returned, without lowercasing. Newer platforms give
				// every app the same placeholder MAC, which is no ID either.
				mDeviceId = getMACAddress();
				if(mDeviceId == null || mDeviceId.length() == 0 || mDeviceId.equals("000000000000000") || mDeviceId.equals("0") || mDeviceId.equals("unknown") || mDeviceId.equals("02:00:00:00:00:00")) {
					emulatorID = true;
				}else {
					emulatorID = false;
				}
			}
			
			//如果以上方式都获取不到用一个默认标识
			if(emulatorID){
				// Reuses the ID stored on an earlier run, so this fallback stays the same across
				// launches as long as the app's preferences are kept.
				SharedPreferences settings = sActivity.getSharedPreferences(AUC_PREFERENCE, Context.MODE_PRIVATE);
				StringBuffer buff = new StringBuffer();
				buff.append("EMULATOR");
				String deviceId = settings.getString(PREF_EMULATOR_DEVICE_ID, null);
				if (deviceId == null || deviceId.equals("")) {
					String constantChars = "1234567890abcdefghijklmnopqrstuvw";
					for (int i=0; i<32; i++) {
						// Gives 0 to 99, and modulo 30 keeps the index at 0 to 29, so only the
						// first 30 characters are used. Example: a random value of 0.457 gives 45,
						// and 45 % 30 = 15 picks 'f'.
						int randomChar = (int)(100 * Math.random());
						buff.append(constantChars.charAt(randomChar%30));
					}
					// Lowercasing also turns the prefix into "emulator", giving 8 + 32 = 40
					// characters.
					mDeviceId = buff.toString().toLowerCase();
					
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(PREF_EMULATOR_DEVICE_ID, mDeviceId);
					// commit writes synchronously, so the ID is stored before it is returned.
					editor.commit();
				} else {
					mDeviceId = deviceId;
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
			mDeviceId = null;
		}
		return mDeviceId;
	}

    /**
     * True only for an active network that is both connected and in the CONNECTED state; a missing
     * service or any exception gives false.
     */
    public static boolean isNetworkAvailable() {
		boolean isAvailable = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager)sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
					isAvailable = true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return isAvailable;
	}
	
	public static enum NetworkType {
		kNetworkTypeUnavailable,
		kNetworkTypeWIFI,
		kNetworkType2G,
		kNetworkType3G,
		kNetworkType4G,
	}
	/**
	 * Returns the ordinal of NetworkType: 0 unavailable, 1 Wi-Fi, 2 2G, 3 3G, 4 4G. Example: an
	 * active mobile connection with subtype UMTS matches none of the first three checks and
	 * returns 3.
	 */
	public static int getNetworkType() {
    	NetworkType type = NetworkType.kNetworkTypeUnavailable;
        if (isNetworkAvailable()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();      
            // The 2G and 4G subtype checks run before the mobile one, so any other TYPE_MOBILE
            // connection reports 3G.
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { 
            	//WIFI
            	type = NetworkType.kNetworkTypeWIFI;
            }
            else if (activeNetInfo != null && (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)) {
            	type = NetworkType.kNetworkType2G;
            }
            else if (activeNetInfo != null && activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
            	//4G
            	type = NetworkType.kNetworkType4G;
            } else if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) { 
            	//MOBILE
            	type = NetworkType.kNetworkType3G;
            }
        }
        // Callers get the int, so reordering the enum constants changes the values they see.
        return type.ordinal();
    }
    
    /**
     * Reads the MAC from the current Wi-Fi connection info; getUid rejects the placeholder values
     * it may return.
     */
    public static String getMACAddress() {
    	WifiManager wifi = (WifiManager)sActivity.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo info = wifi.getConnectionInfo();
    	return info.getMacAddress();
    }
    
    public static boolean isExistSDCard() {
        // True only when external storage is mounted read-write; a read-only mount or any other
        // state gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static String getAppName() {
    	ApplicationInfo applicationInfo = sActivity.getApplicationInfo();
		// Resolves the application's label resource ID into its string.
		return sActivity.getResources().getString(applicationInfo.labelRes);
    }

	/**
	 * Preference file and key that hold getUid's generated fallback ID.
	 */
	private static final String AUC_PREFERENCE = "AUC";
	private static final String PREF_EMULATOR_DEVICE_ID = "device_ID";
	
	public static String getChannelID(){ 
		String channelID = "error";
		try {
			ApplicationInfo appi = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the integer meta-data entry "channelID"; only NameNotFoundException is caught,
			// so a missing entry or a non-integer value throws to the caller.
			Integer intChannelID = (Integer)appi.metaData.get("channelID");
			// Zero-pads to six digits, for example 1234 becomes "001234".
			channelID = String.format("%06d", (int)intChannelID);
		} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
		}
		return channelID;
	}
	
	public static String getDisplayMetrics(){
		Display display = sActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Formats the pixel size as width*height, for example "1080*1920"; the fixed locale keeps
		// the output independent of the device's default locale.
		return String.format(Locale.CHINESE, "%d*%d", width, height);
	}
}
