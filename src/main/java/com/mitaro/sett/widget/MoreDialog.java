/*
 * Bottom-anchored dialog with a transparent window that offers actions for one MusicModel: add,
 * read, rank, share and cancel. The constructor keeps the activity and the model, and onCreate
 * wires each button to onClick. Each of the five buttons ends by dismissing the dialog.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.ReadActivity;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.ItemFunctionUtil;

public class MoreDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private MusicModel musicModel;

	public MoreDialog(Activity context, MusicModel musicModel) {
		super(context, R.style.dialog);
		// The window settings are applied in the constructor, before show, so the dialog opens at
		// the bottom without the theme's background.
		this.getWindow().setGravity(Gravity.BOTTOM);
		activity = context;
		this.musicModel = musicModel;
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_add_more);
		findViewById(R.id.iv_add).setOnClickListener(this);
		findViewById(R.id.iv_read).setOnClickListener(this);
		findViewById(R.id.iv_rank).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_cancle :
				dismiss();
				break;
			case R.id.iv_add :
				ItemFunctionUtil.add(activity, musicModel);
				dismiss();
				break;
			case R.id.iv_read :
				read();
				dismiss();
				break;
			case R.id.iv_rank :
				// The rank dialog is shown before this one is dismissed, so it opens on top with
				// the same activity and model.
				RankDialog rankDialog = new RankDialog(activity, R.style.dialog,
						musicModel);
				rankDialog.show();
				dismiss();
				break;
			case R.id.iv_share :
				String shareContent = activity.getResources().getString(
						R.string.share_content);
				ItemFunctionUtil.share(activity, shareContent);
				dismiss();
				break;
			default :
				break;
		}
	}

	/** 阅读页面 */
	public void read() {
		Intent intent = new Intent(getContext(), ReadActivity.class);
		// The reader receives the audio id and the audio name as extras.
		intent.putExtra("audioId", musicModel.getAudioId());
		intent.putExtra("audioName", musicModel.getAudioName());
		getContext().startActivity(intent);
	}

}
