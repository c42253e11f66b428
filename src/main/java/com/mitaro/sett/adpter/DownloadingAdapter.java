/*
 * Lists download tasks from a shared Vector, drawing each row's file name, progress and state icon
 * from the task's DownloadFileThread. Every refresh through notifyDataSetChanged first drops tasks
 * whose thread reports FINISHED, so finished downloads leave the list on the next redraw. A row
 * click toggles pause and resume. The delete click cancels the task, deletes its file, removes its
 * row from the download table and refreshes the list.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.download.DownloadFileThread;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.FileUtils;

import java.util.Vector;

/**
 * 正在下载列表适配器：显示文件名、进度和状态，可暂停/继续、删除任务
 */
public class DownloadingAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Held by reference, so tasks removed here also disappear from the caller's Vector.
	 */
	private Vector<DownloadManager.DownloadTask> mTasks;

	public DownloadingAdapter(Activity activity, Vector<DownloadManager.DownloadTask> tasks) {
		mActivity = activity;
		mTasks = tasks;
	}

	public Vector<DownloadManager.DownloadTask> getTasks() {
		return mTasks;
	}

	public void setTasks(Vector<DownloadManager.DownloadTask> tasks) {
		mTasks = tasks;
	}

	/**
	 * 刷新前先移除已下载完成的任务
	 */
	@Override
	public void notifyDataSetChanged() {
		// Walks from the end so that removing index i does not shift the entries still to be
		// checked. For example, with tasks at 1 and 2 both finished, a forward walk would skip the
		// one moved into slot 1.
		for (int i = mTasks.size() - 1; i >= 0; i--) {
			if (mTasks.get(i).downloadThread.getStatus() == DownloadFileThread.FINISHED) {
				mTasks.remove(i);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		// Rows are recycled. The holder saves repeated findViewById calls, and both listeners are
		// set again each time, so a reused row acts on the task it now shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.downing_file_item, null);
			childHolder = new ChildHolder();
			childHolder.downLayout = (LinearLayout) convertView.findViewById(R.id.layout_download);
			childHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.layout_delete);
			childHolder.ivDownLoadAction = (ImageView) convertView.findViewById(R.id.iv_download_state);
			childHolder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			childHolder.pbDowning = (ProgressBar) convertView.findViewById(R.id.pb_filepro);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		final DownloadManager.DownloadTask task = mTasks.get(position);
		final DownloadFileThread downloadThread = task.downloadThread;
		// The icon shows the action a tap will take: pause while downloading, an error mark on
		// ERROR, and start for every other status.
		switch (downloadThread.getStatus()) {
		case DownloadFileThread.DOWNLOADING:
			childHolder.ivDownLoadAction.setImageResource(R.drawable.download_pause);
			break;
		case DownloadFileThread.ERROR:
			childHolder.ivDownLoadAction.setImageResource(R.drawable.download_error);
			break;
		default:
			// 等待、暂停、取消
			childHolder.ivDownLoadAction.setImageResource(R.drawable.download_start);
			break;
		}
		childHolder.tvFileName.setText(downloadThread.getDownloadInfo().getDownLoadfileName());
		// getProgress is narrowed to int for the ProgressBar.
		childHolder.pbDowning.setProgress((int) downloadThread.getProgress());

		// 暂停/继续
		childHolder.downLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is read at click time, not when the row was drawn. Only PAUSED
				// resumes. Any other status except FINISHED, ERROR included, is paused.
				int status = downloadThread.getStatus();
				if (status == DownloadFileThread.PAUSED) {
					downloadThread.resume();
				} else if (status != DownloadFileThread.FINISHED) {
					downloadThread.pause();
				}
				// Redraws the icon for the new status, and drops the task if it finished in the
				// meantime.
				notifyDataSetChanged();
			}
		});
		// 删除任务和已下载的文件
		childHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelTask(task);
			}
		});
		return convertView;
	}

	private void cancelTask(DownloadManager.DownloadTask task) {
		// The thread is cancelled before its file is deleted. Then the database row matching the
		// download URL is removed, and finally the task is taken out of the list.
		task.downloadThread.cancel();
		FileUtils.delete(task.downloadThread.getDownloadInfo().getFullPathName());
		((SettApplication) mActivity.getApplication()).mDBHelper.deleteAll("download", "url",
				task.downloadThread.getDownloadInfo().getDownLoadUrl());
		mTasks.remove(task);
		// This refresh also prunes any other task that has finished.
		notifyDataSetChanged();
	}
}
