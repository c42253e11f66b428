/*
 * Builds the side menu from the account_manager layout and turns each row tap into an activity
 * launch with a left-slide transition. onClick maps row ids to targets. The personal row opens the
 * login screen when there is no logged-in user model, and the exit row clears the account before
 * opening login. refreshDownloadNumber reads the completed-download count for the category of the
 * block stored in SettApplication and shows it in a label.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.AboutActivity;
import com.mitaro.sett.activity.DownFinishActivity;
import com.mitaro.sett.activity.DowningActivity;
import com.mitaro.sett.activity.FeedBackActivity;
import com.mitaro.sett.activity.LoginActivity;
import com.mitaro.sett.activity.PersorActivity;
import com.mitaro.sett.activity.RecentlListerActivity;
import com.mitaro.sett.activity.SettingActivity;
import com.mitaro.sett.activity.UserHelpActivity;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;

public class SliderBarView extends LinearLayout implements View.OnClickListener {
	private View parentView;
	private LinearLayout listerLinearLayout, settLinearLayout, downloadLinearLayout, helpLinearLayout,
			settingLinearLayout, feedbackLinearLayout, aboutLinearLayout, exitLayout,finishLayout;
	private TextView downloadTextView;

	public SliderBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public SliderBarView(Context context) {
		super(context);
		initUI();
	}

	public void initUI() {
		// With this view as root, inflate returns the view itself, so the lookups below run over
		// the inflated menu rows.
		parentView = inflate(getContext(), R.layout.account_manager, this);
		listerLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_lister);
		settLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_sett);
		downloadLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_download);
		finishLayout = (LinearLayout) parentView.findViewById(R.id.account_download_finish);
		helpLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_help);
		settingLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_setting);
		feedbackLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_feedback);
		aboutLinearLayout = (LinearLayout) parentView.findViewById(R.id.account_about);
		exitLayout = (LinearLayout) parentView.findViewById(R.id.account_exit);
		downloadTextView = (TextView) parentView.findViewById(R.id.tv_download_number);
		listerLinearLayout.setOnClickListener(this);
		settLinearLayout.setOnClickListener(this);
		downloadLinearLayout.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
		helpLinearLayout.setOnClickListener(this);
		settingLinearLayout.setOnClickListener(this);
		feedbackLinearLayout.setOnClickListener(this);
		aboutLinearLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);

	}

	/**
	 * The context must be an Activity, since the transition call casts it; the target starts with
	 * no extras.
	 */
	public void launch(Class target) {
		Intent intent = new Intent(getContext(), target);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_lister) {
			launch(RecentlListerActivity.class);
		} else if (id == R.id.account_sett) {
			SettApplication application = (SettApplication) ((Activity) getContext()).getApplication();
			// A null user model, or one whose login state is false, counts as signed out and opens
			// LoginActivity; otherwise PersorActivity opens.
			if (ObjectHelp.isObjectNull(application.getUserModel()) || !application.getUserModel().getLoginState()) {
				launch(LoginActivity.class);
			} else {
				launch(PersorActivity.class);
			}
		} else if (id == R.id.account_download) {
			launch(DowningActivity.class);
		} else if (id == R.id.account_help) {
			launch(UserHelpActivity.class);
		} else if (id == R.id.account_setting) {
			launch(SettingActivity.class);
		} else if (id == R.id.account_feedback) {
			launch(FeedBackActivity.class);
		} else if (id == R.id.account_about) {
			launch(AboutActivity.class);
		} else if (id == R.id.account_exit) {
			// The account is cleared first, so LoginActivity opens with no signed-in user.
			ItemFunctionUtil.dealCancelAccount();
			launch(LoginActivity.class);
		}else if(id == R.id.account_download_finish){
			launch(DownFinishActivity.class);
		}
	}
	public String getCurrentBlockMainCode(){
		int block = SettApplication.getInstance().getEnterBlock();
		// Starts from CATEGORY_STORY, so any block id other than the three tab constants maps to
		// the story category.
		String mainCode = AppConstant.CATEGORY_STORY;
		if(block==AppConstant.TABHOST_CHILD_INDEX_STORY){
			mainCode = AppConstant.CATEGORY_STORY;
		}else if(block==AppConstant.TABHOST_CHILD_INDEX_COUNTRY){
			mainCode = AppConstant.CATEGORY_COUNTRY;
		}else if(block==AppConstant.TABHOST_CHILD_INDEX_MUSIC){
			mainCode = AppConstant.CATEGORY_MUSIC;
		}
		return mainCode;
	}
	
	/**刷新数量
	 * 
	 */
	public void refreshDownloadNumber(){
		String mainCategoryCode = getCurrentBlockMainCode();
		int number = DownloadHelp.getCompleteTaskNumber(getContext(), mainCategoryCode);
		// A count of zero or below clears the label instead of showing 0.
		if(number>0){
			downloadTextView.setText(number+"");
		}else{
			downloadTextView.setText("");
		}
	}
}
