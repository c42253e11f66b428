/*
 * Binds a mixed list of age-group header rows (AgeAudio) and audio rows (TagMusicModel) into one
 * recycled row layout, showing whichever half fits the item. Audio rows carry an expandable action
 * panel for collect, share, add and download. changeListShow leaves at most one panel open and
 * refreshes that row's collected and downloaded flags before the redraw. Tapping a header opens
 * AgeDeailActivity with the adapter's category codes. Tapping an audio row's left area collapses
 * every panel, starts MusicPlayerActivity and hands the application a playlist built from all
 * audio rows. Row state lives on the model objects, so each change ends with notifyDataSetChanged.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.AgeDeailActivity;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.download.IDownloadCallback;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.AgeAudio;
import com.mitaro.sett.model.AgeTagBean;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.TagMusicModel;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SafeClickUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Vector;

public class AgeGroupListBeanAdapter extends GroupListBeanApter {

	/**
	 * Host activity used to inflate rows, read resources, reach the database and download helpers,
	 * and start screens; the Context constructor leaves it null unless it is given an Activity.
	 */
	private Activity activity;
	/**
	 * Category codes are only forwarded as extras by launchMore, and the setters change them for
	 * later header taps.
	 */
	private String mainCategoryCode;
	private String childCategoryCode;
	/**
	 * The download manager, shared task vector and callback come only from the second constructor;
	 * downLoad hands them to ItemFunctionUtil.addDownLoadTask, so with the other constructors it
	 * receives nulls.
	 */
	private DownloadManager mDownloadManager;
	private Vector<DownloadManager.DownloadTask> mTask;
	private IDownloadCallback mCallback;

	/**
	 * The same default logo is shown while a cover loads and when its URI is empty or bad; loaded
	 * covers are cached in memory and on disc, so scrolling back does not fetch them again.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_net_logo) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_net_logo) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory() // 设置下载的图片是否缓存在内存中
			.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.build(); // 创建配置过得DisplayImageOption对象

	/**
	 * Constructor for headers and items without download support.
	 */
	public AgeGroupListBeanAdapter(Activity activity, ArrayList<AgeTagBean> datalist, String mainCategoryCode, String childCategoryCode) {
		super(datalist);
		this.activity = activity;
		this.mainCategoryCode = mainCategoryCode;
		this.childCategoryCode = childCategoryCode;
	}

	/**
	 * Full constructor; only this one wires the download manager, task vector and callback that
	 * the download button uses.
	 */
	public AgeGroupListBeanAdapter(Activity activity, ArrayList<AgeTagBean> list, String mainCategoryCode, String childCategoryCode,
			DownloadManager manager, Vector<DownloadManager.DownloadTask> vTask, IDownloadCallback callback) {
		super(list);
		this.activity = activity;
		this.mainCategoryCode = mainCategoryCode;
		this.childCategoryCode = childCategoryCode;
		this.mDownloadManager = manager;
		this.mTask = vTask;
		this.mCallback = callback;
	}

	/**
	 * Calls the parent's no-argument constructor, so no list is passed here, and activity stays
	 * null when the context is not an Activity.
	 */
	public AgeGroupListBeanAdapter(Context context, String mainCategoryCode, String childCategoryCode) {
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
		this.mainCategoryCode = mainCategoryCode;
		this.childCategoryCode = childCategoryCode;
	}

	/**
	 * A recycled row reuses its ViewHold tag; otherwise child_tag_item is inflated and its views
	 * are cached. Because rows are recycled, each branch resets visibility, text and listeners on
	 * every bind so nothing from the previous item carries over. Items that are neither AgeAudio
	 * nor TagMusicModel leave the row as it was.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Object object = getItem(position);
		ViewHold viewHold = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(R.layout.child_tag_item, null);
			viewHold = new ViewHold();
			viewHold.tagLayout = (RelativeLayout) convertView.findViewById(R.id.layout_tag);
			viewHold.titleText = (TextView) convertView.findViewById(R.id.tv_tag);
			viewHold.moreImageView = (ImageView) convertView.findViewById(R.id.iv_more);
			viewHold.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
			viewHold.numberTextView = (TextView) convertView.findViewById(R.id.tv_num);
			viewHold.logoImageView = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHold.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHold.rankTextView = (TextView) convertView.findViewById(R.id.tv_score_value);
			viewHold.popularTextView = (TextView) convertView.findViewById(R.id.tv_popular_value);
			viewHold.enterView = convertView.findViewById(R.id.iv_enter);
			viewHold.leftLayout = (RelativeLayout) convertView.findViewById(R.id.layout_left);
			viewHold.childLayout = (LinearLayout) convertView.findViewById(R.id.middle_child);
			viewHold.collectLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_love);
			viewHold.shareLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_share);
			viewHold.addLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_add);
			viewHold.downloadLayout = (LinearLayout) convertView.findViewById(R.id.middle_layout_download);

			viewHold.downloadImageView = (ImageView) convertView.findViewById(R.id.middle_download_logo);
			viewHold.downloadTextView = (TextView) convertView.findViewById(R.id.middle_download_text);
			viewHold.storeImageView = (ImageView) convertView.findViewById(R.id.middle_store_logo);
			viewHold.storeTextView = (TextView) convertView.findViewById(R.id.middle_store_text);

			// Storing the holder lets later binds of this recycled view skip the findViewById
			// lookups.
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Header row: hide the item half, show the tag title, and let a tap open the detail list
		// for this age type.
		if (object instanceof AgeAudio) {
			final AgeAudio ageAudio = (AgeAudio) object;
			viewHold.tagLayout.setVisibility(View.VISIBLE);
			viewHold.itemLinearLayout.setVisibility(View.GONE);

			viewHold.titleText.setText(ageAudio.getAgeTypeName());

			viewHold.tagLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					launchMore(ageAudio);
				}
			});
		} else if (object instanceof TagMusicModel) {
			// Audio row: the reverse of the header case.
			viewHold.tagLayout.setVisibility(View.GONE);
			viewHold.itemLinearLayout.setVisibility(View.VISIBLE);
			final TagMusicModel model = (TagMusicModel) object;
			// The index is shown with a trailing dot, so index 3 displays "3.".
			viewHold.numberTextView.setText(model.getIndex() + ".");
			viewHold.titleTextView.setText(model.getAudioName());

			// 下载路径
			ResourceUtil.urlGetAudioRecord(model.getAudioId());

			// Reset the logo first so a recycled row does not keep the previous track's cover
			// while the new one loads or when loading is skipped.
			viewHold.logoImageView.setImageResource(R.drawable.default_net_logo);
			// The cover is fetched only when WifiSetUtil.dealNetOpreation allows network use for
			// this activity.
			boolean dealNet = WifiSetUtil.dealNetOpreation(activity);
			if (dealNet) {
				ImageLoader.getInstance().displayImage(ResourceUtil.urlGetAudioMiniPic(model.getAudioId()), viewHold.logoImageView, options);
			}
			viewHold.rankTextView.setText(model.getRank());
			viewHold.popularTextView.setText(model.getPopular());

			// 中间布局显示和消失
			if (model.getShowChild()) {
				viewHold.childLayout.setVisibility(View.VISIBLE);

				boolean isStore = model.isStore();
				boolean isDownload = model.isDownload();
				if (isStore) {
					viewHold.storeImageView.setImageResource(R.drawable.item_collected_state);
					viewHold.storeTextView.setText(activity.getString(R.string.middle_collect_finish));
					viewHold.storeTextView.setTextColor(activity.getResources().getColor(R.color.color_text_stored));
				} else {
					viewHold.storeImageView.setImageResource(R.drawable.item_collect_state);
					viewHold.storeTextView.setText(activity.getString(R.string.middle_collect));
					viewHold.storeTextView.setTextColor(activity.getResources().getColor(R.color.white));
				}

				if (isDownload) {
					viewHold.downloadImageView.setImageResource(R.drawable.item_downloaded_state);
					viewHold.downloadTextView.setText(activity.getString(R.string.middle_download_finish));
					viewHold.downloadTextView.setTextColor(activity.getResources().getColor(R.color.color_text_dowloaded));
				} else {
					viewHold.downloadImageView.setImageResource(R.drawable.item_download_state);
					viewHold.downloadTextView.setText(activity.getString(R.string.middle_download));
					viewHold.downloadTextView.setTextColor(activity.getResources().getColor(R.color.white));
				}

			} else {
				viewHold.childLayout.setVisibility(View.GONE);
			}

			// The enter arrow toggles this row's panel and closes any other. The listener is
			// replaced on each bind, so it always captures the current position.
			viewHold.enterView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeListShow(position);
				}
			});

			viewHold.addLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ItemFunctionUtil.add(activity, model);
				}
			});

			viewHold.collectLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String contorlFlag = model.getControlFlag();
					// Collecting is gated by the item's control flag for "operation_collect". When
					// allowed, a collected item is removed from StoreDB, otherwise it is collected
					// through ItemFunctionUtil. Either way the flag on the list item is flipped
					// and the list is redrawn so the panel label updates.
					boolean permiss = ItemFunctionUtil.dealControlFlag(activity, contorlFlag, "operation_collect");
					if (permiss) {
						if (model.isStore()) {
							String audioId = model.getAudioId();
							StoreDB.getInstance(activity).deleteAudioById(audioId);
							((TagMusicModel) getItem(position)).setStore(false);
							notifyDataSetChanged();
							// Only the removal path shows a toast, held for 1000 ms.
							GToast.show(activity, activity.getString(R.string.store_canlce), 1000);
						} else {
							ItemFunctionUtil.collect(activity, model);
							((TagMusicModel) getItem(position)).setStore(true);
							notifyDataSetChanged();
						}
					}
				}
			});

			viewHold.downloadLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					downLoad(model);
				}
			});

			viewHold.shareLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String shareContent = activity.getResources().getString(R.string.share_content);
					ItemFunctionUtil.share(activity, shareContent);
				}
			});

			viewHold.leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The SafeClickUtil created here must report that a click is allowed; it is
					// then blocked and put to sleep before the panels collapse and the player
					// starts.
					SafeClickUtil sc = new SafeClickUtil();
					if (sc.isCanClick()) {
						sc.setCanClick(false);
						sc.startSleep();
						closeViewHold();
						launchPlayer(model);
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Delegates to ItemFunctionUtil with this adapter's download manager, task vector and
	 * callback, which are null unless the full constructor was used.
	 */
	public void downLoad(MusicModel model) {
		ItemFunctionUtil.addDownLoadTask(activity, model, mDownloadManager, mTask, mCallback);
	}

	/**
	 * Accordion toggle: position indexes getRealList(). The audio row at position flips, and every
	 * other audio row collapses. For example, with row 3 open, tapping row 5 leaves row 3 closed
	 * and row 5 open; tapping row 5 again closes it and leaves none open. Header rows are skipped.
	 */
	public void changeListShow(int position) {

		ArrayList<Object> list = getRealList();
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof TagMusicModel) {
				TagMusicModel model = (TagMusicModel) object;
				if (i == position) {
					boolean state = model.getShowChild();
					if (state) {
						state = false;
					} else {
						state = true;
					}
					model.setShowChild(state);
				} else {
					model.setShowChild(false);
				}
			}
		}
		
		Object object = list.get(position);
		// Only the tapped row re-reads its collected state
		// (ItemFunctionUtil.isStoreAudioContainModel) and its downloaded state (DownloadHelp, by
		// audio name), so the panel labels match storage when it opens. A header at position is
		// ignored.
		if (object instanceof TagMusicModel) {
			TagMusicModel audioItem = (TagMusicModel) object;
			boolean isStore = ItemFunctionUtil.isStoreAudioContainModel(activity, audioItem);
			boolean isDownload = DownloadHelp.getCompleteByAudioName(activity, audioItem.getAudioName());
			((TagMusicModel) list.get(position)).setStore(isStore);
			((TagMusicModel) list.get(position)).setDownload(isDownload);
		}
		// One redraw covers both the visibility changes and the refreshed flags.
		notifyDataSetChanged();
	}

	/**
	 * Collapses every audio row's panel; launchPlayer's click handler calls this before starting
	 * playback.
	 */
	public void closeViewHold() {

		for (int i = 0; i < getRealList().size(); i++) {
			Object object = getRealList().get(i);
			if (object instanceof TagMusicModel) {
				((TagMusicModel) getRealList().get(i)).setShowChild(false);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Holds the views of one inflated row: the header half (tagLayout, titleText, moreImageView),
	 * the item half with its left tap area and enter arrow, and the action panel with its collect
	 * and download icons and labels.
	 */
	class ViewHold {

		RelativeLayout leftLayout;
		LinearLayout childLayout;
		LinearLayout collectLayout;
		LinearLayout shareLayout;
		LinearLayout addLayout;
		LinearLayout downloadLayout;
		ImageView storeImageView;
		TextView storeTextView;
		ImageView downloadImageView;
		TextView downloadTextView;

		RelativeLayout tagLayout;
		TextView titleText;
		ImageView moreImageView;
		View enterView;

		LinearLayout itemLinearLayout;
		TextView numberTextView;
		ImageView logoImageView;
		TextView titleTextView;
		TextView rankTextView;
		TextView popularTextView;
	}

	public String getMainCategoryCode() {
		return mainCategoryCode;
	}

	public void setMainCategoryCode(String mainCategoryCode) {
		this.mainCategoryCode = mainCategoryCode;
	}

	public String getChildCategoryCode() {
		return childCategoryCode;
	}

	public void setChildCategoryCode(String childCategoryCode) {
		this.childCategoryCode = childCategoryCode;
	}

	/**
	 * Opens AgeDeailActivity for a header, passing both category codes plus the age type's id and
	 * name. FLAG_ACTIVITY_NEW_TASK is set, and the slide-left animation replaces the default
	 * transition.
	 */
	public void launchMore(AgeAudio ageAudio) {
		Intent intent = new Intent(activity, AgeDeailActivity.class);
		intent.putExtra("mainCategoryCode", mainCategoryCode);
		intent.putExtra("childCategoryCode", childCategoryCode);
		intent.putExtra("ageTypeId", ageAudio.getAgeTypeId());
		intent.putExtra("ageTypeName", ageAudio.getAgeTypeName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void launchPlayer(TagMusicModel model) {

		// A null model does nothing.
		if (ObjectHelp.isObjectNull(model)) {
			return;
		}

		String controlFlag = model.getControlFlag();
		// Playback is gated by the item's control flag for "operation_player".
		boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(activity, controlFlag, "operation_player");
		if (hasPerrmison) {
			String title = model.getAudioName();
			// The player receives the record URL from ResourceUtil, the title, the item's secret
			// and msg=1.
			String audioPath = ResourceUtil.urlGetAudioRecord(model.getAudioId());
			Intent intent = new Intent(activity, MusicPlayerActivity.class);
			intent.putExtra("msg", 1);
			intent.putExtra("path", audioPath);
			intent.putExtra("title", title);
			intent.putExtra("secret", model.getSecret());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			// After the player starts, the application gets a playlist of every audio row and this
			// model's index in it. For example, rows [header, A, B, header, C] and a tap on C give
			// playlist [A, B, C] and index 2. The index is the last match by equals, and it stays
			// 0 when nothing matches.
			ArrayList<MusicModel> list = changeArrayListObject();
			int position = 0;
			for (int i = 0; i < list.size(); i++) {
				MusicModel tempModel = list.get(i);
				if (tempModel.equals(model)) {
					position = i;
				}
			}
			((SettApplication) activity.getApplication()).addMusicAllList(list, position);
		}

	}

	/**
	 * Filters getRealList() down to the audio rows in order and drops headers, so indices here
	 * differ from adapter positions whenever a header comes before a row.
	 */
	public ArrayList<MusicModel> changeArrayListObject() {
		ArrayList<Object> list = getRealList();
		ArrayList<MusicModel> musicList = new ArrayList<MusicModel>();
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof TagMusicModel) {
				TagMusicModel musicModel = (TagMusicModel) object;
				musicList.add(musicModel);
			}
		}
		return musicList;
	}
}
