package com.torsalix.fight;

import android.app.Activity;
import android.os.Bundle;

import com.game.lib.GamePackage;
import com.game.lib.NativeLoader;
import com.torsalix.fight.utils.DeviceUtils;
import com.torsalix.fight.utils.SDKPlatformConfig;
import com.torsalix.fight.utils.VersionManager;

/**
 * The launcher activity: loads the native library and hands itself to the helpers that the Lua
 * scripts call.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NativeLoader.loadNative();
		GamePackage.init(this);
		DeviceUtils.setContext(this);
		DeviceUtils.setSDKPlatform(SDKPlatformConfig.SDK_PLATFORM_UC);
		VersionManager.setContext(this);
	}
}
