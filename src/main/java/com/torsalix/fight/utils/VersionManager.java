/*
 * Downloads an update APK on a background thread into an external-storage cache folder, checks
 * that its signatures match the installed package, then opens the system installer. The download
 * thread writes progress and state to volatile statics, and other threads poll them through
 * getProgress and getState. State runs 0 idle, 1 downloading, 2 installing and 3 installer
 * launched, with -1 on any failure. setContext must run first, because the install, signature and
 * version lookups all go through the stored activity and package name.
 */
package com.torsalix.fight.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.torsalix.fight.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/** 版本管理
 */
public class VersionManager {

	/**
	 * Percentage from 0 to 100 written by the download thread; volatile so polling threads see
	 * each update.
	 */
	private static volatile int mCurProgress = 0;
	private static volatile int mState = 0;
	private static String mApkName = "NewVersion.apk";
	private static AppActivity mActivity = null;
	private static String mApkAddr = "";
	/**
	 * setContext replaces this with the running app's package, which the signature and version
	 * lookups query.
	 */
	private static String mPackageName = "org.inchstudio.inch_client";

	public static void setContext(AppActivity activity) {
		mActivity = activity;
		mPackageName = mActivity.getPackageName();
	}

	public static void downApk(String apkAddr) {
		mApkAddr = apkAddr;
		// Set before the thread starts, so a poll right after this call already reports
		// downloading.
		mState = 1;
        try {
			new Thread(new Runnable() {
                  @Override
                  public void run() {
              		   String apkPath = getSavePath();
            		   // The save path ends in a slash, so appending the name gives the full file
            		   // path; an empty path from getSavePath makes it relative.
            		   String saveFileName = apkPath + mApkName;
                	   createDir(apkPath);
                	   // Any earlier download is removed before the new one is written.
                	   deleteFile(saveFileName);
                	   try {
                		   Log.e("downApk", mApkAddr);
                		   URL url = new URL(mApkAddr);
                		   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                		   // The five-second limit covers only connecting; no read timeout is set
                		   // here.
                		   conn.setConnectTimeout(5*1000);
                		   // Can be -1 when the server sends no length, which the progress guard
                		   // below handles.
                		   int length = conn.getContentLength();
                		   InputStream is = conn.getInputStream();
                		   File apkFile = new File(saveFileName);
                		   FileOutputStream fos = new FileOutputStream(apkFile);
                		   int count = 0;
                		   byte buf[] = new byte[1024];
                		   do {
                			   int numread = is.read(buf);
                			   // Adds before the end check, so at end of stream count drops by
                			   // one, but the loop exits before count is used again. For example,
                			   // with length 2048, after 1536 bytes progress reads 75.
                			   count += numread;
                			   if (numread == -1) {
                				   Log.e("downApk", "更新下载完毕");
                				   break;
                			   }
                			   // The float cast keeps the fraction. With 512 of 1024 bytes, int
                			   // division gives 0, but this gives 50.
                			   // With no length (-1) or 0 the share is unknown, so progress stays.
                			   if (length > 0) {
                				   mCurProgress = (int) (((float) count / length) * 100);
                			   }
                			   // 写入文件
                			   fos.write(buf, 0, numread);
                		   } while (true);
                		   fos.close();
                		   is.close();
                		   // Runs on the download thread once the file is complete, so state moves
                		   // from 1 to 2 without returning to the caller.
                		   installApk();
                	   } catch (Exception e) {
                		   e.printStackTrace();
                		   // A network or file error ends the thread with state -1.
                		   mState = -1;
                	   }
                  }
              }).start();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	private static void deleteFile(String fileName) {
		try {
			File file = new File(fileName);
			if (file.exists()) {
				if (file.delete()) {
					Log.e("deleteFile", fileName + " delete suc");
				} else {
					Log.e("deleteFile", fileName + " delete fail");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates only the last folder of the path, so a missing parent leaves the folder absent.
	 */
	public static void createDir(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State 3 means the install screen was requested, not that installation finished.
	 */
	public static void installApk() {
		mState = 2;
		Log.e("installApk", "开始安装更新");
		try {
			// 获取当前sdcard存在路径
			String apkPath = getSavePath();
			String saveFileName = apkPath + mApkName;
			File file = new File(saveFileName);
			if (!file.exists()) {
				Log.e("installApk", "apk not exists");
			}
			// A mismatched or unreadable archive stops here with state -1, and the installer is
			// never opened.
			if (!hasSameSignature(saveFileName)) {
				Log.e("installApk", "apk signature mismatch");
				mState = -1;
				return;
			}
			// 安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			mState = -1;
			return;
		}
		mState = 3;
	}

	/**
	 * Compares signatures as sets, so order and repeats don't matter. An archive or installed
	 * package with no signatures gives false, and a missing installed package throws to the
	 * caller.
	 */
	private static boolean hasSameSignature(String archivePath) throws PackageManager.NameNotFoundException {
		PackageManager pm = mActivity.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		PackageInfo installedInfo = pm.getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
		if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
				.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
	}

	public static int getState() {
		Log.e("getState", "" + mState);
		return mState;
	}

	public static int getProgress() {
		return mCurProgress;
	}

	/**
	 * Falls back to 1 when the activity is unset or the lookup fails.
	 */
	public static int getVersionCode() {
		 int cur_ver = 1;
         try {
        	 PackageInfo packInfo = mActivity.getPackageManager().getPackageInfo(mPackageName, 0);
        	 cur_ver = packInfo.versionCode;
        	 Log.e("getVersionCode", "versionCode:" + cur_ver);
         } catch (Exception e) {
              e.printStackTrace();
         }
         return cur_ver;
	}
	
	/**
	 * Falls back to "1.0" in the same cases.
	 */
	public static String getVersionName() {
		String cur_ver = "1.0";
        try {
       	 PackageInfo packInfo = mActivity.getPackageManager().getPackageInfo(mPackageName, 0);
       	 cur_ver = packInfo.versionName;
       	 Log.e("getVersionName", "versionName:" + cur_ver);
        } catch (Exception e) {
             e.printStackTrace();
        }
        return cur_ver;
	}

	/**
	 * Returns a folder under external storage ending in a slash, or an empty string if the lookup
	 * throws.
	 */
	public static String getSavePath() {
		String apkPath = "";
		try {
			apkPath = Environment.getExternalStorageDirectory().getPath() + "/LieDou_cache/";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkPath;
	}

	/**
	 * Returns the version name of a previously downloaded APK, or null when no file exists or the
	 * archive cannot be parsed.
	 */
	public static String getCacheVersionName() {
		String apkPath = getSavePath();
		String saveFileName = apkPath + mApkName;
		String version = null;
		try {
			File file = new File(saveFileName);
			if (file.exists()) {
				PackageManager pm = mActivity.getPackageManager();
				PackageInfo packInfo = pm.getPackageArchiveInfo(saveFileName, PackageManager.GET_ACTIVITIES);
				if (packInfo != null) {
					version = packInfo.versionName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
