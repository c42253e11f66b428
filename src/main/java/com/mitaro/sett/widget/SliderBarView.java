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

	public void lauch(Class target) {
		Intent intent = new Intent(getContext(), target);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_lister) {
			lauch(RecentlListerActivity.class);
		} else if (id == R.id.account_sett) {
			SettApplication application = (SettApplication) ((Activity) getContext()).getApplication();
			if (ObjectHelp.isObjectNull(application.getUserModel()) || !application.getUserModel().getLoginState()) {
				lauch(LoginActivity.class);
			} else {
				lauch(PersorActivity.class);
			}
		} else if (id == R.id.account_download) {
			lauch(DowningActivity.class);
		} else if (id == R.id.account_help) {
			lauch(UserHelpActivity.class);
		} else if (id == R.id.account_setting) {
			lauch(SettingActivity.class);
		} else if (id == R.id.account_feedback) {
			lauch(FeedBackActivity.class);
		} else if (id == R.id.account_about) {
			lauch(AboutActivity.class);
		} else if (id == R.id.account_exit) {
			ItemFunctionUtil.dealCancleAccount();
			lauch(LoginActivity.class);
		}else if(id == R.id.account_download_finish){
			lauch(DownFinishActivity.class);
		}
	}
	public String getCurrentBlockMainCode(){
		int block = SettApplication.getInstance().getEnterBolck();
		String maincode = "2";
		if(block==0){
			maincode = "2";
		}else if(block==1){
			maincode = "3";
		}else if(block==2){
			maincode = "4";
		}
		return maincode;
	}
	
	/**刷新数量
	 * 
	 */
	public void refreashDownloadNumber(){
		String mainCategoryCode = getCurrentBlockMainCode();
		int number = DownloadHelp.getCompleteTaskNumber(getContext(), mainCategoryCode);
		if(number>0){
			downloadTextView.setText(number+"");
		}else{
			downloadTextView.setText("");
		}
	}
}
