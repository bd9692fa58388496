/*
 * Robolectric tests for the com.game.utils helpers: JSON building and parsing, SdkPayInfo parsing,
 * memory figures in megabytes, and ProgressUtil dialogs. ShadowProcessMemory replaces only
 * ActivityManager.getProcessMemoryInfo, and @Config applies it to the memory test alone. The other
 * tests use Robolectric's default shadows.
 */
package com.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Debug;

import com.torsalix.fight.AppActivity;
import com.torsalix.fight.uc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/** Robolectric has no process memory; this reports a fixed 200 MB of private dirty pages. */
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			// MemoryInfo fields are in kilobytes, so 150×1024 plus 50×1024 KB is 200 MB once the
			// total is divided by 1024.
			info.dalvikPrivateDirty = 150 * 1024;
			info.nativePrivateDirty = 50 * 1024;
			return new Debug.MemoryInfo[] { info };
		}
	}

	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void jsonHelpers() {
		// createJSON builds a one-key object, and a null key is expected to throw a
		// RuntimeException.
		assertEquals("{\"uid\":\"u-1\"}", JSONUtil.createJSON("uid", "u-1").toString());
		assertThrows(RuntimeException.class, () -> JSONUtil.createJSON(null, "u-1"));

		// getJsonUID returns the "uid" string. It returns "" for both truncated JSON and a missing
		// key, so callers can't tell the two apart.
		assertEquals("10086", JSONUtil.getJsonUID("{\"uid\":\"10086\",\"name\":\"n\"}"));
		assertEquals("", JSONUtil.getJsonUID("{\"uid\":\"100"));
		assertEquals("", JSONUtil.getJsonUID("{\"name\":\"n\"}"));
	}

	@Test
	public void payInfoFromJson() {
		// Every field comes back as a string in the order given, including the numeric amount 6 as
		// "6".
		SdkPayInfo info = SdkPayInfo.parseJsonData("{\"amount\":6,\"id\":\"p1\",\"name\":\"60 gems\",\"desc\":\"gems\","
				+ "\"pay_time\":\"20261218\",\"vip_level\":\"3\",\"role_id\":\"r9\",\"role_name\":\"Hero\","
				+ "\"team_level\":\"42\",\"curServerName\":\"S1\",\"curServerId\":\"101\"}");
		assertEquals("6|p1|60 gems|gems|20261218|3|r9|Hero|42|S1|101", String.join("|", info.getAmount(), info.getId(),
				info.getName(), info.getDesc(), info.getPayTime(), info.getVipLevel(), info.getRoleId(),
				info.getRoleName(), info.getTeamLevel(), info.getCurServerName(), info.getCurServerId()));

		// A missing amount gives "". Unparseable JSON still returns an object, but with a null
		// amount.
		assertEquals("", SdkPayInfo.parseJsonData("{\"id\":\"p1\"}").getAmount());
		assertNull(SdkPayInfo.parseJsonData("{\"amount\":").getAmount());
	}

	@Test
	@Config(shadows = ShadowProcessMemory.class)
	public void memoryFiguresInMegabytes() {
		// 200 is the shadow's 150 + 50 MB. availMem of 512×1024×1024 bytes reading as 512 shows
		// getAvailMemory divides bytes by 1024 twice.
		assertEquals(200, MemoryTools.getCurProcessMemInfo());
		assertTrue(MemoryTools.getTotalMemory() > 0);

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(512, MemoryTools.getAvailMemory());
	}

	@Test
	public void progressDialogs() {
		// Passing null as the title to setText keeps the old title. dismiss(null) is allowed, and
		// show with a null context returns null rather than a dialog.
		ProgressDialog dialog = ProgressUtil.show(activity, "更新", "正在下载");
		assertTrue(dialog.isShowing());
		ProgressUtil.setText(dialog, null, "下载完成");
		assertEquals("更新", shadowOf(dialog).getTitle().toString());
		assertEquals("下载完成", shadowOf(dialog).getMessage().toString());
		ProgressUtil.dismiss(dialog);
		assertFalse(dialog.isShowing());
		ProgressUtil.dismiss(null);
		assertNull(ProgressUtil.show(null, "更新", "正在下载"));

		assertEquals(activity.getString(R.string.loading),
				shadowOf(ProgressUtil.show(activity, R.string.app_name, R.string.loading)).getMessage().toString());

		// setText with a listener replaces the first one, and a later null listener keeps the
		// second. Cancelling therefore adds only 10, never 1.
		AtomicInteger cancels = new AtomicInteger();
		ProgressDialog cancelable = ProgressUtil.show(activity, R.string.app_name, R.string.loading, d -> cancels.incrementAndGet());
		DialogInterface.OnCancelListener second = d -> cancels.addAndGet(10);
		ProgressUtil.setText(cancelable, "t", null, second);
		assertEquals("t", shadowOf(cancelable).getTitle().toString());
		ProgressUtil.setText(cancelable, null, null, null);
		cancelable.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(10, cancels.get());
	}
}
