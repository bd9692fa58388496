/*
 * Chooses which of two native libraries to load and loads it. getLoadedModuleName picks the name
 * once and caches it: devices on a fixed manufacturer and model list get the base library, and
 * other devices get the v7a or base library depending on a NEON check. loadNative logs device
 * details, makes that choice, then loads the chosen library and retries with the base one if the
 * v7a load fails.
 */
package com.game.lib;

import android.os.Build;
import android.util.Log;

public class NativeLoader {
    private static final String TAG = "NativeLoader";

    private static final String mStrSoFile = "moshou";
    private static final String mStrSoFileV7A = "moshou-v7a";
    /**
     * Chosen library name shared by both public methods; it stays empty until the first
     * getLoadedModuleName call sets it.
     */
    private static String loadedSoName = "";

    public static String getLoadedModuleName() {
        if (!loadedSoName.equals("")) {
            return loadedSoName;
        }

        boolean forceDowngrade = explicitlyForceArm5();
        if (forceDowngrade) {
            Log.e(TAG, "Native Loader: Forced downgrade");
            loadedSoName = mStrSoFile;
        } else {
            boolean hasNeon = detectiveSaysHasNeon();
            if (hasNeon) {
                loadedSoName = mStrSoFileV7A;
            } else {
                Log.e(TAG, "Native Loader: Loading ARM v5 Libraries");
                loadedSoName = mStrSoFile;
            }
        }

        return loadedSoName;
    }

    public static void loadNative() {
        debugDumpInfo();
        getLoadedModuleName();
        // Reads the cached field, so the call above must run first.
        if (loadedSoName.equals(mStrSoFileV7A)) {
            try {
                System.loadLibrary(mStrSoFileV7A);
            }
            catch( UnsatisfiedLinkError e)
            {
                Log.e(TAG, ".. Loading ARM v7 Libraries failed\n... attempting to load v5 library;\n... Developer intentional? Production should not fail");
                // If this fallback load fails too, the UnsatisfiedLinkError reaches the caller.
                System.loadLibrary(mStrSoFile);
            }
        }
        else {
            Log.e(TAG, "Native Loader: Loading ARM v5 Libraries");
            System.loadLibrary(mStrSoFile);
        }
    }

    //TODO: Develop Neon Detection Routine.
    private static final boolean detectiveSaysHasNeon() {
        return false;
    }

    /**
     * Pairs of manufacturer and model, each compared in full and ignoring case.
     */
    private static final String[][] forceArmFive_MfgList = {
            { "motorola", "xoom" },
            { "samsung", "gt-p7510" },
            { "sony", "sony tablet s" }
    };
    private static boolean explicitlyForceArm5() {
        // mfg/model names of devices that must load the ARMv5 library

        String currDeviceMakerName = Build.MANUFACTURER;
        String currDeviceModelName = Build.MODEL;

        int numDevices = forceArmFive_MfgList.length;
        for (int i = 0; i < numDevices; ++i) {
            String mfg = forceArmFive_MfgList[i][0];
            String mod = forceArmFive_MfgList[i][1];
            // Both fields must match: MANUFACTURER "Samsung" with MODEL "GT-P7510" matches the
            // second entry, but another model from the same maker does not.
            if (currDeviceMakerName.compareToIgnoreCase(mfg) == 0 && currDeviceModelName.compareToIgnoreCase(mod) == 0) {
                // Need to explicitly load ARMv5
                return true;
            }
        }

        // else it looks like a normal device
        return false;
    }

    private static final void debugDumpInfo() {
        String osInfo = "  OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")\n";
        String apiInfo = "  API Level: " + Build.VERSION.SDK_INT + "\n";
        String deviceInfo = "  Device: " + Build.DEVICE + "\n";
        String modelInfo = "  Model: " + Build.MODEL + "\n";
        String productInfo = "  Product: " + Build.PRODUCT;
        // Logged at error level, so the device details show up even in logs filtered to errors.
        Log.e(TAG, "Device Info: \n" + osInfo + apiInfo + deviceInfo + modelInfo + productInfo);
    }
}
