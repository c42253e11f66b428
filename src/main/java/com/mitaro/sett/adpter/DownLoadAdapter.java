/*
 * Expandable list adapter for download rows: groupList supplies the header text of each group and
 * childList holds that group's child objects. A child that is a DownloadManager.DownloadTask is
 * bound from its DownloadFileThread, which gives its status icon, file name and progress, and its
 * row is wired for pause/resume and delete. When a thread reports FINISHED, a posted runnable
 * moves the task out of group 0, adds a DownloadInfo built from it to group 1 and drops it from
 * the mTask vector. The caller's lists and vector are held by reference and changed in place, so
 * the caller sees every move and removal.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.download.DownloadFileThread;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.FileUtils;
import com.mitaro.sett.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DownLoadAdapter extends BaseExpandableListAdapter {
	private static String TAG = DownLoadAdapter.class.getSimpleName();
	private Activity mActivity;
	private LayoutInflater inflater;
	private ArrayList<String> groupList;
	private ArrayList<List<Object>> childList;
	/**
	 * Vector of running tasks shared with the caller; a task is removed from it when it finishes
	 * or when its row is deleted.
	 */
	private Vector<DownloadManager.DownloadTask> mTask;

	public DownLoadAdapter(Activity activity, ArrayList<String> groupList,
			ArrayList<List<Object>> childList, Vector<DownloadManager.DownloadTask> vTask) {
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
		this.groupList = groupList;
		this.childList = childList;
		mTask = vTask;
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The child id is only the child index, so children at the same index in different groups get
	 * the same id.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = new GroupHolder();
		// A fresh row is inflated on every call; the passed convertView is not reused and the
		// holder is not kept on it.
		convertView = inflater.inflate(R.layout.down_state_item, null);
		groupHolder.textView = (TextView) convertView
				.findViewById(R.id.tv_state);
		groupHolder.textView.setText(groupList.get(groupPosition).toString());
		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		ChildHolder childHolder = new ChildHolder();
		// The holder is set as the tag, but each call still inflates a new row instead of reading
		// an old tag.
		convertView = inflater.inflate(R.layout.downing_file_item, null);
		childHolder.downLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_download);
		childHolder.deleteLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_delete);
		childHolder.ivDownLoadAction = (ImageView) convertView
				.findViewById(R.id.iv_download_state);
		childHolder.tvFileName = (TextView) convertView
				.findViewById(R.id.tv_file_name);
		childHolder.pbDowning = (ProgressBar) convertView
				.findViewById(R.id.pb_filepro);
		childHolder.tvFileSize = (TextView) convertView
				.findViewById(R.id.tv_file_size);
		childHolder.ivFileAction = (ImageView) convertView.findViewById(R.id.iv_delete);
		convertView.setTag(childHolder);
        Object object =
            getChild(groupPosition, childPosition); // 根据组位置和子位置获取 数据;
        // Only task children are filled in; the DownloadInfo objects that the finish step adds to
        // group 1 keep the layout's default contents.
        if (object instanceof DownloadManager.DownloadTask) {
            final DownloadManager.DownloadTask downloadTask = (DownloadManager.DownloadTask) object;
            childHolder.downLayout.setVisibility(View.VISIBLE);
            childHolder.pbDowning.setVisibility(View.VISIBLE);
            childHolder.tvFileSize.setVisibility(View.GONE);

            final DownloadFileThread downloadThread = downloadTask.downloadThread;
            // START, PAUSED and CANCELLED all show the start icon, DOWNLOADING shows the pause
            // icon and ERROR shows the error icon; FINISHED sets no icon because the row is about
            // to move.
            switch (downloadThread.getStatus()) {
            case DownloadFileThread.START:
                childHolder.ivDownLoadAction.setImageResource(R.drawable.download_start);
                break;
            case DownloadFileThread.DOWNLOADING:
                childHolder.ivDownLoadAction.setImageResource(R.drawable.download_pause);
                break;
            case DownloadFileThread.PAUSED:
                childHolder.ivDownLoadAction.setImageResource(R.drawable.download_start);
                break;
            case DownloadFileThread.FINISHED:
                // finished: move the entry from the downloading group to the downloaded group
                // 绘制结束后再改列表，不在 getChildView 里改
                parent.post(new Runnable() {

                    @Override
                    public void run() {
                        // getChildView can run several times for the same finished row before a
                        // posted runnable executes, so only the call whose remove succeeds goes
                        // on; the later ones return here and no second entry is added.
                        if (!childList.get(0).remove(downloadTask)) {
                            return;
                        }
                        mTask.remove(downloadTask);
                        DownloadInfo dli = new DownloadInfo();
                        dli.downLoadUrl =
                            downloadThread.getDownloadInfo().getDownLoadUrl();
                        dli.fullPathName =
                            downloadThread.getDownloadInfo().getFullPathName();
                        dli.downLoadfileName =
                            downloadThread.getDownloadInfo().getDownLoadfileName();
                        dli.downloadedSize =
                            downloadThread.getDownloaded();
                        // contains compares with DownloadInfo.equals, and the object being checked
                        // is newly built on every pass.
                        if(!childList.get(1).contains(dli)){
                            childList.get(1).add(dli);
                            LogUtil.i(TAG,"-------------downLoadInfo----------------"+dli.downloadedSize);
                        }
                        // Redraws both groups after the entry has moved from group 0 to group 1.
                        notifyDataSetChanged();
                    }
                });
                break;
            case DownloadFileThread.CANCELLED:
                childHolder.ivDownLoadAction.setImageResource(R.drawable.download_start);
                break;
            case DownloadFileThread.ERROR:
                childHolder.ivDownLoadAction.setImageResource(R.drawable.download_error);
                break;
            default:
                break;
            }

            childHolder.tvFileName.setText(downloadThread.getDownloadInfo()
                .getDownLoadfileName());
            childHolder.pbDowning
                .setProgress((int) downloadThread.getProgress());
            LogUtil.i(TAG, "-----------getProgress--------"+"已下载"+downloadThread.getDownloaded()+"-----"+"总量："+downloadThread.getSize()+"---------"+downloadThread.getProgress());
            childHolder.downLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A FINISHED thread only shows a toast; PAUSED resumes it; every other status,
                    // including START, ERROR and CANCELLED, calls pause.
                    int status = downloadThread.getStatus();
                    if (DownloadFileThread.FINISHED != downloadThread
                        .getStatus()) {
                        if (DownloadFileThread.PAUSED == status) {
                            downloadThread.resume();
                        }
                        else {
                            downloadThread.pause();
                        }
                    }
                    else{
                        Toast.makeText(mActivity, "have been downLoaded", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            childHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 先停下下载线程并移出任务列表，再删文件和记录
                    downloadThread.cancel();
                    // The task leaves the shared vector before its file and record are removed, so
                    // the caller stops tracking it even if the removal below does nothing.
                    mTask.remove(downloadTask);
                    // groupPosition and childPosition are the values captured when this row was
                    // bound.
                    cancelTask(downloadThread.getDownloadInfo().getDownLoadUrl(),downloadThread.getDownloadInfo()
                        .getFullPathName(),groupPosition, childPosition);
                }
            });
        }
        return convertView;
    }

	/**
	 * Deletes the file at fileName and every "download" row whose url column matches, then removes
	 * the child at childPosition by index; List.remove(int) is chosen because the index is an int,
	 * and no object is compared.
	 */
	private void cancelTask(String url ,String fileName ,int groupPosition,int childPosition) {
	    FileUtils.delete(fileName);
		((SettApplication)mActivity.getApplication()).mDBHelper.deleteAll("download", "url", url);
		// Only the group index is checked against childList before the child is removed.
		if(groupPosition >=0 && groupPosition<childList.size()){
			childList.get(groupPosition).remove(childPosition);
			notifyDataSetChanged();
		}
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 组
	 */
	private static class GroupHolder {
		TextView textView;
	}

	/**
	 * 子
	 */
	private static class ChildHolder {
		LinearLayout downLayout;
		LinearLayout deleteLayout;
		ImageView ivDownLoadAction;
		TextView tvFileName;
		ProgressBar pbDowning;
		TextView tvFileSize;
		ImageView ivFileAction;
	}
}
