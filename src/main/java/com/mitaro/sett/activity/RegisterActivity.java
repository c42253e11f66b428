/*
 * Collects a phone number, password, repeated password and SMS code, checks them locally, and
 * sends a registration request through a DialogTask. Tapping the code button validates the number,
 * disables the button, queues sixty delayed handler messages for a countdown and sends an
 * AuthCodeRequest. The handler then counts down on the button and re-enables it at the end. The
 * submit button runs registerDeal, which validates the fields in a fixed order before calling
 * registerUserInfo. On a success flag the activity returns result 1 to its caller and closes.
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
import com.mitaro.sett.model.LocationMsg;
import com.mitaro.sett.request.AuthCodeRequest;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.RegisterRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.RegisterResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.KeyboardUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PhoneNumberCheckUtil;
import com.mitaro.sett.util.StringUtil;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText registerName;
	private EditText registerPassword;
	private EditText registerRepassword;
	private EditText registerCode;
	private Button registerButton;
	private RelativeLayout layoutName, layoutPassword, layoutRepassword,
			layoutCode;
	private LinearLayout parentLayout;
	private Button codeButton;
	private String userName ;
	private String userPassword;
	private String userRepassword;
	private String userCode;
	private SettApplication settApplication;
	/**
	 * Gates the code button: onClick only calls dealCode while this is true. The countdown handler
	 * clears it on each tick above 1 and sets it again when the tick with what == 1 arrives.
	 */
	private boolean codeClick=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register);
		ItemFunctionUtil.addActivitToStack(RegisterActivity.this);
		settApplication = (SettApplication) getApplication();
		getTopNavigation().setTitle(R.string.newuser);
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
		parentLayout = (LinearLayout) findViewById(R.id.layout_register);
		registerName = (EditText) findViewById(R.id.register_name);
		registerPassword = (EditText) findViewById(R.id.register_password);
		registerRepassword = (EditText) findViewById(R.id.register_repassword);
		registerCode = (EditText) findViewById(R.id.fication_codeEdit);
		registerButton = (Button) findViewById(R.id.register_achieve);
		codeButton=(Button) findViewById(R.id.register_fication_code);
		layoutName = (RelativeLayout) findViewById(R.id.layout_name);
		layoutPassword = (RelativeLayout) findViewById(R.id.layout_password);
		layoutRepassword = (RelativeLayout) findViewById(R.id.layout_repassword);
		layoutCode = (RelativeLayout) findViewById(R.id.layout_code);
		parentLayout.setOnTouchListener(new KeyboardUtil(this));
		registerButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		edittextChanged();
	}

	/**
	 * Swaps each input row's background between the checked and unchecked drawables as its
	 * EditText gains or loses focus, so the row of the focused field is the highlighted one.
	 */
	private void edittextChanged() {
		registerName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
		registerPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
		registerRepassword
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
		registerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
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
		case R.id.register_fication_code:
			// Taps during a running countdown are ignored here, as well as being blocked by the
			// disabled button.
			if(codeClick){
				dealCode();
			}
			break;
		case R.id.register_achieve:
			registerDeal();
			break;
		default:
			break;
		}
	}

	public void registerDeal() {
		userName = registerName.getText().toString().trim();
		userPassword = registerPassword.getText().toString().trim();
		userRepassword = registerRepassword.getText().toString().trim();
		userCode = registerCode.getText().toString().trim();
		// Checks run in order and only the first failure is shown: emptiness of each field, then
		// the mobile-number format, then equality of the two passwords. For example, a valid
		// number with passwords "abc" and "abd" yields the password-mismatch toast.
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
		} else if (StringUtil.isNullWithTrim(userName) == false
				&& StringUtil.isNullWithTrim(userPassword) == false
				&& StringUtil.isNullWithTrim(userRepassword) == false
				&& StringUtil.isNullWithTrim(userCode) == false) {
			registerUserInfo(userName, userPassword, userCode);

		}
	}

	/**
	 * Builds the area from the application's last location, province followed by city, and falls
	 * back to a fixed default when no location is available. It sends the area with the
	 * credentials in a RegisterRequest.
	 */
	public void registerUserInfo(String userName, String userPassword,String userCode) {
		String area="";
		LocationMsg location= SettApplication.getInstance().getLocationMsg();
		if(ObjectHelp.isObjectNull(location)){
			area="广东省深圳市";	
		}else{
			area=location.getProvince()+location.getCity();
		}
		RegisterRequest request = new RegisterRequest(userName,userPassword ,userCode,area);
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithErrorResultHasData(
					BaseResponsePacket response) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket response) {
				RegisterResponse resp = (RegisterResponse) response;
				// Flag "0" marks success: the caller receives result code 1 and this screen
				// closes. The server message is toasted whether or not registration succeeded.
				if (resp.getFlag().equals("0")) {
					setResult(1);
					finish();
				} 
				settApplication.ShowToast(resp.getMsg());
			}

			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket response) {
				RegisterResponse resp = (RegisterResponse) response;
				// A correct response without data only shows the raw state and message, and the
				// activity stays open.
				settApplication.ShowToast("state==" + resp.getState() + "Msg=="
						+ resp.getMsg());
			}
		};
		dialogTask.execute(request);
	}

	public void dealCode() {
		// Reads the number untrimmed, unlike registerDeal, so surrounding spaces reach the
		// mobile-number check and the AuthCodeRequest as typed.
		userName = registerName.getEditableText().toString();
		if (StringUtil.isNull(userName)) {
			settApplication.ShowToast(getString(R.string.register_name_null));
		} else if (!PhoneNumberCheckUtil.isMobile(userName)) {
			settApplication
					.ShowToast(getString(R.string.register_phone_correct));
		} else  {
			// The button is disabled and restyled before the request is sent, so the countdown
			// starts whatever the request's outcome. Only the handler re-enables it.
			codeButton.setEnabled(false);
			codeButton.setBackgroundResource(R.drawable.tanchu_btn2);
			codeButton.setTextColor(getResources().getColor(R.color.color_code_send));
			Toast.makeText(getApplicationContext(),"短信验证码已定发出",1000).show();
			// Queues one message per second: what = i is delivered after (60 - i) seconds. So 60
			// shows at once, 45 after 15 s, and 1 after 59 s, which restores the button.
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
	Handler handler=new Handler(){
		// Created with the no-argument constructor, the handler is bound to the looper of the
		// thread that constructs the activity, the main thread. That lets it change codeButton
		// directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				codeButton.setText(getString(R.string.find_reget));
				// Re-opening codeClick here is what lets onClick reach dealCode again.
				codeClick=true;
				codeButton.setEnabled(true);
			}else{
				codeButton.setText(msg.what+getString(R.string.find_reget_time));
				codeClick=false;
			}
		};
	};
}
