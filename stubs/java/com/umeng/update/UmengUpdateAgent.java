// Stand-in for the Umeng update SDK (no registry serves it): does nothing.
package com.umeng.update;

import android.content.Context;

/**
 * 友盟自动更新（无更新服务器，不做任何事）
 */
public class UmengUpdateAgent {

	/**
	 * This does nothing here, while Umeng checks for a newer version.
	 */
	public static void update(Context context) {
	}
}
