/*
 * A dialog that edits five personal-profile fields and sends them to the server. The five String
 * fields are shared state: setOldVal stores earlier values, show() copies them into the edit
 * boxes, dealSave reads the boxes back into them, and the network callback writes those same
 * values to UserDB. When the user saves, the fields are checked in order; on success the dialog
 * closes, a CompleteInfoRequest runs through a DialogTask, and a response flag of "0" triggers a
 * local database update and an "update_user" broadcast. The birthday box is filled in through a
 * date picker.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.db.UserDB;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.request.CompleteInfoRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CompleteInfoResponse;
import com.mitaro.sett.util.StringUtil;

import java.util.Calendar;
import java.util.Locale;

public class PersorInfoDialog extends Dialog implements View.OnClickListener,View.OnFocusChangeListener {
	private EditText nameEditText,childNameEditText,birEditText,qqEditText,addressEditText;
	private TextView saveTextView,cancelTextView;
	private String realName,childName,childBir,qq,address;
	private String userId;
	/**
	 * One Toast is created in onCreate and reused by showToast, which only changes its text before
	 * showing it.
	 */
	private Toast toast;
	private Activity activity;
	
	public PersorInfoDialog(Activity context, int theme) {
		super(context, theme);
		activity = context;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	public PersorInfoDialog(Activity context) {
		super(context);
		activity = context;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_dialog);
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		initUI();
	}
	@Override
	public void show() {
		super.show();
		// super.show() runs onCreate on the first call, so the edit boxes exist before updateVal
		// fills them; text that was typed but not saved is overwritten with the stored strings
		// each time the dialog opens.
		updateVal();
	}
	public void initUI(){
		nameEditText = (EditText)findViewById(R.id.et_name);
		childNameEditText = (EditText)findViewById(R.id.et_child_name);
		birEditText = (EditText)findViewById(R.id.et_child_birthday);
		qqEditText = (EditText)findViewById(R.id.et_qq);
		addressEditText = (EditText)findViewById(R.id.et_address);
		
		saveTextView = (TextView)findViewById(R.id.tv_save);
		cancelTextView = (TextView)findViewById(R.id.tv_cancle);
		
		saveTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		
		birEditText.setOnClickListener(this);
		// Either a click or gaining focus opens the date picker, so the birthday box reaches it
		// both when tapped and when focused from another field.
		birEditText.setOnFocusChangeListener(this);
	}
	public void showToast(String text){
		toast.setText(text);
		toast.setDuration(1000);
		toast.show();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.tv_save:
			dealSave();
			break;
		case R.id.tv_cancle:
			dealCancle();
			break;
		case R.id.et_child_birthday:
			dealShowDate();
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		switch(id){
		case R.id.et_child_birthday:
			if(hasFocus){
				dealShowDate();
			}
			break;
		}
	}
	public void dealShowDate(){
		// The picker starts at the current date taken from this Calendar, and the chosen date
		// replaces the box's text in year-MM-dd form.
		Calendar cd = Calendar.getInstance(Locale.CHINA);
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// the picker's month is zero-based
				String birth = formatBirth(year, monthOfYear + 1, dayOfMonth);
				birEditText.setText(birth);
			}
		}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
	}
	public void dealSave(){
		// The values are copied into the shared fields before validation, so even a rejected save
		// replaces what setOldVal stored, and the next show() redisplays the typed text.
		realName = nameEditText.getEditableText().toString();
		childName = childNameEditText.getEditableText().toString();
		childBir = birEditText.getEditableText().toString();
		qq = qqEditText.getEditableText().toString();
		address = addressEditText.getEditableText().toString();
		// The checks run in order: parent name, child name, birthday, QQ, address. Only the first
		// field that StringUtil.isNull flags is reported.
		if(StringUtil.isNull(realName)){
			//为空
			showToast(activity.getString(R.string.person_parent_name_null));
		}else if(StringUtil.isNull(childName)){
			//为空
			showToast(activity.getString(R.string.person_child_name_null));
		}else if(StringUtil.isNull(childBir)){
			//为空
			showToast(activity.getString(R.string.person_child_birthday_null));
		}else if(StringUtil.isNull(qq)){
			//为空
			showToast(activity.getString(R.string.person_qq_null));
		}else if(StringUtil.isNull(address)){
			//为空
			showToast(activity.getString(R.string.person_address_null));
		}else{
			// The dialog closes before the request starts, and the DialogTask is tied to the
			// activity rather than to this dialog.
			dealCancle();
			dealCompleteInfo();
		}
	}
	public void dealCompleteInfo(){
		DialogTask dialogTask = new DialogTask(activity, DialogTask.DialogMode.NORMAL) {
			
			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
				
			}
			
			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				CompleteInfoResponse response = (CompleteInfoResponse) result;
				String flag = response.getFlag();
				String msg = response.getMsg();
				// Only flag "0" updates the local record and sends the broadcast, while the server
				// message is shown whatever the flag is.
				if(flag.equals("0")){
					ContentValues contentValues = new ContentValues();
					contentValues.put("parentName", realName);
					contentValues.put("childName", childName);
					contentValues.put("childBirthday", childBir);
					contentValues.put("qq", qq);
					contentValues.put("address", address);
					UserDB.getInstance(mContext).insertOrUpdateInfo(userId, contentValues);
					sendUpdateBroad();
				}
				Toast.makeText(activity, msg, 1000).show();
			}
			
			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				
			}
		};
		// userId is read from the application's user model before execute and kept in a field, so
		// the callback can key the UserDB write with it.
		userId = SettApplication.getInstance().getUserModel().getUserId();
		CompleteInfoRequest request = new CompleteInfoRequest(userId,realName,childName,childBir,qq,address);
		dialogTask.execute(request);
	}
	public void dealCancle(){
		if(isShowing()){
			dismiss();
		}
	}
	/**
	 * This resets both the boxes and the stored strings, so the next show() opens empty; onCreate
	 * must already have run.
	 */
	public void clear(){
		nameEditText.setText("");
		childNameEditText.setText("");
		birEditText.setText("");
		qqEditText.setText("");
		addressEditText.setText("");
		realName = "";
		childName = "";
		childBir = "";
		qq = "";
		address = "";
	}
	public String formatBirth(int year,int monthOfYear,int dayOfMonth){
		String newMonth = dealNumber(monthOfYear);
		String newDay = dealNumber(dayOfMonth);
		// With month 3 and day 7, the result is the year followed by -03-07.
		return new StringBuilder().append(year).append("-").append(newMonth).append("-").append(newDay).toString();
	}
	public String dealNumber(int  number){
		// Numbers below 10 get a leading zero, so 3 becomes "03" and 0 becomes "00", while 12
		// stays "12".
		return number >= 10 ? new StringBuilder().append(number).toString() : "0"+number;
	}
	public void sendUpdateBroad(){
		Intent intent = new Intent();
		intent.setAction("update_user");
		// The broadcast carries only the action, with no extras.
		getContext().sendBroadcast(intent);
	}
	public void updateVal(){
		nameEditText.setText(realName);
		childNameEditText.setText(childName);
		birEditText.setText(childBir);
		qqEditText.setText(qq);
		addressEditText.setText(address);
	}
	/**
	 * This only stores the values; they reach the boxes on the next show() through updateVal.
	 */
	public void setOldVal(String realName,String childName,String childBir,String qq,String address){
		this.realName = realName;
		this.childName = childName;
		this.childBir = childBir;
		this.qq = qq;
		this.address = address;
	}
}
