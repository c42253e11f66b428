package com.mitaro.sett.download;

import com.mitaro.sett.util.FileUtils;
import com.mitaro.sett.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Observable;

/**
 * 文件下载类
 * 
 * */
public class DownloadFileThread extends Observable implements Runnable {
	/**
	 * An Observable download task: every status change and every written buffer notifies observers
	 * on the download thread.
	 */
	private static final String TAG = "DownloadFileThread";
	private DownloadInfo mDownload;
	private String fullPathName;
	private long downloaded;
	private long size;
	private int status;

	private DownloadManager mManager;
	private String mFileName;

	// This is the status code when the file is being
	// downloaded.
	public static final int DOWNLOADING = 0;//下载中

	// This is the status code when the file is paused.
	public static final int PAUSED = 1;//暂停

	// This is the status code when the file download is finished
	public static final int FINISHED = 2;//完成

	// This is the status code when the file download is cancelled.
	public static final int CANCELLED = 3;//取消

	// This is the status code when the download can't be started
	// because of an error.
	public static final int ERROR = 4;//错误

	/**
	 * This constructor notifies observers at once, so observers added later never see START.
	 */
	public static final int START = -1;
	private static final int MAX_BUFFER_SIZE = 8092;
	private static final int TIME_OUT = 30 * 1000;// 超时自动反馈时间30秒

	public DownloadFileThread(DownloadManager manager, DownloadInfo download) {
		mManager = manager;

		downloaded = download.downloadedSize;
		size = download.fileSize;
		mDownload = download;

		status = START;
		stateChanged();
	}

	public DownloadInfo getDownloadInfo() {
		return mDownload;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public String getSavePath() {
		return mDownload.downLoadSaveFilePath;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Returns a percentage rounded to two decimals, or 0 while the size is unknown. For example, 1
	 * of 3 bytes gives 33.33.
	 */
	public float getProgress() {
		float pro;
		if (size == 0) {
			pro = 0;
		} else {
			// 固定用小数点，下面的 Float.valueOf 才能解析
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			pro = (float) downloaded;
			pro = pro / size;
			pro = pro * 100;
			pro = Float.valueOf(df.format(pro));
		}
		return pro;

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// Pause this download.
	public void pause() {
		status = PAUSED;
		stateChanged();
	}

	// Resume this download.
	public void resume() {
		// The status must be DOWNLOADING before the thread starts, because the read loop runs only
		// in that state. Pause and cancel only change the status, and the loop stops after its
		// current read.
		status = DOWNLOADING;
		stateChanged();
		download();
	}

	// Cancel this download.
	public void cancel() {
		status = CANCELLED;
		stateChanged();
	}

	// Mark this download as having an error.
	private void error() {
		status = ERROR;
		stateChanged();
	}

	// Start or resume downloading.
	private void download() {
		Thread thread = new Thread(this);
		thread.start();
	}

	// Download file.
	public void run() {

		RandomAccessFile file = null;
		InputStream stream = null;
		HttpURLConnection con = null;
		LogUtil.i(TAG, "--------thread---------");
		if (mDownload.callback != null){
			mDownload.callback.onDownBefore();
		}
		try {
			// Open connection to URL.
			if (FileUtils.isExist(mDownload.fullPathName)) {
				// A local file that is exactly the expected size counts as finished without any
				// request. Otherwise its length becomes the resume offset.
				if (size > 0
						&& size == FileUtils
								.fileSize(mDownload.fullPathName)) {

					downloaded = size;
					status = FINISHED;
					stateChanged();
					LogUtil.i(TAG, "------------本地已经有该文件了------------");
					return;
				} else {

					downloaded = FileUtils
							.fileSize(mDownload.fullPathName);
				}

			} else {
				downloaded = 0;

			}

			// This call must come after downloaded is set, because getConnection builds the Range
			// header from that value.
			con = getConnection();
			LogUtil.i(TAG, "----------thread-connection-"
					+ mDownload.downLoadUrl);
			LogUtil.i(TAG, "----------thread-connection0:"
					+ con.getResponseCode() + " | " + status);

			String contentRange;
			if (status >= ERROR) {
				if (status != CANCELLED) {
					error();
				}
				return;
			} else if (con.getResponseCode() / 100 != 2) {
				error();
				return;
			} else {
				contentRange = con.getHeaderField("Content-Range");
				if (contentRange == null || !contentRange.contains("/")) {
					if (FileUtils.isExist(mDownload.fullPathName)) {
						FileUtils.delete(mDownload.fullPathName);
					}
					// 服务器回的是整个文件，从头写
					downloaded = 0;
				}
			}

			// Check for valid content length.
			if (size <= 0) {
				// When the size is unknown, it is the bytes on disk plus the remaining
				// Content-Length. For example, 1000 + 3000 = 4000. If that is under 1, the total
				// after "/" in Content-Range is used instead, as in "bytes 1000-3999/4000".
				size = downloaded + con.getContentLength();
				int trueSize = (int) size;
				if (trueSize < 1 && contentRange != null
						&& contentRange.contains("/")) {
					trueSize = Integer.parseInt(contentRange
							.substring(contentRange.lastIndexOf("/") + 1));
					size = trueSize;
				}

				if (trueSize < 1) {
					error();
					return;
				}
			}
			if (!FileUtils.isExist(mDownload.downLoadSaveFilePath)) {
				FileUtils.creatDir(mDownload.downLoadSaveFilePath);
			}
			file = new RandomAccessFile(mDownload.fullPathName, "rw");
			// Skip to the end of the file.
			file.seek(downloaded);
			stream = con.getInputStream();
			// 下到已知大小就停，不再读长度为 0 的缓冲
			while (status == DOWNLOADING && downloaded < size) {
				/*
				 * Size buffer according to how much of the file is left to
				 * download.
				 */
				byte buffer[] = null;
				if (size - downloaded > MAX_BUFFER_SIZE) {

					buffer = new byte[MAX_BUFFER_SIZE];
				} else {
					buffer = new byte[(int) (size - downloaded)];
				}

				// Read from server into buffer.
				int read = stream.read(buffer);
				if (read == -1)
					break;
				// Write buffer to file.
				file.write(buffer, 0, read);
				downloaded += read;
				// Observers are notified after every buffer, which is up to 8092 bytes each.
				stateChanged();

			}
			// Only a loop still in DOWNLOADING is marked FINISHED. A paused or cancelled task
			// keeps its status.
			if (status == DOWNLOADING) {
				status = FINISHED;
				stateChanged();
			}

		} catch (Exception e) {
			LogUtil.i(TAG, e.toString());
			// A cancelled task stays CANCELLED even when the interrupted stream throws.
			if (status != CANCELLED) {
				error();
			}
		} finally {
			// Close file.
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
				}
			}

			// Close connection to server.
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}

			if (con != null) {
				con.disconnect();
			}
		}
	}

	// Get appropriate HTTP connection.
	private HttpURLConnection getConnection() {
		HttpURLConnection conn = null;
		OutputStream con = null;
		try {
			LogUtil.i(TAG, "pad download resource url = "
					+ mDownload.downLoadUrl);
			// When the manager reports a WAP connection, the request goes through a fixed HTTP
			// proxy.
			if(mManager.isWap()){
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						"10.0.0.172", 80));

				conn = (HttpURLConnection) new URL(mDownload.downLoadUrl)
						.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) new URL(mDownload.downLoadUrl)
						.openConnection();
			}
			// Specify what portion of file to download.
			conn.setDoOutput(false);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// A Range header is sent only when resuming. A fresh download asks for the whole file.
			if (downloaded != 0) {
				conn.setRequestProperty("RANGE", "bytes="
						+ String.valueOf(downloaded) + "-");
			}

		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
			// On failure the status becomes ERROR and null is returned.
			error();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (IOException e) {
				}
			}
		}

		return conn;
	}

	// Notify observers that this download's status has changed.
	private void stateChanged() {
		setChanged();
		notifyObservers();
	}

}
