/*
 * Tests VersionManager's download-and-install flow against a local HttpServer. The server serves
 * 3000 bytes of value 7 at /NewVersion.apk and is stopped after each test. download starts downApk
 * and polls getState while it stays 1 or 2, up to 100 times every 100 ms (about 10 seconds). It
 * then returns whatever state it reached.
 */
package com.torsalix.fight.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.torsalix.fight.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

	private AppActivity activity;
	private HttpServer server;
	private final byte[] apk = new byte[3000];

	@Before
	public void start() throws Exception {
		activity = Robolectric.setupActivity(AppActivity.class);
		Arrays.fill(apk, (byte) 7);
		// Port 0 lets the system pick a free port. download reads it back from server.getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/NewVersion.apk", exchange -> {
			// The response declares exactly apk.length bytes and closes the exchange so the client
			// sees the end of the body.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void versionCodeFromTheManifest() {
		assertEquals(2, VersionManager.getVersionCode());
	}

	@Test
	public void downloadInstallsOnlyASameSignedArchive() throws Exception {
		File saved = new File(VersionManager.getSavePath() + "NewVersion.apk");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		PackageInfo archive = new PackageInfo();
		archive.versionName = "1.0.3";
		archive.signatures = new Signature[] { new Signature("0a0b0c") };
		// The archive info is registered at the path downApk saves to, with the same signature as
		// the installed package.
		packages.setPackageArchiveInfo(saved.getPath(), archive);
		PackageInfo installed = packages.getInternalMutablePackageInfo(activity.getPackageName());
		installed.signatures = new Signature[] { new Signature("0a0b0c") };

		// A same-signed download ends in state 3 with the bytes saved intact and progress at 100.
		// The cached version name comes from the archive, and a VIEW intent for the file is
		// started with the package-archive type.
		assertEquals(3, download());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertEquals(100, VersionManager.getProgress());
		assertEquals("1.0.3", VersionManager.getCacheVersionName());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Once the installed signature differs, the download ends in state -1 and no install
		// intent is started.
		installed.signatures = new Signature[] { new Signature("0d0e0f") };
		assertEquals(-1, download());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private int download() throws InterruptedException {
		VersionManager.downApk("http://127.0.0.1:" + server.getAddress().getPort() + "/NewVersion.apk");
		for (int i = 0; i < 100 && (VersionManager.getState() == 1 || VersionManager.getState() == 2); i++) {
			Thread.sleep(100);
		}
		return VersionManager.getState();
	}
}
