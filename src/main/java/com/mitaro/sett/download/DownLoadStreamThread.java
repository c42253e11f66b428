/*
 * Downloads one remote file into a local cache file on its own thread, resuming from the cache
 * file's current length with an HTTP Range header. Progress is posted to the Handler as message
 * codes, and stopDownLoad() is polled between reads. When the stream ends without a stop, the file
 * is renamed to add ".mp3" and recorded as finished through DownloadHelp.insertFinishDownload. Any
 * exception, including a write failure, is reported as CONNECT_ERROR and leaves the partial file
 * in place for a later resume.
 */
package com.mitaro.sett.download;

import android.content.Context;
import android.os.Handler;

import com.mitaro.sett.manager.MediaPlayerContainer;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述：下载流线程
 * 
 */

public class DownLoadStreamThread extends Thread {
	private Handler mHandler;
	/**
	 * Volatile so that a stopDownLoad() call from another thread is seen by the read loop.
	 */
	private volatile boolean stopDownLoad = false;
	/**
	 * A nonzero secret makes the thread set progress to 100 and send DOWNLOAD_COMP on completion;
	 * zero sends no completion message.
	 */
	private int progress = 0, secret;
	private long totalSize = 0;
	/**
	 * A progress message is sent each time more than this many bytes have been written since the
	 * previous one.
	 */
	private static final int CACHE_BUFF = 500 * 1024; // 500KB为周期缓存

	private Context context;

	/**
	 * 功能描述：远程路劲和本地路径
	 */
	private String remoteUrl, localUrl;

	public DownLoadStreamThread(Context context, Handler mHandler,
			String remoteUrl, String localUrl, int secret) {
		this.mHandler = mHandler;
		this.remoteUrl = remoteUrl;
		this.localUrl = localUrl;
		this.secret = secret;
		this.context = context;
	}

	public void stopDownLoad() {
		this.stopDownLoad = true;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		RandomAccessFile output = null;
		try {
			URL url = new URL(remoteUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			// Strips the extension so the partial file is kept as "x" rather than "x.mp3"; the
			// extension is added back only by the rename after a full download.
			if (localUrl.lastIndexOf(".mp3") > 0) {
				localUrl = localUrl.substring(0, localUrl.lastIndexOf(".mp3"));
			}

			File fileCache = new File(localUrl);
			if (!fileCache.exists()) {
				fileCache.getParentFile().mkdirs();
				fileCache.createNewFile();
			}
			// 已下载的大小
			long downloadedSize = fileCache.length();
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			// Resumes from the bytes already cached; for example, 1000 cached bytes give
			// "bytes=1000-".
			httpConnection.setRequestProperty("RANGE", "bytes="
					+ downloadedSize + "-");
			httpConnection.setRequestProperty("Accept-Encoding", "identity");
			httpConnection.connect();
			inputStream = httpConnection.getInputStream();
			BufferedInputStream bin = new BufferedInputStream(inputStream);
			// The content length covers only the remaining part, so adding the cached size gives
			// the full size: 1000 cached plus 4000 sent makes 5000. An unknown length (-1) or zero
			// is treated as a connection error.
			long totalStream = httpConnection.getContentLength();
			if (totalStream <= 0) {
				mHandler.sendEmptyMessage(MediaPlayerContainer.CONNECT_ERROR);
				return;
			} else {
				totalStream += downloadedSize;
				totalSize = totalStream;
			}

			// "rwd" writes file content synchronously; seeking to the current length appends the
			// new bytes.
			output = new RandomAccessFile(localUrl, "rwd");
			output.seek(fileCache.length());
			byte[] buffers = new byte[4096];
			long freshDownloadSize = 0;
			int length = 0;
			// 开启下载流
			while ((length = bin.read(buffers)) != -1) {
				// Checked after a read, so the chunk just read is dropped, and stopDownLoad stays
				// true, which skips the rename below.
				if (stopDownLoad)
					break;
				try {
					output.write(buffers, 0, length);
					downloadedSize += length;
				} catch (Exception e) {
					e.printStackTrace();
					// 写不进去（如卡满）就按出错处理，不记为下完
					throw e;
				}

				if (downloadedSize - freshDownloadSize > CACHE_BUFF) {
					freshDownloadSize = downloadedSize;
					// Long arithmetic avoids overflow; for example, 2,600,000 of 5,000,000 bytes
					// gives 52.
					progress = (int) (downloadedSize * 100L / totalStream);
					mHandler.sendEmptyMessage(MediaPlayerContainer.DOWNLOAD_ING);
				}
			}
			// Reached only when the stream ended and no stop was requested. The recorded model is
			// the application's current music model, not one tied to remoteUrl.
			if (!stopDownLoad) {
				fileCache.renameTo(new File(localUrl + ".mp3"));
				if (secret != 0) {
					progress = 100;
					mHandler.sendEmptyMessage(MediaPlayerContainer.DOWNLOAD_COMP);
				}
				MusicModel model = SettApplication
						.getInstance().getCurrMusicModel();

				DownloadHelp.insertFinishDownload(context, model,
						getTotalSize());
			}

		} catch (Exception e) {
			mHandler.sendEmptyMessage(MediaPlayerContainer.CONNECT_ERROR);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * @return the totalSize
	 */
	public long getTotalSize() {
		// Stays 0 until the server reports a positive length.
		return totalSize;
	}

	/**
	 * @param totalSize
	 *            the totalSize to set
	 */
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
