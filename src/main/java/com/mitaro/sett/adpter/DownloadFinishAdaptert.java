/*
 * List adapter for finished downloads; its base class ListAdapter supplies mContext and getList.
 * Each row shows a logo, loaded only when WifiSetUtil.dealNetOpreation allows it, plus the file
 * name and the formatted downloaded size. Tapping the enter area checks the item's
 * "operation_player" control flag, opens MusicPlayerActivity for the item, and hands the
 * application the whole list as MusicModels with the tapped position. Tapping delete removes the
 * file, the matching "download" records and the list entry.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DownloadFinishAdaptert extends ListAdapter<DownloadInfo> {
	
	/**
	 * One set of options shared by every row: a placeholder while loading and for an empty URI,
	 * with both memory and disk caching.
	 */
	protected DisplayImageOptions options=new DisplayImageOptions.Builder().showStubImage(R.drawable.default_net_logo)
			.showImageForEmptyUri(R.drawable.default_net_logo)
			.cacheInMemory()
			.cacheOnDisc().build();   // 加载样式

   
	public DownloadFinishAdaptert(Activity context) {
		super(context);
	}
	
	public DownloadFinishAdaptert(Activity context,ArrayList<DownloadInfo> list) {
		super(context,list);	
	}
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHol;
		
		// Rows are recycled; a reused row reads its holder back from the tag, so every field below
		// must be set again on each bind.
		if(convertView == null){
			convertView=mContext.getLayoutInflater().inflate(R.layout.downed_file_item_new, null);
			viewHol = new ViewHold();
			viewHol.logoImageView = (ImageView) convertView.findViewById(R.id.iv_download_logo);
			viewHol.titleTextView= (TextView) convertView.findViewById(R.id.tv_file_name);
			viewHol.sizeTextView= (TextView) convertView.findViewById(R.id.tv_file_size);
			viewHol.enterLayout = (LinearLayout) convertView.findViewById(R.id.layout_enter);
			viewHol.deleteLayout = (LinearLayout) convertView.findViewById(R.id.layout_delete);
			convertView.setTag(viewHol);
		}else{
			viewHol =(ViewHold) convertView.getTag();
		}
		
		final DownloadInfo downloadInfo= getList().get(position);
		downloadInfo.getDownloadLogo();
		String name = downloadInfo.downLoadfileName;
		boolean dealNet = WifiSetUtil.dealNetOpreation(mContext);
        // When network use is not allowed, no image request is made and the logo view is left as
        // it is.
        if (dealNet) {
        	ImageLoader.getInstance().displayImage(ResourceUtil.urlGetAudioMiniPic(downloadInfo.getDownloadId()), viewHol.logoImageView, options); 	
        } 	
		viewHol.titleTextView.setText(name);
		viewHol.sizeTextView.setText(FileUtils.FormetFileSize(downloadInfo.downloadedSize));
		
		viewHol.enterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is fixed when the row is bound; each notifyDataSetChanged rebinds the
				// rows, so the listeners get positions that match the current list.
				enter(downloadInfo,position);
			}
			
		});
		
		viewHol.deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delete(downloadInfo.downLoadUrl ,downloadInfo.fullPathName,position);
			}
		});
		return convertView;
	}


	/**
	 * Removes the file, then every "download" record with this url, then the entry at position,
	 * and redraws the list.
	 */
	private void delete(String url ,String fileName, int position) {
		FileUtils.delete(fileName);
		 ((SettApplication) mContext.getApplication()).mDBHelper.deleteAll("download", "url", url);
		 getList().remove(position);
	     notifyDataSetChanged();
	}

	class ViewHold{
		private ImageView logoImageView;
		private TextView titleTextView;
		private LinearLayout enterLayout;
		private TextView sizeTextView;
		private LinearLayout deleteLayout;
	}
	
	
	/**
	 * Does nothing for a null item or when dealControlFlag refuses "operation_player"; otherwise
	 * it opens the player with the audio record path, the title and the secret.
	 */
	public void enter(DownloadInfo downloadInfo,int position){
		if(!ObjectHelp.isObjectNull(downloadInfo)){
			
			String controlFlag = downloadInfo.downloadControlFlag;
			boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(mContext,controlFlag,"operation_player");
			if(hasPerrmison){
				String title = downloadInfo.getDownLoadfileName(); 
	    		String audioPath = ResourceUtil.urlGetAudioRecord(downloadInfo.getDownloadId());
		        Intent intent = new Intent(mContext,MusicPlayerActivity.class);  
		        intent.putExtra("msg", 1);  
	            intent.putExtra("path", audioPath);  
	            intent.putExtra("title", title);  
	            intent.putExtra("secret", downloadInfo.getDownloadSecret()); 
		        mContext.startActivity(intent);
		        mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		        // The playlist is built in list order, one model per entry, so the row's position
		        // also indexes the tapped item in changeList.
		        ArrayList<MusicModel> changeList = new ArrayList<MusicModel>();
		    	for (int i = 0; i < getList().size(); i++) {
		    		MusicModel model = getList().get(i).downloadInfoChangeMusicModel();
		    		changeList.add(model);
		    	}
		    	((SettApplication)mContext.getApplication()).addMusicAllList(changeList,position);		      	
			}
			
		}
		
		
	}

}
