/*
 * Adapter that lists finished downloads under letter headers. The list field holds the
 * DownloadInfo data; objectList, built from it by PingyingDBUtil.initDownloadObjectList, mixes
 * Character headers with DownloadInfo items and is what the view shows. Header rows show only
 * their letter, and item rows show a logo, the name and the size, with enter and delete actions.
 * Enter opens MusicPlayerActivity and gives the application a playlist made from objectList's
 * items, along with the tapped item's index in it. Delete removes the file, the matching database
 * records and the item from objectList, taking the item's header with it when that header has
 * nothing else under it.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.FileUtils;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PingyingDBUtil;
import com.mitaro.sett.util.PinyingUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DownloadFinishGroupAdaptert extends BaseAdapter {
	/**
	 * Display list: Character headers each followed by their DownloadInfo items; every position
	 * used by the view indexes into this list.
	 */
	private ArrayList<Object> objectList;

	public ArrayList<Object> getObjectList() {
		return objectList;
	}

	/**
	 * Source data; setList and the list constructor rebuild objectList from it, while deleting a
	 * row changes only objectList.
	 */
	private ArrayList<DownloadInfo> list;

	private Activity activity;

	protected DisplayImageOptions options=new DisplayImageOptions.Builder().showStubImage(R.drawable.default_net_logo)
			.showImageForEmptyUri(R.drawable.default_net_logo)
			.cacheInMemory()
			.cacheOnDisc().build();   // 加载样式


	/**
	 * Starts with two empty lists, so getCount returns 0 until setList is called.
	 */
	public DownloadFinishGroupAdaptert(Activity context) {
		this.activity = context;
		list = new ArrayList<DownloadInfo>();
		objectList = new ArrayList<Object>();
	}

	public DownloadFinishGroupAdaptert(Activity context,ArrayList<DownloadInfo> list) {
		this.activity = context;
		this.list=list;
		initObjectListByData();
	}

	@Override
	public int getCount() {
		// Returns 0 when objectList is null or empty.
		return (objectList==null||objectList.size()==0 ? 0:objectList.size());
	}

	@Override
	public Object getItem(int i) {
		return objectList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup viewGroup) {

		ViewHold viewHol;

		if(itemView == null){
			itemView=activity.getLayoutInflater().inflate(R.layout.downloaded_group_item, null);
			viewHol = new ViewHold();
			viewHol.letterTextView = (TextView) itemView.findViewById(R.id.tv_tag);
			viewHol.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_tag);
			viewHol.logoImageView = (ImageView) itemView.findViewById(R.id.iv_download_logo);
			viewHol.titleTextView= (TextView) itemView.findViewById(R.id.tv_file_name);
			viewHol.sizeTextView= (TextView) itemView.findViewById(R.id.tv_file_size);
			viewHol.enterLayout = (LinearLayout) itemView.findViewById(R.id.layout_enter);
			viewHol.deleteLayout = (LinearLayout) itemView.findViewById(R.id.layout_delete);
			itemView.setTag(viewHol);
		}else{
			viewHol =(ViewHold) itemView.getTag();
		}


		Object object = objectList.get(position);
		// Recycled rows may have shown either kind before, so each branch sets the visibility of
		// both the letter view and the item layout.
		if (object instanceof Character) {
				Character letter=(Character)object;
				viewHol.letterTextView.setText(letter+"");
				viewHol.letterTextView.setVisibility(View.VISIBLE);
				viewHol.itemLayout.setVisibility(View.GONE);
		}else if(object instanceof DownloadInfo){

		viewHol.letterTextView.setVisibility(View.GONE);
		viewHol.itemLayout.setVisibility(View.VISIBLE);

		final DownloadInfo downloadInfo= (DownloadInfo)object;
		downloadInfo.getDownloadLogo();
		String name = downloadInfo.downLoadfileName;
		boolean dealNet = WifiSetUtil.dealNetOpreation(activity);
        if (dealNet) {
        	ImageLoader.getInstance().displayImage(ResourceUtil.urlGetAudioMiniPic(downloadInfo.getDownloadId()), viewHol.logoImageView, options);
        }
		viewHol.titleTextView.setText(name);
		viewHol.sizeTextView.setText(FileUtils.FormetFileSize(downloadInfo.downloadedSize));

		viewHol.enterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enter(downloadInfo);
			}

		});

		viewHol.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position counts header rows too, which matches how deleteObjectList indexes
				// objectList.
				delete(downloadInfo.downLoadUrl ,downloadInfo.fullPathName,position);
			}
		});
	}
		return itemView;
	}


	/**
	 * The file and the records whose url matches are removed first, then the objectList entry (and
	 * its lone header), and the view is redrawn.
	 */
	private void delete(String url ,String fileName, int position) {
		FileUtils.delete(fileName);
		((SettApplication) activity.getApplication()).mDBHelper.deleteAll(
				"download", "url", url);
		deleteObjectList(position);
		notifyDataSetChanged();
	}

	class ViewHold{
		private TextView letterTextView;
		private LinearLayout itemLayout;
		private ImageView logoImageView;
		private TextView titleTextView;
		private LinearLayout enterLayout;
		private TextView sizeTextView;
		private LinearLayout deleteLayout;
	}


	public void enter(DownloadInfo downloadInfo){


		if(!ObjectHelp.isObjectNull(downloadInfo)){

			String controlFlag = downloadInfo.downloadControlFlag;
			boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(activity,controlFlag,"operation_player");
			if(hasPerrmison){

				String title = downloadInfo.getDownLoadfileName();
	    		String audioPath = ResourceUtil.urlGetAudioRecord(downloadInfo.getDownloadId());
		        Intent intent = new Intent(activity,MusicPlayerActivity.class);
		        intent.putExtra("msg", 1);
	            intent.putExtra("path", audioPath);
	            intent.putExtra("title", title);
	            intent.putExtra("secret", downloadInfo.getDownloadSecret());
		        activity.startActivity(intent);
		        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		        // index stays -1 when no model has the tapped item's id.
		        int index=-1;
				ArrayList<MusicModel> changeList = changeArrayListObject();
				// Searches changeList, which lists objectList's items without headers, for the
				// tapped item's downloadId; the loop runs over list.size() entries, and downloadId
				// must not be null or equals throws.
				for(int i=0;i<list.size();i++){
					String audioId=downloadInfo.downloadId;
					String id=changeList.get(i).getAudioId();
					if(audioId.equals(id)){
						index=i;
						break;
					}
				}
		    	((SettApplication)activity.getApplication()).addMusicAllList(changeArrayListObject(),index);
			}
		}
	}


	/**
	 * Walks objectList in order and turns each DownloadInfo into a MusicModel, skipping the
	 * Character headers, so the playlist order matches the screen order.
	 */
	public ArrayList<MusicModel> changeArrayListObject(){
		ArrayList<Object> list=getObjectList();
		ArrayList<MusicModel>  musicList=new ArrayList<MusicModel>();
		for(int i=0;i<list.size();i++){
			Object object=list.get(i);
			if(object instanceof DownloadInfo){
				DownloadInfo downloadInfo=(DownloadInfo)object;
				MusicModel model=downloadInfo.downloadInfoChangeMusicModel();
				musicList.add(model);
			}

		}
		return musicList;

	}

	/**
	 * A null or empty source gives a new empty objectList, so the view shows no rows.
	 */
	public void initObjectListByData() {
		if(list==null||list.size()==0){
			objectList = new ArrayList<Object>();
		}else{
			objectList = PingyingDBUtil.initDownloadObjectList(list);
		}
	}

	public ArrayList<DownloadInfo> getList() {
		return list;
	}

	/**
	 * Replaces the source and rebuilds the grouped list from it; call notifyDataSetChanged
	 * afterwards to redraw.
	 */
	public void setList(ArrayList<DownloadInfo> list) {
		this.list = list;
		initObjectListByData();
	}

	// removes the item and, if it was the only one under its letter header, the header too
	public void deleteObjectList(int position){
		// position must point at an item, not a header, or the cast throws ClassCastException.
		DownloadInfo item = (DownloadInfo) objectList.get(position);
		String audioName = item.getDownLoadfileName();
		// The item's letter is taken from the first character of its file name, so an empty name
		// throws; when getHeadByChar returns null or an empty array, nothing is removed.
		char[] result = PinyingUtil.getHeadByChar(audioName.charAt(0));
		if(result == null ||result.length == 0){

		}else{
			char tag = result[0];
			Object  header = null;
			Object  entry = null;
			int letterIndex = 0;
			int letterLast = 0;
			// Scans backwards for the nearest header; if none is found, letterIndex stays 0.
			int i = position-1;
			for(;i >=0; i--){
				header = objectList.get(i);
				if (header instanceof Character) {
					letterIndex = i;
					break;
				}
			}

			boolean nextTag = false;
			// letterLast becomes the last item under this letter: the entry just before the next
			// header, or the end of the list when no header follows.
			if(position == objectList.size()-1){
				letterLast = position;
			}else if(position<objectList.size()-1){
				for(i=position; i < objectList.size(); i++){
					entry = objectList.get(i);
					if (entry instanceof Character) {
						letterLast = i-1;
						nextTag = true;
						break;
					}
				}
				if(!nextTag){
					letterLast = objectList.size()-1;
				}
			}

			header = objectList.get(letterIndex);
			entry = objectList.get(position);
			// With [A, x, y, B, z], deleting y (2) gives letterIndex 0 and letterLast 2, a gap of
			// 2, so only y goes; deleting z (4) gives 3 and 4, a gap of 1, so both B and z go.
			if(letterLast - letterIndex> 1){
				objectList.remove(position);
				return;
			}
			else if(letterLast - letterIndex == 1){
				// Both are removed by object, not by index, so removing the header first does not
				// change which entry is found next.
				objectList.remove(header);
				objectList.remove(entry);
				return;
			}
		}

	}



}
