/*
 * Downloads a URL into a file with OkHttp, blocking the calling thread, and reports progress
 * through a three-method callback. A lazily created shared instance exposes a synchronized
 * download, so calls through it run one at a time. The request's directory, URL and file name are
 * checked in that order before any network work, and each failed check ends with a single
 * onFailure.
 */
package com.lorrora.android.toolkit.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
	
	/**
	 * Volatile so the double-checked lock in getInstance never returns a partly constructed
	 * instance to another thread.
	 */
	static volatile FileDownloader instance;
	
	public static FileDownloader getInstance() {
		if (instance == null) {
			synchronized (FileDownloader.class) {
				if (instance == null) {
					instance = new FileDownloader();
				}
			}
		}
		return instance;
	}
	
	public static class DownloadRequest {
		
		String url;
		File dir;
		String fileName;
		
		public DownloadRequest(String url, File dir, String fileName) {
			this.url = url;
			this.dir = dir;
			this.fileName = fileName;
		}
	}
	
	public interface DownloadCallback {
		void onStart(DownloadRequest req);
		void onSuccess(File file);
		void onFailure(Throwable tr);
	}
	
	/**
	 * Callbacks run on the calling thread. onStart fires only after every check passes and the URL
	 * parses, so a malformed URL reaches onFailure without an onStart.
	 */
	public synchronized void download(DownloadRequest req, DownloadCallback callback, OkHttpClient client) {
		if (req == null) {
			callback.onFailure(new Exception("req is null!"));
			return;
		}
		
		File dir = req.dir;
		String url = req.url;
		String fileName = req.fileName;
				
		if (dir == null) {
			callback.onFailure(new Exception("dir is null!"));
			return;
		}

		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Checked again because the result of mkdirs is ignored, so a directory that could not be
		// created is caught here.
		if (!dir.exists()) {
			callback.onFailure(new Exception("Can not make dir:" + dir));
			return;
		}
		
		if (TextUtils.isEmpty(url)) {
			callback.onFailure(new Exception("url is null or empty! url = " + url));
			return;
		}

		if (TextUtils.isEmpty(fileName)) {
			callback.onFailure(new Exception("fileName is null or empty! fileName = " + fileName));
			return;
		}
		
		File file = new File(dir, fileName);
		
		InputStream is = null;
		FileOutputStream fos = null;
		
		try {
			Request request = new Request.Builder().url(url).build();
			
			callback.onStart(req);
			
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				// The status code is read after close(), which still works because the code is
				// held on the response object rather than the body.
				callback.onFailure(new Exception("download failed! code = " + response.code()));
				return;
			}
			
			byte[] buf = new byte[2048];
			
			is = response.body().byteStream();
			
			// Any existing file with the same name is truncated and overwritten.
			fos = new FileOutputStream(file);
			while (true) {
				int sum = is.read(buf);
				if (sum == -1) {
					break;
				}
				fos.write(buf, 0, sum);
			}
			fos.flush();
			
			callback.onSuccess(file);
			
		} catch (Exception e) {
			callback.onFailure(e);
		} finally {
			// Close errors also go to onFailure, so a callback can receive onFailure after
			// onSuccess, or more than once.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					callback.onFailure(e2);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					callback.onFailure(e2);
				}
			}
		}
	}
}
