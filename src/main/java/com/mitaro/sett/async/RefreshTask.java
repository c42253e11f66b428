/*
 * Hands the first intent to a UIRefresh that updates a PlayerView.
 */
package com.mitaro.sett.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.mitaro.sett.widget.PlayerView;

public class RefreshTask extends AsyncTask<Intent, Void, String[]> {

	private PlayerView playerView;
	private Activity activity;
	public RefreshTask(PlayerView playerView, Activity activity){
		this.playerView = playerView;
		this.activity = activity;
	}
	@Override
	protected void onPostExecute(String[] result) {

	}

	@Override
	protected String[] doInBackground(Intent... params) {

		// The update is posted with runOnUiThread because views must be changed on the UI thread,
		// so this method's result is always null.
		Intent intent = params[0];
		UIRefresh refresh = new UIRefresh(intent, playerView,activity);
		activity.runOnUiThread(refresh);

		return null;
	}

}
