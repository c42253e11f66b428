/*
 * Binds a list of RecentModel items into expandable music_item rows. Each row shows a 1-based
 * number, title, cover, rank and popularity, plus a hidden action strip for download, share, add
 * and favourite. Expansion lives on each model's showChild flag: changeListShow opens one row,
 * closes the rest and refreshes that row's store and download flags, then notifyDataSetChanged
 * redraws and getView paints the strip from those flags. Tapping the left area collapses every
 * row, then launchPlayer starts MusicPlayerActivity and hands the whole list and the tapped
 * position to the application.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.RecentModel;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecentAdapter extends ListAdapter<RecentModel> {
	private String TAG = "RecentAdapter";
	/**
	 * Shared by every row: shows default_net_logo while a cover loads and when its URI is empty,
	 * and caches loaded images in memory and on disk.
	 */
	protected DisplayImageOptions options;
	/**
	 * Both constructors build the same image options; they differ only in whether an initial list
	 * is handed to the base adapter.
	 */
	public RecentAdapter(Activity context, ArrayList<RecentModel> list) {
		super(context, list);
		options = new DisplayImageOptions.Builder() // 设置图片加载Uri为空或是错误的时候显示的图片
				.showStubImage(R.drawable.default_net_logo) //
				.showImageForEmptyUri(R.drawable.default_net_logo).cacheInMemory()//
				.cacheOnDisc().build();
	}
	public RecentAdapter(Activity context) {
		super(context);
		options = new DisplayImageOptions.Builder() // 设置图片加载Uri为空或是错误的时候显示的图片
				.showStubImage(R.drawable.default_net_logo) //
				.showImageForEmptyUri(R.drawable.default_net_logo).cacheInMemory()//
				.cacheOnDisc().build();
	}
	/**
	 * Holds the looked-up child views of one row; it is stored as the row's tag so a recycled row
	 * skips findViewById.
	 */
	class ViewHold {
		TextView numberTextView;
		ImageView logoImageView;
		TextView titleTextView;
		TextView rankTextView;
		TextView popularTextView;
		View enterView;
		RelativeLayout leftLayout;
		LinearLayout downloadLayout;
		LinearLayout addLayout;
		LinearLayout storeLayout;
		LinearLayout shareLayout;
		LinearLayout childLayout;
		ImageView downloadImageView;
		TextView downloadTextView;

		ImageView storeImageView;
		TextView storeTextView;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views cached once; a recycled row reuses the holder from
		// its tag.
		ViewHold viewHold = null;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.music_item, null);
			viewHold.numberTextView = (TextView) convertView.findViewById(R.id.tv_num);
			viewHold.logoImageView = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHold.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHold.rankTextView = (TextView) convertView.findViewById(R.id.tv_score_value);
			viewHold.popularTextView = (TextView) convertView.findViewById(R.id.tv_popular_value);
			viewHold.enterView = convertView.findViewById(R.id.iv_enter);
			viewHold.leftLayout = (RelativeLayout) convertView.findViewById(R.id.layout_left);
			
			viewHold.childLayout = (LinearLayout) convertView.findViewById(R.id.middle_child);
			// init download load,store image and text in middle lauout
			viewHold.downloadLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_download);
			viewHold.storeLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_love);
			viewHold.shareLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_share);
			viewHold.addLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_add);
			viewHold.downloadImageView = (ImageView) convertView.findViewById(R.id.middle_download_logo);
			viewHold.downloadTextView = (TextView) convertView.findViewById(R.id.middle_download_text);
			viewHold.storeImageView = (ImageView) convertView.findViewById(R.id.middle_store_logo);
			viewHold.storeTextView = (TextView) convertView.findViewById(R.id.middle_store_text);
			convertView.setTag(viewHold);
			
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// These finals are captured by the click listeners below, which are re-attached on every
		// bind so they act on this position's model and views rather than on whatever the recycled
		// row showed before.
		final ImageView storeImageView = viewHold.storeImageView;
		final TextView storeTextView = viewHold.storeTextView;
		final ImageView downloadImageView = viewHold.downloadImageView;
		final TextView downloadTextView = viewHold.downloadTextView;
		final int index = position;
		final RecentModel model = mList.get(index);
		if (model != null && !model.equals("")) {
			// Display is 1-based: position 0 shows "1.".
			viewHold.numberTextView.setText((position + 1) + ".");
			viewHold.titleTextView.setText(model.getAudioName());
			String path = ResourceUtil.urlGetAudioMiniPic(model.getAudioId());
			// Resetting to the placeholder first keeps a recycled row from showing the previous
			// item's cover; the network load only runs when WifiSetUtil.dealNetOpreation returns
			// true, otherwise the placeholder stays.
			viewHold.logoImageView.setImageResource(R.drawable.default_net_logo);
			boolean dealNet = WifiSetUtil.dealNetOpreation(mContext);
			if (dealNet) {
				ImageLoader.getInstance().displayImage(path, viewHold.logoImageView, options);
			}
			
			viewHold.rankTextView.setText(model.getRank());
			viewHold.popularTextView.setText(model.getPopular());
			// Store and download icons are only repainted while the strip is open, from the flags
			// that changeListShow refreshed.
			if(model.getShowChild()){
				viewHold.childLayout.setVisibility(View.VISIBLE);
				boolean isStore = model.isStore();
				boolean isDownload = model.isDownload();
				ItemHelp.changeStore(mContext, isStore, viewHold.storeImageView, viewHold.storeTextView);
				ItemHelp.changeDownload(mContext, isDownload, viewHold.downloadImageView, viewHold.downloadTextView);
			}else{
				viewHold.childLayout.setVisibility(View.GONE);
			}
		}
		
		// 下载
		viewHold.downloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemFunctionUtil.addDownLoadTask(mContext, model,null);
			}
		});
		// 分享
		viewHold.shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareContent = mContext.getResources().getString(R.string.share_content);
				ItemFunctionUtil.share(mContext,shareContent);
			}
		});
		// 添加到播放列表
		viewHold.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemFunctionUtil.add(mContext, model);
			}
		});
		// 添加到收藏列表
		viewHold.storeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favourite action is refused when dealControlFlag does not grant
				// "operation_collect" for the item's control flag.
				String contorlFlag = model.getControlFlag();
				boolean permiss = ItemFunctionUtil.dealControlFlag(mContext, contorlFlag, "operation_collect");
				if(!permiss){
					return;
				}
				// Toggles the favourite: a stored item is deleted from StoreDB by audio id, its
				// flag cleared and a 1000 ms toast shown; otherwise it is collected and flagged.
				// Icons are updated on the captured views directly, without a full list refresh.
				if (model.isStore()) {
					String audioId = model.getAudioId();
					StoreDB storeDB = StoreDB.getInstance(mContext);
					storeDB.deleteAudioById(audioId);
					getList().get(index).setStore(false);
					ItemHelp.changeStore(mContext, false, storeImageView, storeTextView);
					GToast.show(mContext, mContext.getString(R.string.store_canlce),
							1000);
				} else {
					ItemFunctionUtil.collect(mContext, model);
					((RecentModel) getItem(index)).setStore(true);
					ItemHelp.changeStore(mContext, true, storeImageView, storeTextView);
				}
			}
		});
		// 播放
		viewHold.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All strips are collapsed before the player starts, so the list is closed when
				// the user returns.
				closeViewHold();
				launchPlayer(model, index);
			}
		});
		viewHold.enterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enter icon toggles this row's strip.
				changeListShow(index);
			}
		});
		return convertView;
	}
	/**
	 * 列表点击右侧图标进行展开关闭处理
	 * 
	 * @param position
	 *            选中ID
	 */
	public void changeListShow(int position) {
		// The cast requires the backing list to be an ArrayList.
		ArrayList<RecentModel> list =  (ArrayList<RecentModel>) getList();
		// Keeps at most one row open. Example with rows 0 to 3 and row 2 open: tapping row 2
		// closes it and leaves all closed; tapping row 1 opens row 1 and closes row 2.
		for (int i = 0; i < list.size(); i++) {
			if(i == position){
				boolean state = list.get(i).getShowChild();
				if(state){
					state = false;
				}else{
					state  = true;
				}
				list.get(i).setShowChild(state);
			}else{
				list.get(i).setShowChild(false);
			}
		}
		
		// The tapped row's store flag is re-read from ItemFunctionUtil.isStoreAudioContainModel
		// and its download flag from DownloadHelp by audio name, even when the row is being
		// closed; position must be inside the list.
		RecentModel model = list.get(position);
		boolean isStore  = ItemFunctionUtil.isStoreAudioContainModel(mContext, model);
		boolean isDownload = DownloadHelp.getCompleteByAudioName(mContext, model.getAudioName());
		list.get(position).setStore(isStore);
		list.get(position).setDownload(isDownload);
		notifyDataSetChanged();
	}
	/**
	 * 关闭打开的item菜单
	 */
	public void closeViewHold(){
		// Clears showChild on every item and redraws, so no strip stays open.
		for(int i=0;i<getList().size();i++){
			getList().get(i).setShowChild(false);
		}
		notifyDataSetChanged();
	}
	/**
	 * Takes a MusicModel, which the RecentModel items are passed as; returns early on a null model
	 * or when "operation_player" is not granted.
	 */
	public void launchPlayer(MusicModel model,int position){
		if(ObjectHelp.isObjectNull(model)){
		     return;
		}
		String controlFlag = model.getControlFlag();
		boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(mContext, controlFlag, "operation_player");
		if(!hasPerrmison){
			return;
		}
		String title = model.getAudioName();
		String path = model.getPathAudio();
		// The player receives the play message, audio path, title and the item's secret as extras.
		Intent intent = new Intent(mContext, MusicPlayerActivity.class);
		intent.putExtra("msg", AppConstant.PlayerMsg.PLAY_MSG);
		intent.putExtra("path",path);
		intent.putExtra("title",title);
		intent.putExtra("secret", model.getSecret());
		mContext.startActivity(intent);
		// The slide transition is applied right after startActivity so it animates this launch.
		mContext.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
		// Items are copied one by one because an ArrayList of RecentModel cannot be passed where
		// an ArrayList of MusicModel is required; the copy and the tapped position go to the
		// application.
		ArrayList<MusicModel> dataArrayList =new ArrayList<MusicModel>();
		for(int i=0;i < getList().size();i++){
			dataArrayList.add(getList().get(i));
		}
		((SettApplication) mContext.getApplication()).addMusicAllList(dataArrayList,position);
		LogUtil.i(TAG, "item url path is:" + path);
	}
}
