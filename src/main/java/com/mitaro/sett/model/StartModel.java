/*
 * Ties one star ImageView to whether it is selected.
 */
package com.mitaro.sett.model;

import android.widget.ImageView;

/**
 * 评价星模型
 */
public class StartModel {
	private ImageView imageView;
	private boolean select;

	public StartModel(ImageView imageView, boolean select) {
		this.imageView = imageView;
		this.select = select;
	}

	/**
	 * Starts unselected; the two-argument form sets the state directly.
	 */
	public StartModel(ImageView imageView) {
		this.imageView = imageView;
		this.select = false;
	}

	public ImageView getImageView() {
		return imageView;
	}
	
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
