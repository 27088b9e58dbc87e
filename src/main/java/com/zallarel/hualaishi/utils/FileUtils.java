/*
 * Small file helpers. SDPATH is computed once when the class loads, write2SDFromInput copies a
 * stream into a file, and deleteDir removes a whole tree depth-first.
 */
package com.zallarel.hualaishi.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Environment;

/**
 * 外部存储上的文件操作。
 */
public class FileUtils {

	/** 拍照等临时文件的目录 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/hualaishi/";

	/** 文件是否存在 */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 把输入流写到 dir 目录下的 fileName（目录不存在就建），返回写好的文件，失败返回 null。
	 */
	public File write2SDFromInput(String dir, String fileName, InputStream input) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// If the folder cannot be created, opening the output stream below throws IOException
			// and the method returns null.
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			// The input stream is only read here, never closed; the caller owns it.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 删除文件或整个目录（连同目录本身） */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because a directory can only be deleted once it is empty.
				// listFiles gives null for a plain file, which is then deleted directly.
				deleteDir(child);
			}
		}
		dir.delete();
	}
}
