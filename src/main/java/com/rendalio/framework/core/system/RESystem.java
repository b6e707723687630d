/*
 * Gathers device facts for reporting: storage and memory sizes, CPU details from /proc/cpuinfo,
 * screen metrics and a browser-style user agent string. The methods share no state, and each reads
 * the platform or the proc file system itself. Results come back as bracketed text, plain strings
 * or two-slot long arrays in bytes.
 */
package com.rendalio.framework.core.system;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class RESystem {
	/**
	 * getCurrentUserAgent fills the single %s with the version, locale, model and build ID
	 * segment.
	 */
	private static final String UAschame = "Mozilla/5.0 (Linux; U; Android %s)"
			+ " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

	public String formatSize(long size) {
		float result = size;
		String suffix = null;
		// Sizes under 1024 stay unscaled with no suffix; otherwise the size is divided by 1024 up
		// to three times, e.g. 1572864 gives 1536, then 1.5, printed as 1.50MB.
		if (size >= 1024) {
			suffix = "KB";
			result = size / 1024f;
			if (result >= 1024) {
				suffix = "MB";
				result /= 1024;
			}
			if (result >= 1024) {
				suffix = "GB";
				result /= 1024;
			}
		}
		DecimalFormat formatter = new DecimalFormat();
		// Two fixed decimals, so 512 prints as 512.00.
		formatter.applyPattern("#0.00");
		final StringBuilder fileSize = new StringBuilder(formatter.format(result));
		if (suffix != null) {
			fileSize.append(suffix);
		}

		return String.valueOf(fileSize);
	}

	/**
	 * 获取CPU型号
	 */
	public String getCpuInfo() {
		StringBuffer sb = new StringBuffer();
		BufferedReader bufferedReader = null;
		sb.append("[");
		int cpuNum = 0;
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			int bufferSize = 8192;
			bufferedReader = new BufferedReader(fileReader, bufferSize);
			String value;
			while ((value = bufferedReader.readLine()) != null) {

				// 如果是空行 就先不处理
				if (value.equals("")) {
					continue;
				}
				// 取出值
				int pos = value.indexOf(":") + 1;
				// pos is 0 when a line has no colon, so the whole trimmed line is taken as the
				// value.
				String tmpValue = value.substring(pos, value.length()).trim();

				// The capitalised Processor line carries the model name, while each lowercase
				// processor line starts one logical CPU, so counting those lines gives the CPU
				// count.
				if (value.startsWith("Processor")) {
					sb.append("Processor:" + tmpValue + ",");
				} else if (value.startsWith("processor")) {
					cpuNum++;
				} else if (value.startsWith("BogoMIPS")) {
					sb.append("BogoMIPS:" + tmpValue + ",");
				}
			}
			// 只有完整读取后才追加CPU数量和结束符
			sb.append("cpuNum:" + (cpuNum != 0 ? cpuNum : 1));
			sb.append("]");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After an IOException the text is only "[" plus whatever was appended before, with no
		// count and no closing bracket.
		return sb.toString();
	}

	/**
	 * 获取当前useragent
	 */
	public String getCurrentUserAgent() {
		Locale locale = Locale.getDefault();
		StringBuffer buffer = new StringBuffer();
		// Version
		String version = Build.VERSION.RELEASE;
		buffer.append(version.length() > 0 ? version : "1.0");

		// Language
		String language = locale.getLanguage();
		// Adds a part such as "; en-us"; a locale with an empty country still gets the hyphen,
		// giving "; en-".
		if (language != null) {
			buffer.append("; ");
			buffer.append(language.toLowerCase());
			String country = locale.getCountry();
			if (country != null) {
				buffer.append("-");
				buffer.append(country.toLowerCase());
			}
		} else {
			buffer.append("; en");
		}
		// CodeName和model too
		if ("REL".equals(Build.VERSION.CODENAME)) {
			final String model = Build.MODEL;
			if (model.length() > 0) {
				buffer.append("; ");
				buffer.append(model);
			}
		}

		String codeName = Build.ID;
		if (codeName.length() > 0) {
			buffer.append(" Build/");
			buffer.append(codeName);
		}

		// E.g. release 4.4, locale en-US, model X1 and ID ABC123 give "Mozilla/5.0 (Linux; U;
		// Android 4.4; en-us; X1 Build/ABC123) AppleWebKit/...".
		return String.format(UAschame, buffer);
	}

	/**
	 * 获取当前屏幕尺寸信息
	 * 
	 * @param res
	 */
	public String getDisplayMetrics(Resources res) {
		StringBuffer sb = new StringBuffer();
		DisplayMetrics dm = new DisplayMetrics();
		dm = res.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xDpi = dm.xdpi;
		float yDpi = dm.ydpi;
		sb.append("[").append("screenSize:{").append("screenWidth:" + String.valueOf(screenWidth) + ",")
				.append("screenHeight:" + String.valueOf(screenHeight)).append("}").append(",")
				.append("density:" + density + ",").append("xdpi:" + String.valueOf(xDpi) + ",")
				.append("ydpi:" + String.valueOf(yDpi)).append("]");
		return sb.toString();
	}

	/**
	 * 获取屏幕尺寸.
	 * 
	 * @param res
	 * @return 0 width 1 height
	 */
	public int[] getDisplaySize(Resources res) {
		int[] screenSize = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		dm = res.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		screenSize[0] = screenWidth;
		screenSize[1] = screenHeight;
		return screenSize;
	}
	/**
	 * 获取内存信息
	 */
	public String getMemoryInfo() {
		String result = null;
		// Reads /proc/meminfo through cat in a child process, with its error output merged into
		// the same stream.
		String cmd[] = { "/system/bin/cat", "/proc/meminfo" };
		try {
			ProcessBuilder pb = new ProcessBuilder(cmd);
			pb.directory(new File("/system/bin/"));
			pb.redirectErrorStream(true);
			Process process = pb.start();
			InputStream inputStream = process.getInputStream();
			byte[] buff = new byte[1024];
			// Each 1024-byte chunk is checked on its own, and only one that starts with MemTotal:
			// yields a value, taken up to the first newline and trimmed, e.g. "3852124 kB". If no
			// chunk matches, null is returned.
			while ((inputStream.read(buff)) != -1) {
				String content = new String(buff);
				// 找到指定字符串开始 处理
				if (content.startsWith("MemTotal:")) {
					int start = content.indexOf(":") + 1;
					int end = content.indexOf("\n", start);
					result = content.substring(start, end);
					result = result.trim();
					break;
				}

			}
			if (inputStream != null)
				inputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 返回内存大小，单位KB
		return result;
	}

	/**
	 * 获取系统Rom总容量和剩余空间容量
	 */
	public long[] getRomMemroy() {
		// Slot 0 holds total bytes and slot 1 available bytes on the data partition, each computed
		// as block count times block size.
		long[] romInfo = new long[2];
		// 获取内部存储总空间
		romInfo[0] = getTotalInternalMemorySize();
		// 获取剩余存储空间
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		romInfo[1] = availableBlocks * blockSize;
		return romInfo;
	}

	/**
	 * 获取SD卡总容量和剩余空间容量
	 */
	public long[] getSDCardMemory() {
		// Both slots stay 0 when external storage is not mounted, so callers get zeros instead of
		// an error.
		long[] sdCardInfo = new long[2];
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long bSize = sf.getBlockSize();
			long bCount = sf.getBlockCount();
			long availBlocks = sf.getAvailableBlocks();
			sdCardInfo[0] = bSize * bCount;
			sdCardInfo[1] = bSize * availBlocks;
		}
		return sdCardInfo;
	}

	/**
	 * 获取内部存储总空间
	 * 
	 * @return 总空间大小，单位为B。
	 */
	public long getTotalInternalMemorySize() {
		// Block size and count are widened to long before multiplying, so sizes above 2 GB do not
		// overflow.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

}
