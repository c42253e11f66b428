/*
 * Renders MusicModel rows for CommonListAdapter, which supplies the item view. render builds or
 * reuses a ViewHold on the view's tag and binds the number, title, placeholder logo, rank,
 * popularity and the expandable action strip. Expansion uses the model's showChild flag:
 * changeListShow keeps at most one row open and closeViewHold closes all. The favourite tap only
 * collects, with no store or download state shown, and the cover stays at the placeholder. Play
 * launches MusicPlayerActivity and passes getDataList() with the position to the application.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SafeClickUtil;

import java.util.ArrayList;

public class SearchAdpter extends CommonListAdapter<MusicModel>{
	/**
	 * The Activity is kept separately to reach getApplication and resources in the click handlers.
	 */
	private Activity activity;
	public SearchAdpter(Activity context, int itemLayoutId) {
		super(context, itemLayoutId);
		this.activity = context;
	}
	@Override
	protected void render(final MusicModel item,final View convertView,final int position) {
		// A view without a tag has not been bound yet, so its child views are looked up once and
		// cached on it.
		ViewHold viewHold = (ViewHold) convertView.getTag();
		if(viewHold == null){
			viewHold = new ViewHold();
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
			convertView.setTag(viewHold);
		}
		else{
	 		viewHold = (ViewHold) convertView.getTag();
		}
		// The model comes from the adapter's data, not from the item argument, so the listeners
		// below capture the entry at this position.
		final MusicModel model = getItem(position);
		if(model != null && !model.equals("")){
			viewHold.numberTextView.setText((position + 1) + ".");
			viewHold.titleTextView.setText(model.getAudioName());
			ResourceUtil.urlGetAudioRecord(model.getAudioId());
			// The logo is always left at the placeholder; no image is loaded here.
			viewHold.logoImageView.setImageResource(R.drawable.default_net_logo);
			// init rank and popular info
			viewHold.rankTextView.setText(model.getRank());
			viewHold.popularTextView.setText(model.getPopular());
			// The strip follows the model flag, so a recycled row shows the open or closed state
			// of its new item.
			if(model.getShowChild()){
				viewHold.childLayout.setVisibility(View.VISIBLE);
			}else{
				viewHold.childLayout.setVisibility(View.GONE);
			}
		}
		
		// 下载
		viewHold.downloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemFunctionUtil.addDownLoadTask(activity, model,null);
			}
		});
		// 分享
		viewHold.shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareContent = activity.getResources().getString(R.string.share_content);
				ItemFunctionUtil.share(activity,shareContent);
			}
		});
		// 添加到播放列表
		viewHold.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemFunctionUtil.add(activity, model);
			}
		});
		// 添加到收藏列表
		viewHold.storeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favourite action is refused when dealControlFlag does not grant
				// "operation_collect".
				boolean permiss = ItemFunctionUtil.dealControlFlag(activity, model.getControlFlag(), "operation_collect");
				if(!permiss){
					return;
				}
				ItemFunctionUtil.collect(context, model);
				
			}
		});
		// 播放
		viewHold.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// The tap runs only while SafeClickUtil reports it can click; it then disables
				// clicking and calls startSleep before collapsing rows and launching.
				SafeClickUtil sc = new SafeClickUtil();
				if(sc.isCanClick()){
					  sc.setCanClick(false);
					  sc.startSleep(); 
					  closeViewHold();
				      launchPlayer(model, position);
				}else{
					return;
				}
				
			}
		});
		viewHold.enterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enter icon toggles this row's strip.
				changeListShow(position);
			}
		});
	}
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
		
	}
	/**
	 * 列表点击右侧图标进行展开关闭处理
	 * 
	 * @param position
	 *            选中ID
	 */
	public void changeListShow(int position) {
		// Opens the tapped row if closed, closes it if open, and closes every other row; the cast
		// requires dataList to be an ArrayList.
		ArrayList<MusicModel> list =  (ArrayList<MusicModel>) dataList;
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
		notifyDataSetChanged();
	}
	/**
	 * 关闭打开的item菜单
	 */
	public void closeViewHold(){
		// Clears showChild on every item and redraws.
		for(int i=0;i<dataList.size();i++){
			dataList.get(i).setShowChild(false);
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns without launching on a null model or when "operation_player" is not granted.
	 */
	public void launchPlayer(MusicModel model,int position){
		if(ObjectHelp.isObjectNull(model)){
			return;
		}
		String controlFlag = model.getControlFlag();
		boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(activity, controlFlag, "operation_player");
		if(!hasPerrmison){
			return;
		}
		String title = model.getAudioName();
		String path = model.getPathAudio();
		// The player receives a message value, path, title and secret as extras, and the list is
		// passed as is because it already holds MusicModel items.
		Intent intent = new Intent(context, MusicPlayerActivity.class);
		intent.putExtra("msg", 1);
		intent.putExtra("path",path);
		intent.putExtra("title",title);
		intent.putExtra("secret", model.getSecret());
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
		((SettApplication) activity.getApplication()).addMusicAllList(getDataList(),position);
	}
}
