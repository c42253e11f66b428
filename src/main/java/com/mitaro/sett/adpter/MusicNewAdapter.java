/*
 * Shows a numbered list of songs where each row can expand into an action panel for download,
 * favourite, share and add-to-list, and tapping the row opens the player. render binds one row
 * from its MusicModel and attaches click listeners that capture that row's model and position. The
 * showChild flag on each model is the shared state that decides which row is expanded;
 * changeListShow and closeViewHold change it and call notifyDataSetChanged, which runs render
 * again. launchPlayer checks permission, starts MusicPlayerActivity and hands the whole list plus
 * the tapped index to SettApplication.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.download.IDownloadCallback;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SafeClickUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MusicNewAdapter extends CommonListAdapter<MusicModel> {
	/**
	 * Image options shared by every row: the default logo is shown while loading and when the URL
	 * is empty, and images are cached in memory and on disc.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_net_logo)
			.showImageForEmptyUri(R.drawable.default_net_logo)
			.cacheInMemory().cacheOnDisc().build();
	/**
	 * The same Activity passed to the superclass, kept typed as Activity so it can start
	 * activities and set transitions.
	 */
	protected Activity activity;

	public MusicNewAdapter(Activity context, int itemLayoutId) {
		super(context, itemLayoutId);
		this.activity = context;

	}


	/**
	 * Row views are looked up once and cached in a ViewHold stored as the view's tag, so recycled
	 * rows skip findViewById. Listeners are created again on every bind so that each one captures
	 * the current row's model and position.
	 */
	@Override
	protected void render(final MusicModel item, View convertView, final int position) {
		ViewHold viewHold = (ViewHold) convertView.getTag();
		if (viewHold == null) {
			viewHold = new ViewHold();
			viewHold.numberTextView = (TextView) convertView
					.findViewById(R.id.tv_num);
			viewHold.logoImageView = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHold.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHold.rankTextView = (TextView) convertView
					.findViewById(R.id.tv_score_value);
			viewHold.popularTextView = (TextView) convertView
					.findViewById(R.id.tv_popular_value);

			viewHold.enterView = convertView.findViewById(R.id.iv_enter);
			viewHold.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_left);

			viewHold.childLayout = (LinearLayout) convertView
					.findViewById(R.id.middle_child);
			viewHold.downloadLayout = (LinearLayout) convertView
					.findViewById(R.id.middle_layout_download);
			viewHold.storeLayout = (LinearLayout) convertView
					.findViewById(R.id.middle_layout_love);
			viewHold.shareLayout = (LinearLayout) convertView
					.findViewById(R.id.middle_layout_share);
			viewHold.addLayout = (LinearLayout) convertView
					.findViewById(R.id.middle_layout_add);

			viewHold.downloadImageView = (ImageView) convertView
					.findViewById(R.id.middle_download_logo);
			viewHold.downloadTextView = (TextView) convertView
					.findViewById(R.id.middle_download_text);

			viewHold.storeImageView = (ImageView) convertView
					.findViewById(R.id.middle_store_logo);
			viewHold.storeTextView = (TextView) convertView
					.findViewById(R.id.middle_store_text);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		final MusicModel model = this.getItem(position);

		if (model == null || model.equals("")) {

		} else {
			// Numbering is one-based: position 0 shows "1.".
			viewHold.numberTextView.setText(position + 1 + ".");
			viewHold.titleTextView.setText(model.getAudioName());
			ResourceUtil.urlGetAudioRecord(model.getAudioId());

			// Reset the logo first, because a recycled row would otherwise keep the previous
			// song's image whenever the network check below does not allow loading.
			viewHold.logoImageView.setImageResource(R.drawable.default_net_logo);
			boolean dealNet = WifiSetUtil.dealNetOpreation(activity);
			if (dealNet) {
				ImageLoader.getInstance().displayImage(
						ResourceUtil.urlGetAudioMiniPic(model.getAudioId()),
						viewHold.logoImageView, options);
			}

			viewHold.rankTextView.setText(model.getRank());
			viewHold.popularTextView.setText(model.getPopular());

			boolean isShowChild = model.getShowChild();
			// Only the expanded row shows its panel; its favourite and download icons come from
			// the flags that changeListShow refreshed from storage.
			if (isShowChild) {
				viewHold.childLayout.setVisibility(LinearLayout.VISIBLE);
				boolean isStore = model.isStore();
				boolean isDownload = model.isDownload();

				ItemHelp.changeStore(activity, isStore, viewHold.storeImageView,
						viewHold.storeTextView);
				ItemHelp.changeDownload(activity, isDownload,
						viewHold.downloadImageView, viewHold.downloadTextView);
			} else {
				viewHold.childLayout.setVisibility(LinearLayout.GONE);
			}
		}

		// Copied into final locals so the favourite listener updates this row's icon and text
		// rather than those of a later bind.
		final ImageView storeImageView = viewHold.storeImageView;
		final TextView storeTextView = viewHold.storeTextView;

		viewHold.downloadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every callback method is empty, so the row shows no progress. The download icon
				// only changes when changeListShow next reads completed downloads.
				ItemFunctionUtil.addDownLoadTask(activity,
						model, new IDownloadCallback() {

							@Override
							public void onResumeDown(DownloadInfo download) {

							}

							@Override
							public void onPauseDown(DownloadInfo download) {

							}

							@Override
							public void onDowning(long downed, long total,
									float progress, DownloadInfo download) {

							}

							@Override
							public void onDownFinished(DownloadInfo download) {

							}

							@Override
							public void onDownError(long downed, float percent,
									DownloadInfo download) {

							}

							@Override
							public void onDownBefore() {

							}

							@Override
							public void onCancelDown(DownloadInfo download) {

							}
						});
			}
		});
		viewHold.shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareContent = context.getResources().getString(
						R.string.share_content);
				ItemFunctionUtil.share(activity, shareContent);
			}
		});

		viewHold.addLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemFunctionUtil.add(activity, model);
			}
		});
		// Toggles the favourite only if the control flag grants "operation_collect". Removing
		// deletes the audio id from StoreDB, clears the flag and shows a 1000 ms toast; adding
		// goes through ItemFunctionUtil.collect and sets the flag. The icons are updated in place
		// without notifyDataSetChanged.
		viewHold.storeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String contorlFlag = model.getControlFlag();
				boolean permiss = ItemFunctionUtil.dealControlFlag(activity,
						contorlFlag, "operation_collect");
				if (permiss) {
					if (model.isStore()) {
						String audioId = model.getAudioId();
						StoreDB.getInstance(context).deleteAudioById(audioId);
						getDataList().get(position).setStore(false);

						ItemHelp.changeStore(activity, false, storeImageView,
								storeTextView);
						GToast.show(context,
								context.getString(R.string.store_canlce), 1000);
						
					} else {
						ItemFunctionUtil.collect(context, model);
						getItem(position).setStore(true);
						ItemHelp.changeStore(activity, true, storeImageView,
								storeTextView);

					}

				}

			}
		});
		// Collapses every open panel before opening the player, so the list is closed when the
		// user comes back.
		viewHold.leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SafeClickUtil sc = new SafeClickUtil();
				if(sc.isCanClick()){
					sc.setCanClick(false);
					sc.startSleep();
					closeViewHold();
					launchPlayer(model,position);
				}
			}
		});

		viewHold.enterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				changeListShow(position);
			}
		});

	}

	/**
	 * Works like an accordion: the tapped row's panel is toggled and every other panel is closed.
	 * For example, if row 2 is open, tapping row 2 closes everything, while tapping row 4 opens 4
	 * and closes 2. dataList must be an ArrayList, or the cast throws. Favourite and download
	 * state are re-read from storage for the tapped row even when it is closing.
	 */
	public void changeListShow(int position) {
		ArrayList<MusicModel> list = (ArrayList<MusicModel>) dataList;

		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				boolean state = list.get(i).getShowChild();
				if (state) {
					state = false;
				} else {
					state = true;
				}
				list.get(i).setShowChild(state);
			} else {
				list.get(i).setShowChild(false);
			}
		}

		MusicModel musicModel = list.get(position);
		boolean isStore = ItemFunctionUtil.isStoreAudioContainModel(activity,
				musicModel);
		boolean isDownload = DownloadHelp.getCompleteByAudioName(activity,
				musicModel.getAudioName());

		list.get(position).setStore(isStore);
		list.get(position).setDownload(isDownload);
		notifyDataSetChanged();
	}

	/**
	 * Clears showChild on every item and redraws the list, so no row stays expanded.
	 */
	public void closeViewHold(){
		for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).setShowChild(false);
		}
		notifyDataSetChanged();
	}
	/**
	 * Does nothing when the model is null or lacks "operation_player" permission. The intent
	 * carries msg=1, the audio path and the title. The application then receives the full list and
	 * the index, so the player can move on through the same list. The slide transition is set
	 * right after startActivity.
	 */
	public void launchPlayer(MusicModel model,int position) {
		if (!ObjectHelp.isObjectNull(model)) {
			final String controlFlag = model.getControlFlag();
			boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(activity,
					controlFlag, "operation_player");

			if (hasPerrmison) {
				String title = model.getAudioName();
				String audioPath = model.getPathAudio();
				Intent intent = new Intent(activity, MusicPlayerActivity.class);
				intent.putExtra("msg", 1);
				intent.putExtra("path", audioPath);
				intent.putExtra("title", title);

				activity.startActivity(intent);
				SettApplication application = (SettApplication) activity
						.getApplication();
				application.addMusicAllList(dataList,position);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}
	}

	/**
	 * Lets callers restyle favourite views through the same ItemHelp logic as render.
	 */
	public void changeStore(boolean isStore, ImageView imageView, TextView textView) {
		ItemHelp.changeStore(activity, isStore, imageView, textView);
	}

	public void changeDownload(boolean isDownload, ImageView imageView, TextView textView) {
		ItemHelp.changeDownload(activity, isDownload, imageView, textView);
	}

	/**
	 * Cached views of one row; the "middle" views belong to the expandable panel.
	 */
	class ViewHold {
		TextView numberTextView;
		ImageView logoImageView;
		TextView titleTextView;
		TextView rankTextView;
		TextView popularTextView;

		View enterView;
		RelativeLayout leftLayout;

		LinearLayout childLayout;
		LinearLayout downloadLayout;
		LinearLayout storeLayout;
		LinearLayout shareLayout;
		LinearLayout addLayout;

		ImageView downloadImageView;
		TextView downloadTextView;
		ImageView storeImageView;
		TextView storeTextView;
	}

}
