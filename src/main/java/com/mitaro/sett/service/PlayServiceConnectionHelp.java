/*
 * Keeps a ServiceConnection for binding to PlayerService, plus a public service field that callers
 * read and set through the accessors. On connect the connection casts the binder to
 * PlayerService.LocalBind. On disconnect it clears the field.
 */
package com.mitaro.sett.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;

public class PlayServiceConnectionHelp {

	public PlayerService service;

	private boolean isTouch;

	public MediaPlayer mediaPlayer;

	public PlayerService getService() {
		return service;
	}

	public void setService(PlayerService service) {
		this.service = service;
	}

	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The parameter shadows the field here. The cast holds because PlayerService.onBind
			// returns its LocalBind.
			PlayerService.LocalBind binder = (PlayerService.LocalBind) service;
			PlayerService playerService = binder.getService();

		}

		public void onServiceDisconnected(ComponentName name) {
			// No parameter shadows the field here, so this clears the outer field and getService
			// returns null until something sets it again.
			service = null;
		}

	};

	public ServiceConnection getConn() {
		return conn;
	}

	public void setConn(ServiceConnection conn) {
		this.conn = conn;
	}

	public MediaPlayer getMediaPlayer() {
		return null;
	}


}
