/*
 * A single-method callback that receives an image path together with its Bitmap when complete is
 * called.
 */
package com.mitaro.sett.manager;

import android.graphics.Bitmap;

public interface DownloadListener {
	void complete(String imagePath, Bitmap bitmap);
}
