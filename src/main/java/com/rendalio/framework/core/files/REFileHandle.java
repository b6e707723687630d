/*
 * Static helpers for local files and app assets: copying, deleting, guessing a text file's
 * encoding, reading and writing text, bitmaps, serialized objects and single ints, plus picking
 * one link out of result HTML. The class keeps no state, so calls need no set order. The text
 * readers without an explicit encoding go through getFileEncoder into detectEncoding, and
 * filesJoin builds on those readers. checkCacheFileIsExpired relies on getFileLastModifyTime, and
 * writeStructToFile and ReadStructFromFile form a pair through getOutputStream and getFileStream.
 * Most methods print and swallow I/O errors, returning null, 0, false or a fallback string instead
 * of throwing.
 */
package com.rendalio.framework.core.files;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rendalio.framework.tools.RECommonUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class REFileHandle {
	/**
	 * Guesses a charset, defaulting to GBK. A byte order mark wins first. Without one, the first
	 * multi-byte sequence decides: only a three-byte lead (224–239) followed by two continuation
	 * bytes (128–191) yields UTF-8. For example, E4 B8 AD gives UTF-8, while C4 E3 gives GBK.
	 */
	static String detectEncoding(File f) {
		String code = "GBK";
		byte[] head = new byte[3];
		try {

			BufferedInputStream bin = new BufferedInputStream(new FileInputStream(
					f));
			bin.mark(0);
			// A file shorter than one byte returns GBK. A file of one or two bytes still reaches
			// the BOM checks, with the unread slots left at 0.
			if (bin.read(head, 0, 3) == -1) {
				return "GBK";
			}

			// check the byte order mark first
			boolean checked = true;
			// The bytes are signed, so -1/-2 are 0xFF/0xFE (UTF-16LE BOM), -2/-1 are 0xFE/0xFF
			// (UTF-16BE), and -17/-69/-65 are EF BB BF (UTF-8 BOM).
			if (head[0] == -1 && head[1] == -2) {
				code = "UTF-16LE";
			} else if (head[0] == -2 && head[1] == -1) {
				code = "UTF-16BE";
			} else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
				code = "UTF-8";
			} else {
				checked = false;
			}

			// no BOM: look for the first multi-byte UTF-8 sequence
			if (!checked) {
				// The scan resumes after the three header bytes already consumed, because no reset
				// is done. ASCII bytes below 128 are skipped. End of file, a byte of 240 or more,
				// or a stray continuation byte stops the scan and keeps GBK.
				while (true) {
					int read = bin.read();
					if (read == -1 || read >= 240 || 128 <= read && read <= 191) {
						break;
					}
					// A valid two-byte sequence fits both encodings, so it does not decide
					// anything and the scan continues.
					if (192 <= read && read <= 223) {
						int next = bin.read();
						if (128 <= next && next <= 191) {
							continue;
						}
						break;
					}
					if (224 <= read && read <= 239) {
						int next = bin.read();
						if (128 <= next && next <= 191) {
							int last = bin.read();
							if (128 <= last && last <= 191) {
								code = "UTF-8";
							}
						}
						break;
					}
				}
			}
			bin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;

	}

	/**
	 * A missing file gives a modify time of 0, so its age is huge and it counts as expired. The
	 * age is truncated to whole hours and compared with a strict greater-than. For example, a
	 * 119-minute-old file with expired_hour 1 gives hours = 1, which is not expired.
	 */
	public static boolean checkCacheFileIsExpired(String path, long expired_hour) {
		long lastTime = getFileLastModifyTime(path);
		Calendar cal = Calendar.getInstance();
		long nowTime = cal.getTimeInMillis();

		long diff = nowTime - lastTime;
		long hours = diff / (1000 * 60 * 60);

		if (hours > expired_hour) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A path with a dot past index 0 is treated as a file path, and every directory up to its last
	 * "/" is created; for example, "a/b/c.txt" creates "a/b". Any other path is made as a single
	 * directory level with mkdir. The input is always returned unchanged.
	 */
	public static String checkPath(String path) {
		File file = null;
		if (path.indexOf(".") > 0) {
			file = new File(path.substring(0, path.lastIndexOf("/")));
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
		}
		return path;
	}

	/**
	 * 拷贝资源文件到指定目录.
	 *
	 * @param mContext 上下文.
	 * @param srcPath  assets下的目录.
	 * @param desPath  目标目录.
	 */
	public static void copyAssetsToPath(Context mContext, String srcPath,
										String desPath) {
		// Any failure to list srcPath ends the whole copy silently.
		String[] strs = null;
		try {
			strs = mContext.getResources().getAssets().list(srcPath);
		} catch (IOException e) {
			return;
		}

		File mail = new File(desPath);
		if (!mail.exists()) {
			mail.mkdirs();
		}

		for (int i = 0; i < strs.length; i++) {
			try {

				String str = strs[i];
				// Entries containing a dot are taken as files and everything else as a
				// subdirectory. A dotless file would therefore be recursed into instead of copied.
				if (str.contains(".")) {
					File file = new File(mail, str);

					if (file.exists()) {
						file.delete();
					}

					// 如果是资源文件

					InputStream is = null;
					// An empty srcPath means the assets root, so no "/" separator is added.
					if (srcPath.length() == 0) {
						is = mContext.getAssets().open(str);
					} else {
						is = mContext.getAssets().open(srcPath + "/" + str);
					}

					OutputStream os = new FileOutputStream(file);
					int count = 0;
					byte[] buffer = new byte[1024];
					while ((count = is.read(buffer)) > 0) {
						os.write(buffer, 0, count);
					}
					is.close();
					os.close();

				} else {
					if (srcPath.length() == 0) {
						// desPath is joined by plain concatenation, so callers must end it with
						// "/". For example, entry "img" under root copies into desPath + "img/".
						copyAssetsToPath(mContext, str, desPath + str + "/");
					} else {
						copyAssetsToPath(mContext, srcPath + "/" + str, desPath
								+ str + "/");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void copyFile(File sourcefile, File targetFile)
			throws IOException {

		// 新建文件输入流并对它进行缓冲
		if (sourcefile.isFile() == false) {
			return;
		}
		FileInputStream input = new FileInputStream(sourcefile);
		BufferedInputStream inbuff = new BufferedInputStream(input);

		// 新建文件输出流并对它进行缓冲
		FileOutputStream outs = new FileOutputStream(targetFile);
		BufferedOutputStream outbuff = new BufferedOutputStream(outs);

		// 缓冲数组
		byte[] b = new byte[8192];
		int len = 0;
		while ((len = inbuff.read(b)) != -1) {
			outbuff.write(b, 0, len);
		}

		// 关闭流
		inbuff.close();
		// The streams are closed only when the copy completes; a read or write exception
		// propagates to the caller.
		outbuff.close();

	}

	public static void copyFile(String filefrom, String fileto)
			throws IOException {

		if (filefrom == null || fileto == null) {
			throw (new FileNotFoundException("文件不存在"));
		}

		File sourcefile = new File(filefrom);
		File targetFile = new File(fileto);
		copyFile(sourcefile, targetFile);
	}

	public static void copyFileForAssets(Context context, String fileFrom,
										 String fileto) {
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			File file = new File(fileto);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			myOutput = new FileOutputStream(file);

			// The target is deleted and recreated before the asset is opened, so a missing asset
			// leaves an empty target file.
			myInput = (AssetManager.AssetInputStream) context.getAssets().open(fileFrom);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Output is closed before input inside one try, and any close error is ignored.
			try {
				myOutput.close();
				myInput.close();
			} catch (Exception e) {
			}
		}
	}

	public static void createFile(String fileName) throws IOException {
		File file = new File(fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * Returns true for a missing path or a regular file, without deleting it. The top directory is
	 * removed only when it is already empty and withDir is true. Subdirectories are emptied by
	 * recursion and then deleted whatever withDir is.
	 */
	public static boolean deleteDir(String path, boolean withDir) {

		boolean result = true;
		File dir = new File(path);
		if (dir.exists() == false) {
			return true;
		}
		if (dir.isDirectory()) {
			if (dir.listFiles().length == 0) {
				if (withDir) {
					result = dir.delete();
				}
				return result;
			}
			File[] files = dir.listFiles();
			int Len = dir.listFiles().length;

			for (int i = 0; i < Len; i++) {

				if (files[i].isDirectory()) {
					deleteDir(files[i].getAbsolutePath(), withDir);
				}
				{
					// result holds only the outcome of the last delete in the loop, so earlier
					// failures are not reported.
					result = files[i].delete();
				}
			}
			return result;
		}
		return true;
	}

	public static boolean deleteFile(String fileName) {
		File dir = new File(fileName);
		if (dir.exists()) {
			return dir.delete();
		} else {
			return false;
		}
	}

	public static boolean fileIsExists(String fileName) {
		File dir = new File(fileName);
		if (dir.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The output is written through FileWriter in the platform default charset. Each input is read
	 * with its guessed encoding, and a missing input contributes the text "file not exist" plus
	 * nothing else.
	 */
	public static void filesJoin(String[] files, String savefile) {
		try {
			File fileObj = new File(savefile);
			if (fileObj.exists() == false) {
				fileObj.createNewFile();
			}
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(
					savefile));

			for (String file : files) {
				fileWriter.append(getStringfromFile(file));
			}
			fileWriter.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when the file cannot be opened or BitmapFactory cannot decode it. The stream is
	 * closed in every case.
	 */
	public static Bitmap getBitmap(final String filePath) {
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(filePath);
			return BitmapFactory.decodeStream(fs);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static Bitmap getBitmapFD(final String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];

		return getBitmapFD(filePath, options);

	}

	/**
	 * The caller's options object is modified: purgeable, input-shareable and a 32 KB temp buffer
	 * are always set on it. Decoding goes through the file descriptor, and a missing file yields
	 * null.
	 */
	public static Bitmap getBitmapFD(final String filePath,
									 BitmapFactory.Options options) {
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];

		FileInputStream fs = null;
		File file = new File(filePath);
		Bitmap bmp = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fs != null) {
			try {
				bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						options);

				return bmp;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (fs != null) {
			try {
				fs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}

	/**
	 * The result keeps the dot and everything after the last dot, for example ".png" from
	 * "a/b.png". A dot in a directory name counts too, so "a.b/c" gives ".b/c".
	 */
	public static String getExtensionFromFilename(final String filePath) {
		int dotPosition = filePath.lastIndexOf('.');
		if (-1 != dotPosition) {
			return filePath.substring(dotPosition, filePath.length());
		}
		return "";
	}

	public static String getFileEncoder(String fileName) {
		File f = new File(fileName);
		return detectEncoding(f);
	}

	/**
	 * 0 for a missing file. checkCacheFileIsExpired relies on this to treat missing caches as
	 * expired.
	 */
	public static long getFileLastModifyTime(String paramString) {
		File localFile = new File(paramString);
		if (localFile.exists()) {
			return localFile.lastModified();
		} else {
			return 0;
		}
	}

	/**
	 * Returns null for a missing path and, as File.list does, for a path that is not a directory.
	 * Only bare names are returned, not full paths.
	 */
	public static String[] getFileNamelist(String fileName,
										   FilenameFilter fileFilter) {

		if (fileIsExists(fileName) == false) {
			return null;
		}
		File dir = new File(fileName);
		if (fileFilter == null)
			return dir.list();
		else
			return dir.list(fileFilter);
	}

	public static long getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		if (file.exists() == false) {
			return 0;
		}
		return file.length();
	}

	/**
	 * Returns null when the file cannot be opened. The caller owns the stream and must close it.
	 */
	public static InputStream getFileStream(String filefullpath) {
		try {
			return (new FileInputStream(filefullpath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String[] getFilelist(String rootpath) {
		return getFileNamelist(rootpath,null);
	}

	/**
	 * Any failure, including a class that cannot be resolved, yields null.
	 */
	public static Object getObjectfromFile(String fileName) {
		ObjectInputStream objectInputStream = null;
		Object obj = null;
		try {
			objectInputStream = new ObjectInputStream(new FileInputStream(
					fileName));

			obj = objectInputStream.readObject();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (objectInputStream != null) {
				try {
					objectInputStream.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Truncates an existing file, or returns null if it cannot be opened. The caller must close
	 * the stream.
	 */
	public static OutputStream getOutputStream(String filefullpath) {
		try {
			return (new FileOutputStream(filefullpath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lines are rejoined with "\n" after each one, so CRLF becomes LF and a final newline is
	 * always added. On an I/O error the text read so far is returned. A missing file returns the
	 * literal "file not exist", which cannot be told apart from a file holding that text.
	 */
	public static String getStringfromFile(String fileName) {
		File fileObj = new File(fileName);
		StringBuilder stringBuilder = new StringBuilder();
		if (fileObj.exists()) {
			try {
				String encode = getFileEncoder(fileObj.getAbsolutePath());
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(new FileInputStream(
								fileObj.getAbsoluteFile()), encode));
				String str;
				while (null != (str = bufferedReader.readLine())) {
					stringBuilder.append(str);
					stringBuilder.append("\n");
				}
				bufferedReader.close();
				str = stringBuilder.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return stringBuilder.toString();
		}
		return "file not exist";
	}

	public static void makeDirs(String path) {
		File file = new File(path);
		if (file.exists() == false) {
			file.mkdirs();
		}
	}

	/**
	 * Reads the first four bytes as a big-endian int, the format writeStructToFile produces. For
	 * example, 00 00 01 00 gives 256. A null name, a missing file or a file shorter than four
	 * bytes returns 0.
	 */
	public static int ReadStructFromFile(String filename) {
		if (filename == null) {
			return 0;
		}
		if (fileIsExists(filename) == false) {
			return 0;
		}

		int result = 0;
		InputStream inputStream = getFileStream(filename);
		DataInputStream dataInputStream = new DataInputStream(inputStream);

		try {
			result = dataInputStream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			try {
				dataInputStream.close();
				inputStream.close();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Same behaviour as getStringfromFile, including the "file not exist" result and the trailing
	 * "\n" per line.
	 */
	public static String readStringfromFile(String fileName) {
		File fileObj = new File(fileName);
		StringBuilder stringBuilder = new StringBuilder();
		if (fileObj.exists()) {
			try {
				String encode = getFileEncoder(fileObj.getAbsolutePath());
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(new FileInputStream(
								fileObj.getAbsoluteFile()), encode));
				String str;
				while (null != (str = bufferedReader.readLine())) {
					stringBuilder.append(str);
					stringBuilder.append("\n");
				}
				bufferedReader.close();
				str = stringBuilder.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return stringBuilder.toString();
		}
		return "file not exist";
	}

	/**
	 * Uses the given charset name instead of detecting one. An unsupported name is an IOException
	 * here, so the result is an empty string.
	 */
	public static String readStringfromFile(String fileName, String encoding) {
		File fileObj = new File(fileName);
		StringBuilder stringBuilder = new StringBuilder();
		if (fileObj.exists()) {
			try {

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(new FileInputStream(
								fileObj.getAbsoluteFile()), encoding));
				String str;
				while (null != (str = bufferedReader.readLine())) {
					stringBuilder.append(str);
					stringBuilder.append("\n");
				}
				bufferedReader.close();
				str = stringBuilder.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return stringBuilder.toString();
		}
		return "file not exist";
	}

	public static String selectPath(String content) {
		if (content.length() == 0) {
			return "";
		}

		ArrayList<String> uris = new ArrayList<String>();

		// Each titled anchor is reduced to its text. Anchors whose text contains the excluded word
		// or an asterisk are skipped. The href is unquoted and "&amp;" is decoded. Relative links
		// get the fixed host prefix, and one survivor is picked at random. No match returns "".
		Pattern linePattern = Pattern.compile("<a class=\"result_title\".*?</a>");
		Pattern pathPattern = Pattern.compile("href=\".*?\"");

		Matcher lineMatcher = linePattern.matcher(content);
		while (lineMatcher.find()) {
			// Anchors without an href are skipped entirely.
			Matcher pathMatcher = pathPattern.matcher(lineMatcher.group());
			if (pathMatcher.find()) {
				String label = lineMatcher.group();
				label = label.replaceAll("<.*?>", "");
				if (!label.contains("百度") && !label.contains("*")) {
					String result = pathMatcher.group().replaceAll("href=", "");
					result = result.replaceAll("\"", "");
					result = result.replaceAll("&amp;", "&");
					if (!result.toLowerCase().startsWith("http://")) {
						result = "http://wap.baidu.com" + result;
					}
					uris.add(result);
				}

			}
		}
		if (uris.size() == 0) {
			return "";
		}
		// The index comes from RECommonUtility.getRandom with the list size and 0 as arguments.
		int index = RECommonUtility.getRandom(uris.size(), 0);
		return uris.get(index);
	}

	/**
	 * An existing non-empty file is left untouched and the bitmap is not written. Only an empty
	 * file is replaced.
	 */
	public static void storeImageToFile(Bitmap bitmap, String format,
										String fullfilename) throws IOException {
		// format = "jpg" or "png" for now.
		if (bitmap == null) {
			return;
		}
		File file = new File(fullfilename);
		if (file.exists()) {
			if (file.length() > 0) {
				return;
			} else {
				file.delete();
			}
		}
		file.createNewFile();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A format other than jpg or png compresses nothing, so a zero-length file is written; the
		// next call will then rewrite it. The quality of 100 has no effect for PNG.
		if (format.equalsIgnoreCase("jpg")) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} else if (format.equalsIgnoreCase("png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		}
		byte[] bitmapBytes = baos.toByteArray();
		RandomAccessFile fos = null;

		try {
			fos = new RandomAccessFile(file, "rw");

			fos.write(bitmapBytes);
		} catch (Exception e) {
		} finally {
			try {
				baos.flush();
				baos.close();
				fos.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Takes ownership of inputStream and closes it after copying it. Opening the FileOutputStream
	 * truncates any existing content.
	 */
	public static void writeFile(InputStream inputStream, String fileName)
			throws IOException {
		if (inputStream == null || fileName == null) {
			throw (new FileNotFoundException("文件名为空或者内容为空！"));
		}
		File file = new File(fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		while (true) {
			int len = inputStream.read(buffer);
			if (len == -1) {
				break;
			}
			fileOutputStream.write(buffer, 0, len);
		}
		fileOutputStream.flush();

		try {
			fileOutputStream.close();
			inputStream.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Defaults the charset to UTF-8.
	 */
	public static void writeFile(String strbody, String fileName)
			throws IOException {
		writeFile(strbody, fileName, "utf-8");
	}

	public static void writeFile(String strbody, String fileName,
								 String encode) throws IOException {
		if (strbody == null || fileName == null) {
			throw (new FileNotFoundException("文件名为空或者内容为空！"));
		}
		File file = new File(fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(
				file), encode);
		ow.write(strbody);
		ow.close();
	}

	/**
	 * Unlike the other overloads, the file is not created first; FileOutputStream creates or
	 * truncates it.
	 */
	public static void writeFile(byte[] bodybuffer, String fileName)
			throws IOException {
		if (bodybuffer == null || fileName == null) {
			throw (new FileNotFoundException("文件名为空或者内容为空！"));
		}
		File file = new File(fileName);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bodybuffer);
		out.close();

	}

	/**
	 * Writes one big-endian int, replacing the file's content. If the file cannot be opened,
	 * getOutputStream returns null, and the resulting NullPointerException from writeInt is caught
	 * and printed.
	 */
	public static void writeStructToFile(String filename, int value) {
		if (filename == null) {
			return;
		}
		OutputStream outputStream = getOutputStream(filename);
		DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		try {
			dataOutputStream.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			try {
				dataOutputStream.close();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false on any failure, including an object that does not implement Serializable. A
	 * partly written file may remain in that case.
	 */
	public static boolean writeToObject(Object obj, String fileName) {
		ObjectOutputStream objectOutputStream = null;
		boolean bRet = true;
		try {
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(
					fileName));
			objectOutputStream.writeObject(obj);
			objectOutputStream.flush();

		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bRet;
	}
}
