/*
 * Static image helpers. They convert files to and from Base64 strings, decode images with a sample
 * size chosen from a target size or the screen size, write bitmaps out as PNG and scale bitmaps
 * with a Matrix. The file helpers print the stack trace on I/O errors and return null instead of
 * throwing, except saveFile, which passes IOException to the caller. getScaleBitmapByPath reads
 * the screen size and hands it to compressBySize.
 */
package com.zallarel.hualaishi.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.DisplayMetrics;

/**
 * 图片工具：Base64 互转、按尺寸压缩、保存、缩放。
 */
public class BitmapUtils {

	/** 读出文件内容转成 Base64（不换行），文件读不了返回 null */
	public static String GetImageStr(String path) {
		// The whole file is collected in memory before encoding, so very large files use memory in
		// proportion to their size.
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// NO_WRAP leaves out line breaks, so the result is a single line of text.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把 Base64 图片写成文件。path 不是绝对路径时放在 FileUtils.SDPATH 下。
	 * 返回文件路径，失败返回 null。
	 */
	public static String GenerateImage(String imgStr, String path) {
		if (imgStr == null) {
			return null;
		}
		File file = new File(path);
		if (!file.isAbsolute()) {
			// Relative paths are placed under FileUtils.SDPATH, and missing parent directories are
			// created before writing.
			file = new File(FileUtils.SDPATH, path);
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			// Base64.DEFAULT also accepts input that contains line breaks; input that is not valid
			// Base64 throws IllegalArgumentException, which is caught below and turned into null.
			byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			// Returns the resolved path, which for a relative input is under FileUtils.SDPATH.
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按目标宽高解码图片：取宽、高缩小倍数中较大的一个作采样率，省内存。
	 */
	public static Bitmap compressBySize(String pathName, int targetWidth, int targetHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the width and height without allocating any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		// For a 4000×3000 image and a 1080×1920 target, the width ratio is ceil(3.70) = 4 and the
		// height ratio ceil(1.56) = 2, so 4 is used and the result is about 1000×750. The decoder
		// may round the sample size down to a power of two.
		int widthRatio = (int) Math.ceil(opts.outWidth / (float) targetWidth);
		int heightRatio = (int) Math.ceil(opts.outHeight / (float) targetHeight);
		// If the file cannot be read, outWidth and outHeight are -1, the ratios come out as 0 and
		// max() gives 1; the second decode then returns null.
		opts.inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, opts);
	}

	/** 把图片以 PNG 存到 fileName（覆盖原文件） */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		File file = new File(fileName);
		if (file.exists()) {
			// Any old file is deleted first, so the new image replaces it completely.
			file.delete();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// PNG is lossless and ignores the quality value of 70.
			bm.compress(Bitmap.CompressFormat.PNG, 70, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/** 缩放到指定宽高 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null) {
			return null;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		// The two axes are scaled independently, so the aspect ratio can change: 200×100 to
		// 100×100 scales x by 0.5 and y by 1.
		matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
		// filter = true smooths the result when scaling.
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/** 按屏幕大小解码图片，避免大图占满内存 */
	public static Bitmap getScaleBitmapByPath(String path, Activity activity) {
		if (path == null) {
			return null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// max(1, …) keeps the target size from being 0, which would make compressBySize divide by
		// zero.
		return compressBySize(path, Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels));
	}
}
