/*
 * Lays out a tag cloud in this frame. feedKeywordAllList stores a copy of the tags. go2Show clears
 * the children and places one TextView per tag in its own horizontal band, with a random x, text
 * size and color, and can animate each tag in from the view's center. If go2Show runs before the
 * view has a size, it records the request, and onSizeChanged replays it once width and height are
 * positive. Tapping a tag starts SearchResultActivity with the tag id, so the context must be an
 * Activity.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.SearchResultActivity;
import com.mitaro.sett.model.TagModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * 热门标签云，标签由中心飞入，点击标签按标签搜索
 */
public class CloudTagManager extends FrameLayout {
	/** 由中心飞入 */
	public static final int ANIMATION_IN = 1;

	private static final int TEXT_SIZE_MIN = 14;
	private static final int TEXT_SIZE_MAX = 22;
	private static final int[] TEXT_COLORS = { R.color.word_deep_color,
			R.color.word_light_color, R.color.red };

	private long mDuration;
	private ArrayList<TagModel> mTagList = new ArrayList<TagModel>();
	private Random mRandom = new Random();
	// 控件还没有大小时，等有了大小再显示
	private boolean mPendingShow = false;
	private int mPendingType;

	public CloudTagManager(Context context) {
		super(context);
	}

	public CloudTagManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 动画时长 */
	public void setDuration(long duration) {
		mDuration = duration;
	}

	/** 替换当前的标签 */
	public void feedKeywordAllList(ArrayList<TagModel> list) {
		// Copies the list, so the caller's later changes are not shown; a null list throws.
		mTagList = new ArrayList<TagModel>(list);
	}

	/** 显示当前的标签，animType为ANIMATION_IN时由中心飞入 */
	public void go2Show(int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			mPendingShow = true;
			mPendingType = animType;
			return;
		}
		// Children are cleared before the empty check, so an empty list blanks the cloud.
		removeAllViews();
		int size = mTagList.size();
		if (size == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Each tag gets an equal band: a height of 300 px with 5 tags gives 60 px rows. With more
		// tags than pixels the bands are 0 px high and the tags stack at the top.
		int rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / size;
		for (int i = 0; i < size; i++) {
			TextView textView = createTagView(mTagList.get(i));
			// The width is measured with the paint that createTagView has already sized, and it
			// bounds the random x. nextInt needs a positive bound, so a tag wider than the area
			// sits at the left padding. A width of 400 and text of 100 give x from 0 to 299 past
			// the padding.
			int textWidth = (int) textView.getPaint().measureText(
					textView.getText().toString());
			int textHeight = textView.getLineHeight();
			// 每个标签一行，横向随机
			int left = getPaddingLeft() + mRandom.nextInt(Math.max(1, width - textWidth));
			// Centers the text in its band, and never lets it start above the band's top when the
			// text is taller than the band.
			int top = getPaddingTop() + rowHeight * i
					+ Math.max(0, (rowHeight - textHeight) / 2);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = left;
			params.topMargin = top;
			addView(textView, params);
			if (animType == ANIMATION_IN) {
				// These offsets make each tag start centered on the view: with width 400, left 50
				// and text 100, fromX = 200 − 50 − 50 = 100.
				int fromX = getWidth() / 2 - left - textWidth / 2;
				int fromY = getHeight() / 2 - top - textHeight / 2;
				textView.startAnimation(createInAnimation(fromX, fromY));
			}
		}
	}

	private TextView createTagView(final TagModel tag) {
		TextView textView = new TextView(getContext());
		textView.setText(tag.getTagName());
		textView.setSingleLine(true);
		// Picks a size from 14 to 22 sp, since nextInt(9) returns 0 to 8.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_MIN
				+ mRandom.nextInt(TEXT_SIZE_MAX - TEXT_SIZE_MIN + 1));
		textView.setTextColor(getResources().getColor(
				TEXT_COLORS[mRandom.nextInt(TEXT_COLORS.length)]));
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 按标签搜索
				Intent intent = new Intent(getContext(), SearchResultActivity.class);
				intent.putExtra("tagId", tag.getTagId());
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		return textView;
	}

	private Animation createInAnimation(int fromX, int fromY) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(fromX, 0, fromY, 0));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		// The duration set here applies to all three parts; if setDuration was never called it
		// stays 0.
		set.setDuration(mDuration);
		return set;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clears the flag first, then posts go2Show so it runs after the current layout pass
		// instead of adding views from inside it.
		if (mPendingShow && w > 0 && h > 0) {
			mPendingShow = false;
			post(new Runnable() {

				@Override
				public void run() {
					go2Show(mPendingType);
				}
			});
		}
	}

}
