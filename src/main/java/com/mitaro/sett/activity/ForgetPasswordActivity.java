/*
 * Reads a phone number and, if it is non-blank and passes PhoneNumberCheckUtil.isMobile, sends an
 * AuthCodeRequest through the shared dialogTask field and opens ResetPasswordActivity with the
 * number in the "phone" extra. Each of the three result branches of dialogTask casts the response
 * to AuthCodeResponse and only shows its state through SettApplication.ShowToast. A KeyboardUtil
 * touch listener is attached to the parent layout.
 */
package com.mitaro.sett.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.request.AuthCodeRequest;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.response.AuthCodeResponse;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.KeyboardUtil;
import com.mitaro.sett.util.PhoneNumberCheckUtil;
import com.mitaro.sett.util.StringUtil;

public class ForgetPasswordActivity extends BaseActivity {
	private Button codeButton;
	private LinearLayout parentLayout;
	private EditText phoneEditText;
	private String telephoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_findpassword);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.get_auth_code);
		initView();
	}

	private void initView() {
		parentLayout = (LinearLayout) findViewById(R.id.layout_reset);
		codeButton = (Button) findViewById(R.id.getyanzhengButton);
		phoneEditText = (EditText) findViewById(R.id.getregisterphonenumber);
		parentLayout.setOnTouchListener(new KeyboardUtil(this));
		codeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dealCode();
			}
		});
	}

	/**
	 * The number is trimmed before both checks, so surrounding spaces neither block validation nor
	 * reach the request or the extra.
	 */
	public void dealCode(){
		telephoneNumber = phoneEditText.getText().toString().trim();
		if (!StringUtil.isNullWithTrim(telephoneNumber)
				&&PhoneNumberCheckUtil.isMobile(telephoneNumber)) {
			AuthCodeRequest request = new AuthCodeRequest(telephoneNumber);
			// The next screen is started right after the task is launched, without waiting for any
			// response; the input is cleared first, so coming back here shows an empty field.
			dialogTask.execute(request);
			phoneEditText.setText("");
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			intent.putExtra("phone", telephoneNumber);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} else {
			// The blank check comes first, so an empty entry shows only the name-null message and
			// never the format message.
			if (StringUtil.isNullWithTrim(telephoneNumber)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.register_name_null), 1000).show();
			}else if(!PhoneNumberCheckUtil.isMobile(telephoneNumber)){
				Toast.makeText(getApplicationContext(),
						getString(R.string.register_phone_correct), 1000).show();
			}
			
		}
	}
	
	/**
	 * Built as a field initializer, so there is one instance per activity, holding this activity
	 * as its context; dealCode reuses this same object for every request it sends.
	 */
	DialogTask dialogTask = new DialogTask(this,DialogTask.DialogMode.NORMAL){
		
		public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
			AuthCodeResponse authCodeResponse = (AuthCodeResponse) result;
			String state = authCodeResponse.getState();
			((SettApplication) getApplication()).ShowToast("state1==" + state + "\n");
		}

		public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
			AuthCodeResponse authCodeResponse = (AuthCodeResponse) result;
			String state = authCodeResponse.getState();
			((SettApplication) getApplication()).ShowToast("state1==" + state + "\n" );
		};

		public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
			AuthCodeResponse authCodeResponse = (AuthCodeResponse) result;
			String state = authCodeResponse.getState();
			((SettApplication) getApplication()).ShowToast("state1==" + state + "\n");
		};
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
