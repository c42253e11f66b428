/*
 * Applies one intent to a PlayerView on the UI thread, choosing the update by the intent's action.
 * The two position actions compute a percentage and push position, duration, title and play state.
 * The error action resets the view and toasts its message. The load action updates the loading
 * state and schedules the next timer refresh.
 */
package com.mitaro.sett.async;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.widget.PlayerView;

class UIRefresh implements Runnable {
	Intent intent;
	PlayerView playerView;
	Activity activity;

	public UIRefresh(Intent intent, PlayerView playerView, Activity activity) {
		this.intent = intent;
		this.playerView = playerView;
		this.activity = activity;
	}

	public void run() {
		// Nothing happens unless both the view and the intent are non-null, and the action must be
		// non-null for the comparisons.
		if (playerView != null && intent != null) {
			String action = intent.getAction();
			if (action.equals("com.sett.action.MUSIC_CURRENT") || action.equals("com.sett.action.MUSIC_CURRENT_ERROR")) {
				int current = intent.getIntExtra("current", -1);
				int duration = intent.getIntExtra("duration", -1);
				boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
				int newprogress = 0;
				if (duration != 0) {
					// Multiplying by 100L builds the product as a long, which is cast to int
					// before the integer division. For example, current 45000 and duration 180000
					// give 4500000 / 180000 = 25. A zero duration yields 0.
					newprogress = (int) (current * 100L) / duration;
				} else {
					newprogress = 0;
				}
				if (playerView != null) {
					// Updates wait until the application instance and its current music model
					// exist, because the title is read from that model.
					if (SettApplication.getInstance() != null) {
						if (SettApplication.getInstance().getCurrMusicModel() != null) {
							int loadpercent = intent.getIntExtra("load_percent", -1);
							// A value of -1 means the load_percent extra is absent, which leaves
							// the secondary progress unchanged.
							if(loadpercent!=-1){
								playerView.setSecondaryProgress(loadpercent);
							}
							playerView.setSeekProgress(newprogress);
							playerView.setTitle(SettApplication.getInstance().getCurrMusicModel().getAudioName());
							playerView.refrushState(isPlaying);
							playerView.setCurrentValue(current);
							playerView.setAllValue(duration);
							playerView.refreshDoc(current, duration);
						}
					}
				}
			} else if (action.equals("com.sett.action.CTL_ACTION")) {
				String errorMsg = intent.getStringExtra("errorMsg");
				playerView.setSeekProgress(0);
				playerView.refrushState(false);
				Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
			} else if (action.equals("com.sett.action.load")) {
				// A missing load_state extra counts as true.
				boolean loadstate = intent.getBooleanExtra("load_state", true);
				playerView.refreshLoadState(loadstate);
				playerView.setNextTimerRefresh();
			} else if (action.equals("com.nopermission.current.action")) {
				int current = intent.getIntExtra("current", -1);
				int duration = intent.getIntExtra("duration", -1);
				boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
				int newprogress = 0;
				if (duration != 0) {
					newprogress = (int) (current * 100L) / duration;
				} else {
					newprogress = 0;
				}
				if (playerView != null) {
					if (SettApplication.getInstance() != null) {
						if (SettApplication.getInstance().getCurrMusicModel() != null) {
							playerView.setSeekProgress(newprogress);
							playerView.setTitle(SettApplication.getInstance().getCurrMusicModel().getAudioName());
							playerView.refrushState(isPlaying);
							playerView.setCurrentValue(current);
							playerView.setAllValue(duration);
							playerView.refreshDoc(current, duration);
							// Unlike the first position branch, this one also forces the loaded
							// state and resets the play/pause resource, and it sets no secondary
							// progress.
							playerView.refreshLoadState(true);
							playerView.setPlayOrPauseResouce();
						}
					}
				}

			}
		}
	}
}
