/*
 * Resets a password in two server round trips. resetDeal validates the phone number, passwords and
 * SMS code locally, then dealResetCheck sends the number and code in a CheckAuthCodeRequest. Only
 * a success flag from that check leads to dealResetPassword, which sends the number and new
 * password. The code button requests an SMS code and runs the same sixty-second countdown through
 * the handler, which toggles the button's clickability. On a successful reset the activity closes
 * and sets the application's reset-password flag.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.request.AuthCodeRequest;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.CheckAuthCodeRequest;
import com.mitaro.sett.request.ResetPasswordRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CheckAuthCodeResponse;
import com.mitaro.sett.response.ResetPasswordResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.KeyboardUtil;
import com.mitaro.sett.util.PhoneNumberCheckUtil;
import com.mitaro.sett.util.StringUtil;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText resetName;
	private EditText resetPassword;
	private EditText resetRepassword;
	private EditText resetCode;
	private Button resetButton;
	private RelativeLayout layoutName, layoutPassword, layoutRepassword,
			layoutCode;
	private LinearLayout parentLayout;
	private Button codeButton;
	private String userName;
	private String userPassword;
	private String userRepassword;
	private String userCode;
	private SettApplication settApplication;
	/**
	 * Written by the countdown handler: cleared on each tick above 1 and set when the tick with
	 * what == 1 arrives. onClick here does not read it; the button's enabled and clickable states
	 * gate taps instead.
	 */
	private boolean codeClick = true;
	/**
	 * Records the outcome of the latest code check in dealResetCheck: true after flag "0", false
	 * otherwise. It starts false before any check.
	 */
	private boolean codeCheck  = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		ItemFunctionUtil.addActivitToStack(ResetPasswordActivity.this);
		settApplication = (SettApplication) getApplication();
		getTopNavigation().setTitle(R.string.reset_password_title);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭时清掉未走完的倒计时
		handler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		parentLayout = (LinearLayout) findViewById(R.id.layout_reset);
		resetName = (EditText) findViewById(R.id.reset_name);
		resetPassword = (EditText) findViewById(R.id.reset_password);
		resetRepassword = (EditText) findViewById(R.id.reset_repassword);
		resetCode = (EditText) findViewById(R.id.fication_codeEdit);
		resetButton = (Button) findViewById(R.id.reset_post);
		codeButton = (Button) findViewById(R.id.reset_fication_code);
		layoutName = (RelativeLayout) findViewById(R.id.layout_name);
		layoutPassword = (RelativeLayout) findViewById(R.id.layout_password);
		layoutRepassword = (RelativeLayout) findViewById(R.id.layout_repassword);
		layoutCode = (RelativeLayout) findViewById(R.id.layout_code);
		parentLayout.setOnTouchListener(new KeyboardUtil(this));
		resetButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		edittextChanged();
	}

	/**
	 * Swaps each input row's background between the checked and unchecked drawables as its
	 * EditText gains or loses focus, so the focused field's row is highlighted.
	 */
	private void edittextChanged() {
		resetName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					layoutName
							.setBackgroundResource(R.drawable.edittext_checked);
				} else {
					layoutName
							.setBackgroundResource(R.drawable.edittext_unchecked);
				}
			}
		});
		resetPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					layoutPassword
							.setBackgroundResource(R.drawable.edittext_checked);
				} else {
					layoutPassword
							.setBackgroundResource(R.drawable.edittext_unchecked);
				}
			}
		});
		resetRepassword
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							layoutRepassword
									.setBackgroundResource(R.drawable.edittext_checked);
						} else {
							layoutRepassword
									.setBackgroundResource(R.drawable.edittext_unchecked);
						}
					}
				});
		resetCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					layoutCode
							.setBackgroundResource(R.drawable.edittext_checked);
				} else {
					layoutCode
							.setBackgroundResource(R.drawable.edittext_unchecked);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_fication_code:
			// There is no codeClick guard here. Repeated taps are held off by dealCode disabling
			// the button and by the handler making it unclickable.
			dealCode();
			break;
		case R.id.reset_post:
			resetDeal();
			break;
		default:
			break;
		}
	}

	public void resetDeal() {
		userName = resetName.getText().toString().trim();
		userPassword = resetPassword.getText().toString().trim();
		userRepassword = resetRepassword.getText().toString().trim();
		userCode = resetCode.getText().toString().trim();
		// Checks run in order and only the first failure is shown: empty fields, then the
		// mobile-number format, then password equality. For example, an empty code with everything
		// else filled yields the code-empty toast.
		if (StringUtil.isNull(userName)) {
			settApplication.ShowToast(getString(R.string.register_name_null));
		} else if (StringUtil.isNull(userPassword)) {
			settApplication
					.ShowToast(getString(R.string.register_password_null));
		} else if (StringUtil.isNull(userRepassword)) {
			settApplication
					.ShowToast(getString(R.string.register_repassword_null));
		}else if (StringUtil.isNull(userCode)) {
			settApplication.ShowToast(getString(R.string.register_code_null));
		} else if (!PhoneNumberCheckUtil.isMobile(userName)) {
			settApplication
					.ShowToast(getString(R.string.register_phone_correct));
		} else if (!userPassword.equals(userRepassword)) {
			settApplication
					.ShowToast(getString(R.string.register_password_nosame));
		} else {
			// Passing the local checks does not send the new password directly. The code is
			// verified first, and the reset follows from the check's callback.
			dealResetCheck(userName, userPassword, userCode);
		}
	}

	/**
	 * Sends only the number and the new password, with no code. dealResetCheck calls this only
	 * after the check returns flag "0".
	 */
	public void dealResetPassword(String userName , String password) {
		
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket response) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket response) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket response) {
				ResetPasswordResponse resp = (ResetPasswordResponse) response;
				String msg = resp.getMsg();
				// On flag "0" the screen closes and the application-wide reset flag is set to
				// true. The server message is toasted in both cases.
				if (resp.getFlag().equals("0")) {
					finish();
					SettApplication.getInstance().setResetPassword(true);
				} 
				Toast.makeText(mContext, msg, 1000).show();
			}
		};
		ResetPasswordRequest request = new ResetPasswordRequest(userName,password);
		dialogTask.execute(request);
	}

	/**
	 * phone and password are final because the anonymous callback passes them on to
	 * dealResetPassword after a successful check. code is used only to build the request.
	 */
	public void dealResetCheck(final String phone , final String password, String code){
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.HIDDEN) {
			@Override
			public void doStuffWithErrorResultHasData(
					BaseResponsePacket response) {

			}
			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket response) {
				CheckAuthCodeResponse resp = (CheckAuthCodeResponse) response;
				String flag = resp.getFlag();
				String msg = resp.getMsg();
				// Flag "0" means the code was accepted, and the reset request is sent from inside
				// this callback. Any other flag shows the server message and sends nothing.
				if(flag.equals("0")){
					codeCheck = true;
					dealResetPassword(phone,password);
				}else {
					codeCheck = false;
					Toast.makeText(mContext, msg, 1000).show();
				}
			}
			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket response) {

			}
		};
		CheckAuthCodeRequest request = new CheckAuthCodeRequest(phone, code);
		dialogTask.execute(request);
	}
	
	public void dealCode() {
		// Reads the number untrimmed, unlike resetDeal, so surrounding spaces reach the
		// mobile-number check and the AuthCodeRequest as typed.
		userName = resetName.getEditableText().toString();
		if (StringUtil.isNull(userName)) {
			settApplication.ShowToast(getString(R.string.register_name_null));
		} else if (!PhoneNumberCheckUtil.isMobile(userName)) {
			settApplication
					.ShowToast(getString(R.string.register_phone_correct));
		} else  {
			codeButton.setEnabled(false);
			codeButton.setBackgroundResource(R.drawable.tanchu_btn2);
			codeButton.setTextColor(getResources().getColor(R.color.color_code_send));
			// Queues what = i after (60 - i) seconds, so 60 shows at once, 30 after 30 s, and 1
			// after 59 s, which restores the button.
			for (int i = 60; i > 0; i--) handler.sendEmptyMessageDelayed(i, (60 - i) * 1000L);
			// All result callbacks are empty, so the outcome of the code request is never shown;
			// only the countdown is visible.
			DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.HIDDEN) {
				@Override
				public void doStuffWithErrorResultHasData(
						BaseResponsePacket response) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						BaseResponsePacket response) {

				}

				@Override
				public void doStuffWithCorrectResultNoDate(
						BaseResponsePacket response) {

				}
			};
			AuthCodeRequest request = new AuthCodeRequest(userName);
			dialogTask.execute(request);
		}
	}

	// Countdown display for the resend button: what == 1 re-enables it, other values show the remaining seconds
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				codeButton.setText(getString(R.string.find_reget));
				codeClick = true;
				codeButton.setEnabled(true);
				// Clickability is restored along with the enabled state, since the tick branch
				// below turned it off.
				codeButton.setClickable(true);
			} else {
				codeButton.setText(msg.what
						+ getString(R.string.find_reget_time));
				codeClick = false;
				// Each tick from 60 down to 2 keeps the button unclickable, on top of the disabled
				// state set in dealCode.
				codeButton.setClickable(false);
			}
		};
	};
}
