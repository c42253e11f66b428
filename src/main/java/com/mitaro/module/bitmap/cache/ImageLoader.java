/*
 * Shows large images from a URL. A hit in the application's BitmapCache is shown at once. On a
 * miss, universal-image-loader downloads, disk-caches, decodes and displays the image, and its
 * listener then stores the bitmap in that BitmapCache under the URI. One instance is shared
 * through getInstance. The memory cache is looked up from the application on each use rather than
 * kept in a field.
 */
package com.mitaro.module.bitmap.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.BitmapCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;

/**
 * 大图加载器（广告、设备大图）。
 * 下载、磁盘缓存、解码和显示交给 universal-image-loader；内存缓存用应用的 BitmapCache，
 * 按 url 缓存，不占 universal-image-loader 给小图用的内存缓存。
 * 加载失败时 ImageView 保持原来的图片。
 */
public class ImageLoader {

	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static ImageLoader mInstance;

	// 不进 universal-image-loader 的内存缓存，RGB_565 省内存
	private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	private ImageLoader(String cacheDir) {
		// The result of mkdirs is not checked, and an existing directory is left as it is.
		new File(cacheDir).mkdirs();
	}

	/**
	 * @param cacheDir
	 *            图片缓存目录，不存在时创建
	 */
	public static synchronized ImageLoader getInstance(String cacheDir) {
		// Only the first caller's cacheDir is used. Later calls with a different directory get the
		// same instance, and no new directory is created.
		if (mInstance == null) {
			mInstance = new ImageLoader(cacheDir);
		}
		return mInstance;
	}

	/**
	 * 显示大图：内存中有则直接显示，否则异步加载后显示并放入内存缓存
	 */
	public void DisplayBigImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		Bitmap bitmap = getMemoryCache().get(url);
		if (bitmap != null) {
			// 取消该 ImageView 之前未完成的加载，免得被覆盖
			loader.cancelDisplayTask(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		// On a miss, the ImageView keeps its current image until the load finishes.
		loader.displayImage(url, imageView, mOptions,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The key is imageUri, which is the url given to displayImage. The next
						// DisplayBigImage call for the same url therefore takes the early-return
						// path.
						getMemoryCache().put(imageUri, loadedImage);
					}
				});
	}

	/**
	 * 清空内存中的大图
	 */
	public void clearMemoryCache() {
		getMemoryCache().clear();
	}

	// SettApplication 在创建本类之后才创建 BitmapCache，用时再取
	private BitmapCache getMemoryCache() {
		return SettApplication.getInstance().getImageCache();
	}
}
