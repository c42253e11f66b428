/*
 * Handles sign-in: restores a saved user name and password from UserDB, lets the user toggle an
 * auto-login flag, validates the two inputs and sends a LoginRequest through a DialogTask. A
 * successful response with data is written to UserDB, read back as a UserModel marked as logged
 * in, and handed to SettApplication. onResume clears the password field when the application
 * reports a password reset. Other clicks open ResetPasswordActivity, or RegisterActivity for a
 * result with request code 1.
 */
package com.mitaro.sett.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.db.UserDB;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.UserModel;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.LoginRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.LoginResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.KeyboardUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.StringUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout parentLayout;
	private Button loginButton;
	private Button registerButton;
	private EditText login_password;
	private EditText login_user;
	private TextView forgetPasswordTextView;
	private ImageView autologinImageView;
	RelativeLayout userlayout;
	RelativeLayout autoLayout;
	RelativeLayout passwordlayout;
	String userName;
	String password;
	/**
	 * Mirrors the check image; checkLoginMessage reads it to decide whether the password is
	 * stored.
	 */
	boolean autoLogin = false;
	boolean running = true;
	SettApplication settApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.login);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		dealReset();

	}

	/**
	 * Every view is looked up before initLoginInfor runs, since that method writes into the edit
	 * fields and the check image.
	 */
	private void initView() {
		parentLayout = (RelativeLayout) findViewById(R.id.layout_login);
		loginButton = (Button) findViewById(R.id.login);
		registerButton = (Button) findViewById(R.id.register);
		login_user = (EditText) findViewById(R.id.login_user);
		login_password = (EditText) findViewById(R.id.login_password);
		autologinImageView = (ImageView) findViewById(R.id.autologinImageView);
		forgetPasswordTextView = (TextView) findViewById(R.id.forget_password);
		userlayout = (RelativeLayout) findViewById(R.id.layout1);
		passwordlayout = (RelativeLayout) findViewById(R.id.layout2);
		autoLayout = (RelativeLayout) findViewById(R.id.autoLayout);
		parentLayout.setOnTouchListener(new KeyboardUtil(this));
		autoLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordTextView.setOnClickListener(this);
		initLoginInfor();
		// The two focus listeners swap the row background between the checked and unchecked
		// drawables so the focused field's row is highlighted.
		login_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					userlayout.setBackgroundResource(R.drawable.edittext_checked);
				} else {
					userlayout.setBackgroundResource(R.drawable.edittext_unchecked);
				}
			}
		});

		login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordlayout
							.setBackgroundResource(R.drawable.edittext_checked);
				} else {
					passwordlayout
							.setBackgroundResource(R.drawable.edittext_unchecked);
				}
			}
		});
	}
	/**
	 * Prefills both fields and ticks auto-login only when the stored model yields both a name and
	 * a password that pass StringUtil.isNull; otherwise the box shows unchecked and autoLogin
	 * keeps its false default. This pairs with checkLoginMessage, which writes an empty password
	 * when auto-login is off.
	 */
	public void initLoginInfor(){
		UserModel userModel = UserDB.getInstance(getApplicationContext()).getUserInfor();
		String username = null;
		String userpassword = null;
		if(!ObjectHelp.isObjectNull(userModel)){
			username = userModel.getUserName();
			userpassword = userModel.getUserPassword();
		}

		if(!StringUtil.isNull(username)&&!StringUtil.isNull(userpassword)){
			login_user.setText(username);
			login_password.setText(userpassword);
			autologinImageView.setImageResource(R.drawable.checkd);
			autoLogin = true;
		}else {
			autologinImageView.setImageResource(R.drawable.uncheck);
		}
	}

	public void dealReset() {
		// Caching the application here matters: onResume runs before any click can happen, so
		// settApplication is set by the time a successful login calls setUserModel on it.
		settApplication = (SettApplication) getApplication();

		if (settApplication.getIsResetPassword()) {
			login_password.setText("");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.autoLayout:
			// Toggles the flag and keeps the image in step; for example, false becomes true and
			// shows the checkd drawable.
			if (autoLogin == false) {
				autoLogin = true;
				autologinImageView.setImageResource(R.drawable.checkd);

			} else {
				autologinImageView.setImageResource(R.drawable.uncheck);
				autoLogin = false;
			}
			break;
		case R.id.login:

			// Both inputs are trimmed, so a name made only of spaces counts as blank, and the
			// trimmed values are what is sent and later stored.
			userName = login_user.getText().toString().trim();
			password = login_password.getText().toString().trim();
			if (!StringUtil.isNullWithTrim(userName)
					&& !StringUtil.isNullWithTrim(password)) {

				checkLoginMessage( userName, password);

			} else {
				// The name is checked first, so when both fields are blank only the name message
				// appears.
				if (StringUtil.isNullWithTrim(userName)) {
					Toast.makeText(this, getString(R.string.login_name_null),
							1000).show();
				} else if (StringUtil.isNullWithTrim(password)) {
					Toast.makeText(this,
							getString(R.string.login_password_null), 1000)
							.show();
				}
			}
			break;
		case R.id.forget_password:
			Intent resetIntent = new Intent(this, ResetPasswordActivity.class);
			startActivity(resetIntent);
			break;
		case R.id.register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}

	}
	
	public void checkLoginMessage(String username, String password) {
		LoginRequest loginRequest = new LoginRequest(username, password);
		DialogTask dialogTask = new DialogTask(this,
				DialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithErrorResultHasData(
					BaseResponsePacket result) {
				LoginResponse loginResponse = (LoginResponse) result;
				String msg = loginResponse.getMsg();
				String flag = loginResponse.getFlag();
				Toast.makeText(getApplicationContext(), "msg==" + msg + "flag=="+flag, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket result) {
				LoginResponse loginResponse = (LoginResponse) result;
				String msg = loginResponse.getMsg();
				String flag = loginResponse.getFlag();
				Toast.makeText(getApplicationContext(), "返回结果==" + msg + "flag=="+flag, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket result) {
				LoginResponse loginRequest = (LoginResponse) result;
				String flag = loginRequest.getFlag();
				String msg = loginRequest.getMsg();
				// "0" is the only flag value that saves the user; any other flag on a response
				// with data skips straight to the message toast.
				if (flag.equals("0")) {
					String userId = loginRequest.getUserId();
					String verity = loginRequest.getVerifyStatus();
					ContentValues values = new ContentValues();
					values.put("userId", loginRequest.getUserId());
					values.put("Name", userName);
					// The password is kept only when auto-login is on; otherwise an empty string
					// is written, leaving the next launch no saved password to prefill.
					values.put("passWord", autoLogin ? password : "");
					values.put("verity", loginRequest.getVerifyStatus());
					values.put("parentName", loginRequest.getRealName());
					values.put("childName", loginRequest.getChildName());
					values.put("childBirthday", loginRequest.getChildBir());
					values.put("qq", loginRequest.getQq());
					values.put("address", loginRequest.getAddress());
					values.put("productCode", loginRequest.getProductCode());
					values.put("productName", loginRequest.getBuyPerson());
					values.put("productPhone", loginRequest.getBuyPersonPhone());
					values.put("unPassReason", loginRequest.getUnPassReason());
					UserDB.getInstance(mContext).insertOrUpdateInfo(userId, values);
					// finish is called before the model is read back, but the remaining lines
					// still run in this callback: they read the just-written row through
					// getUserInfor, mark it as logged in and hand it to the application.
					finish();
					UserModel model = UserDB.getInstance(mContext).getUserInfor();
					model.setLoginState(true);
					settApplication.setUserModel(model);
				} 				
					// Shown for every response that carries data, whether or not the login was
					// accepted.
					Toast.makeText(getApplicationContext(), msg, 1000).show();
				}

		};
		dialogTask.execute(loginRequest);		
	}
}
