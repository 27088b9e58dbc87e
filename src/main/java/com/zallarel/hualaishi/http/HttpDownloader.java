/*
 * Downloads content from a URL over HttpURLConnection, either as a single string or saved to a
 * local file. Both paths open the stream through getInputStreamFromUrl and close it in a finally
 * block. Errors are printed rather than rethrown. download returns whatever text was read, and
 * downloadFile reports the outcome as an int code.
 */
package com.zallarel.hualaishi.http;

import com.zallarel.hualaishi.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	/**
	 * Overwritten by every call to getInputStreamFromUrl, so it holds the most recent URL opened.
	 */
	private URL url =null;

	/**
	 * 根据URL下载文本，返回文本内容
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		InputStream in = null;
		try {
			in = getInputStreamFromUrl(urlStr);
			buffer = new BufferedReader(new InputStreamReader(in));
			while ((line = buffer.readLine()) != null) {
				// readLine strips line terminators and nothing is appended back, so "a\nb" comes
				// out as "ab".
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			// After any exception the text read so far is still returned, which is "" if the
			// connection failed.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 根据URL下载文本并保存到本地
	 * 成功返回0，失败返回-1，文件已经存在返回1
	 * @param urlStr 地址
	 * @param path 本地存储地址
	 * @param fileName 文件名
	 * @return
	 */
	public int downloadFile(String urlStr,String path, String fileName) {
		InputStream in = null;
		FileUtils fileUtils = new FileUtils();
		File file ;
		try {
			//文件已存在则不再下载
			if (FileUtils.isFileExist(path + fileName)) {
				return 1;
			} else {
				in = getInputStreamFromUrl(urlStr);
				 // A null file from the writer is reported as -1 after the stream is closed.
				 file = fileUtils.write2SDFromInput(path, fileName, in);
				
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (file == null) {
			return -1;
		}
		return 0;
	}

	/**
	 * 获取文件的InputStream
	 * @param urlStr 地址
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// The response status is not inspected; HttpURLConnection throws an IOException here for
		// error statuses, which both callers turn into failure.
		InputStream in = urlConn.getInputStream();
		return in;
	}
}
