/*
 * Checks that launching AppActivity wires every helper. GamePackage should hold the activity and
 * DeviceUtils report the "uc" platform. NativeLoader should have loaded moshou, and VersionManager
 * should read the version name 1.0.2.
 */
package com.torsalix.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.game.lib.GamePackage;
import com.game.lib.NativeLoader;
import com.torsalix.fight.utils.DeviceUtils;
import com.torsalix.fight.utils.VersionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startJoinsTheParts() {
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		assertSame(activity, GamePackage.getActivity());
		assertEquals("uc", DeviceUtils.getSDKPlatform());
		assertEquals("moshou", NativeLoader.getLoadedModuleName());
		assertEquals("1.0.2", VersionManager.getVersionName());
	}
}
