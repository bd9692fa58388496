/*
 * Reports memory figures in megabytes. Process private dirty memory and device available memory
 * come through ActivityManager from the game activity, and total RAM comes from the first line of
 * /proc/meminfo.
 */
package com.game.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.game.lib.GamePackage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryTools {

	/**
	 * 获得当前进程的内存使用情况
	 * 
	 * @return 当前内存大小
	 */
	public static int getCurProcessMemInfo()
	{ 
	  ActivityManager activityManager = (ActivityManager) GamePackage.getActivity().getSystemService(Context.ACTIVITY_SERVICE); 
	  int pid = android.os.Process.myPid(); 
	  Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(new int[] { pid }); 
	  
	  int memSize = memInfos[0].getTotalPrivateDirty();

	  // The figure is in kilobytes, so 204800 becomes 200.
	  return memSize / 1024; //返回MB单位的内存大小
	}
	
	/**
	 * 获得当前总内存容量
	 */
	public static int getTotalMemory() {
		long total = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String totalString = br.readLine();
			String[] tokens = totalString.split("\\s+");
			// The first line reads like "MemTotal: 2048000 kB", where tokens[1] is the kilobyte
			// count and gives 2000 below; an IOException leaves total at 0, so 0 is returned.
			total = Integer.valueOf(tokens[1]).longValue();
			br.close();
		} catch (IOException e) {
		}

		return (int) (total / 1024);
	}
	
	/**
	 * 获得当前可用内存容量
	 */
	public static int getAvailMemory() {
		ActivityManager am = (ActivityManager) GamePackage.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return (int) (mi.availMem / 1024 / 1024);
	}
}
