/*
 * Checks how SDKCallback routes an SDK result to Lua. The result should reach the Lua function
 * registered for its interface as a string, and that function is then released. The
 * Cocos2dxLuaJavaBridge used here logs each call and release under its own tag, and luaCalls reads
 * those entries back in order.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsalix.fight.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKCallbackTest {

	@Before
	public void start() {
		Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void resultsReachTheRegisteredLuaFunction() {
		// Five distinct IDs make each route visible. A login success goes to the login ID (12),
		// not the fail ID (13). A pay failure still goes to the single pay ID (15).
		SDKCallback callback = SDKCallback.getInstance();
		callback.setInitCallback(11);
		callback.setLoginCallback(12);
		callback.setLoginFailCallback(13);
		callback.setLogoutCallback(14);
		callback.setPayCallback(15);

		callback.luaCallback(BaseSDKConfig.InterfaceType.kLogin, BaseSDKConfig.StatusType.kStatusSucc, "{\"uid\":\"u1\"}");
		callback.luaCallback(BaseSDKConfig.InterfaceType.kPay, BaseSDKConfig.StatusType.kStatusFail, "pay failed");
		assertEquals("[call 12 {\"uid\":\"u1\"}, release 12, call 15 pay failed, release 15]", luaCalls().toString());

		// The log is cleared so only these two calls count. Pay-info and update results have no
		// registered function, so nothing reaches Lua.
		ShadowLog.clear();
		callback.luaCallback(BaseSDKConfig.InterfaceType.kGetPayInfo, BaseSDKConfig.StatusType.kStatusSucc, "info");
		callback.luaCallback(BaseSDKConfig.InterfaceType.kUpdate, BaseSDKConfig.StatusType.kStatusSucc, "update");
		assertTrue(luaCalls().isEmpty());
	}

	private static List<String> luaCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
