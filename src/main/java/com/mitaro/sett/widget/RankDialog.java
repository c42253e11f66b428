/*
 * Shows a five-star rating dialog for one MusicModel and uploads the score. onCreate inflates
 * pop_rank and wraps each star ImageView in a StartModel in order, so list position i is star i+1.
 * Star taps call changeImageviewByRank, which redraws the stars and sets rank to twice the star
 * count. The confirm button sends rank in a ScoreRequest through a DialogTask. The star list is
 * filled only in onCreate, so star changes must come after the dialog is created.
 */
package com.mitaro.sett.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.StartModel;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.ScoreRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.ObjectHelp;

import java.util.ArrayList;

public class RankDialog extends Dialog implements View.OnClickListener {
	private ImageView oneImageView, twoImageView, threeImageView, fourImageView, fiveImageView;
	/**
	 * Star wrappers in display order, with index 0 as the first star; each StartModel records
	 * whether its star is selected.
	 */
	private ArrayList<StartModel> views = new ArrayList<StartModel>();
	private TextView sureTextView, cancelTextView;
	private Context context;
	private MusicModel musicModel;
	/**
	 * Score that is uploaded, on a 0 to 10 scale: two points per full star.
	 */
	private int rank = 0;

	public RankDialog(Context context, int theme, MusicModel musicModel) {
		super(context, theme);
		this.context = context;
		this.musicModel = musicModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_rank);
		oneImageView = (ImageView) findViewById(R.id.start_one);
		twoImageView = (ImageView) findViewById(R.id.start_two);
		threeImageView = (ImageView) findViewById(R.id.start_three);
		fourImageView = (ImageView) findViewById(R.id.start_four);
		fiveImageView = (ImageView) findViewById(R.id.start_five);
		sureTextView = (TextView) findViewById(R.id.tv_sure);
		cancelTextView = (TextView) findViewById(R.id.tv_cancle);
		oneImageView.setOnClickListener(this);
		twoImageView.setOnClickListener(this);
		threeImageView.setOnClickListener(this);
		fourImageView.setOnClickListener(this);
		fiveImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		views.add(new StartModel(oneImageView));
		views.add(new StartModel(twoImageView));
		views.add(new StartModel(threeImageView));
		views.add(new StartModel(fourImageView));
		views.add(new StartModel(fiveImageView));

	}

	public MusicModel getMusicModel() {
		return musicModel;
	}

	public void setMusicModel(MusicModel musicModel) {
		this.musicModel = musicModel;
	}

	/**
	 * 刷新图片资源
	 * 
	 * @param current
	 */
	public void changeImageviewByRank(int current) {
		// Values outside 0 to 5 are ignored; 0 passes this guard but matches no branch below, so
		// nothing changes.
		if (current < 0 || current > 5) {
			return;
		}
		// The first star toggles. If it is off, or a longer run is selected, only star one is
		// filled and rank becomes 2. If star one alone is on, every star clears and rank becomes
		// 0.
		if (current == 1) {
			boolean select1 = views.get(0).isSelect();
			boolean select2 = views.get(1).isSelect();
			if (!select1 || (select1 && select2)) {
				for (int i = 0; i < views.size(); i++) {
					if (i == 0) {
						views.get(i).getImageView().setImageResource(R.drawable.rank_star_full);
						views.get(i).setSelect(true);
					} else {
						views.get(i).getImageView().setImageResource(R.drawable.rank_star_zero);
						views.get(i).setSelect(false);
					}
				}
				rank = 2;
				return;
			} else if (select1 && !select2) {
				for (int i = 0; i < views.size(); i++) {
					views.get(i).getImageView().setImageResource(R.drawable.rank_star_zero);
					views.get(i).setSelect(false);
				}
				rank = 0;
				return;
			}
		} else if (current > 1) {
			for (int i = 0; i < views.size(); i++) {
				// Stars up to current are filled; for current 3, indexes 0 to 2 fill, indexes 3
				// and 4 clear, and rank becomes 6.
				if (i<=current-1) {
					views.get(i).getImageView().setImageResource(R.drawable.rank_star_full);
					views.get(i).setSelect(true);
				} else {
					views.get(i).getImageView().setImageResource(R.drawable.rank_star_zero);
					views.get(i).setSelect(false);
				}
			}
			rank = 2*current;
			return;
		}
	}
	
	/**http请求进行评分上传
	 * 
	 */
	public void rankToService(){
		// Nothing is sent without a music model; rank goes as a decimal string, for example "6"
		// for three stars.
		if(!ObjectHelp.isObjectNull(musicModel)){
			String audioId = musicModel.getAudioId();
			ScoreRequest request = new ScoreRequest(audioId, rank+"");
			// The two success callbacks show a toast and then dismiss the dialog; the
			// error-with-data callback leaves the dialog open.
			DialogTask dialogTask = new DialogTask(context, DialogTask.DialogMode.HIDDEN) {
				
				@Override
				public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
				}
				
				@Override
				public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
					Toast.makeText(RankDialog.this.context, "评分成功", 2000).show();
					RankDialog.this.dismiss();
				}
				
				@Override
				public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
					Toast.makeText(RankDialog.this.context, "评分失败", 2000).show();
					RankDialog.this.dismiss();
				}
			};
			dialogTask.execute(new BaseRequestPacket[]{request});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Cancel closes the dialog without sending anything.
		case R.id.tv_cancle:
			RankDialog.this.dismiss();
			break;
		case R.id.tv_sure:
			rankToService();
			break;
		case R.id.start_one:
			changeImageviewByRank(1);
			break;
		case R.id.start_two:
			changeImageviewByRank(2);
			break;
		case R.id.start_three:
			changeImageviewByRank(3);
			break;
		case R.id.start_four:
			changeImageviewByRank(4);
			break;
		case R.id.start_five:
			changeImageviewByRank(5);
			break;
		default:
			break;
		}
	}
}
