/*
 * Collects a feedback text and a contact entry from two underlined edit fields and, when the
 * iv_feed view is clicked, sends them as a UserFeedbackRequest through a DialogTask. onCreate
 * registers the activity with ItemFunctionUtil's stack and calls initUI, which must run before
 * dealFeed because dealFeed reads the two fields initUI looks up.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.UserFeedbackRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.UnderlineEditText;

public class FeedBackActivity extends BaseActivity {
	private UnderlineEditText contentEditText;
	private UnderlineEditText contactEditText;
	private String content;
	private String contact;
	private ImageView postImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.feedback_title);
		initUI();
	}

	public void initUI() {
		contentEditText = (UnderlineEditText) findViewById(R.id.edit_content);
		contactEditText = (UnderlineEditText) findViewById(R.id.edit_contact);

	}

	/**
	 * Dispatches on the clicked view's id; only iv_feed triggers submission and every other id
	 * does nothing.
	 */
	public void onclickLv(View view) {

		switch (view.getId()) {

		case R.id.iv_feed:

			dealFeed();

			break;

		default:
			break;
		}

	}
	
	/**
	 * Returns null instead of reading text when the field itself is null, so a missing view
	 * reaches dealFeed's emptiness check rather than throwing.
	 */
	public String  getEditContent(EditText editText){
		
		return ObjectHelp.isObjectNull(editText) ? null : editText.getText()
				.toString();
		
	}

	public void dealFeed() {
		content = getEditContent(contentEditText);
		contact = getEditContent(contactEditText);
		// Both fields are required; if either fails StringUtil.isNull, no request is built and
		// only a two-second toast is shown.
		if (StringUtil.isNull(content) || StringUtil.isNull(contact)) {
			GToast.show(this, "信息不完成", 2000);
		} else {
			UserFeedbackRequest request = new UserFeedbackRequest(content,
					contact);
			DialogTask dialogTask = new DialogTask(this,
					DialogTask.DialogMode.NORMAL) {

				@Override
				public void doStuffWithErrorResultHasData(
						BaseResponsePacket result) {

				}

				@Override
				public void doStuffWithCorrectResultNoDate(
						BaseResponsePacket result) {
					// A response without data is handled here as success, so the activity toasts
					// and closes; a response carrying data only shows the failure toast and leaves
					// the screen open.
					Toast.makeText(getApplicationContext(), "反馈成功", 2000).show();
					finish();

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						BaseResponsePacket result) {
					GToast.show(getApplicationContext(), "反馈失败", 2000);

				}
			};
			dialogTask.execute(request);
		}

	}
}
