/*
 * Shows one device's name, price, large logo and a description fetched from the server, and lets
 * the user submit an order with their name, phone and address. onCreate reads the intent extras,
 * which also starts the description request. It then binds the views in initUI and loads the logo,
 * so initUI must run before loadDevice uses logoImageView. Both server calls go through DialogTask
 * subclasses whose callbacks update the screen: the description fills deviceInfoTextView, and the
 * order result shows a toast and closes the activity on success.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.DeviceDetailRequest;
import com.mitaro.sett.request.DeviceOrderRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.DeviceDetailRespose;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.KeyboardUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DeviceOrderActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	private String TAG = "DeviceOrderActivity";
	private TextView deviceNameTextView,devicePriceTextView,deviceInfoTextView;
	private TextView postTextView;
	private EditText nameEditText,phoneEditText,addressEditText;

	private String deviceId;
	private String deviceName;
	private String deviceLogoBig;
	private String devicePrice;
	private String deviceDesc;
	private ImageView logoImageView;
	private String customerName;
	private String customerPhone;
	private String address;
	private ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.specail_order);
		ItemFunctionUtil.addActivitToStack(this);
	
		getIntentData();
		initUI();
		loadDevice();

	}

	/**
	 * get intent data
	 */
	public void getIntentData()
	{
		// The price shown in devicePriceTextView comes from the extra stored under the key
		// articleId; each extra is null when the caller did not set it.
		deviceId = getIntent().getStringExtra("deviceId");
		deviceName = getIntent().getStringExtra("deviceName");
		devicePrice = getIntent().getStringExtra("articleId");
		deviceLogoBig = getIntent().getStringExtra("bigPath");

		// Starts the description request as soon as deviceId is known; the task callback later
		// writes the result into deviceInfoTextView.
		getDeviceDesc(deviceId);
	}
	
	
	/**
	 * 显示图像配置
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.device_big_logo) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.device_big_logo) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory() // 设置下载的图片是否缓存在内存中
			.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.build();
	
	
	public void initUI()
	{

		getTopNavigation().setTitle(getString(R.string.special_order));
		
		scrollView = (ScrollView)findViewById(R.id.scrollView_order);
		scrollView.setOnTouchListener(new KeyboardUtil(this));
		
		logoImageView = (ImageView)findViewById(R.id.iv_logo);
		deviceNameTextView = (TextView)findViewById(R.id.tv_name);
		devicePriceTextView = (TextView)findViewById(R.id.tv_price);
		deviceInfoTextView = (TextView)findViewById(R.id.tv_introduce_info);
		postTextView = (TextView)findViewById(R.id.tv_post_order);
		nameEditText = (EditText)findViewById(R.id.editText_name);
		phoneEditText = (EditText)findViewById(R.id.editText_phone);
		addressEditText = (EditText)findViewById(R.id.editText_address);

		postTextView.setOnClickListener(this);
		
		// Name and price come straight from the intent extras; the description is filled in later
		// by getDeviceDesc.
		deviceNameTextView.setText(deviceName);
		devicePriceTextView.setText(devicePrice);
		
		nameEditText.addTextChangedListener(this);
		phoneEditText.addTextChangedListener(this);
		addressEditText.addTextChangedListener(this);
		
		
	}
	
	
	/**
	 * 加载设备logo
	 */
	public void loadDevice()
	{	
		// The bigPath extra only decides whether a logo is shown. When it is present, its value is
		// replaced by the big-picture URL that ResourceUtil builds from deviceId, and that URL is
		// what gets displayed.
		if(!StringUtil.isNull(deviceLogoBig))
		{
			deviceLogoBig = ResourceUtil.urlGetDeviceRecord(deviceId,ResourceUtil.TYPE_PIC_BIG);
			SettApplication.imgLoader.DisplayBigImage(deviceLogoBig, logoImageView);
		}

	}
	
	
	/**
	 * Returns null only for a null EditText, otherwise the current text, which may be empty;
	 * dealOrder checks every result with StringUtil.isNull.
	 */
	public String getEditContent(EditText editText)
	{
		String content = null;
		
		if(editText == null)
		{
			return content;
		}else
		{
			content = editText.getText().toString();
		}
		return content;
	}
	
	
	
	
	
	private TextWatcher nameTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			
		}

		@Override
		public void afterTextChanged(Editable s) {

		}};
	
	int current = 0;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the post-order view is registered with this listener, so every other id falls
		// through.
		case R.id.tv_post_order:
			dealOrder();
			break;

		default:
			break;
		}
		
	}
	
	
	

	/**
	 * 获取设备描述
	 */
	public void getDeviceDesc(String deviceId)
	{
		
		// No request is sent when deviceId is missing, leaving the description area as the layout
		// defines it.
		if(!StringUtil.isNull(deviceId))
		{
			DialogTask dialogTask = new DialogTask(this,DialogTask.DialogMode.NORMAL){

				@Override
				public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
					
				}

				@Override
				public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
					// The callback assumes the response to a DeviceDetailRequest is a
					// DeviceDetailRespose; any other packet type would throw ClassCastException
					// here.
					DeviceDetailRespose response = (DeviceDetailRespose)result;	
					deviceDesc  = response.getDesc();
					deviceInfoTextView.setText(deviceDesc);
					
				}

				@Override
				public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
					
				}};	
				
			// The request carries deviceId with AppConstant.DEVICE_TYPE_SHORT as its type and is
			// run as a one-element request array.
			DeviceDetailRequest request = new DeviceDetailRequest(deviceId, AppConstant.DEVICE_TYPE_SHORT);
			dialogTask.execute(new BaseRequestPacket[]{request});
			

		}
	}
	
	
	
	
	public void dealOrder()
	{
		customerName = getEditContent(nameEditText);
		customerPhone = getEditContent(phoneEditText); 
		address = getEditContent(addressEditText);
	
		
		
		// All three fields must be filled. If any reads as null under StringUtil.isNull, an
		// incomplete-information toast is shown and nothing is sent.
		if(StringUtil.isNull(customerPhone) || StringUtil.isNull(customerName) || StringUtil.isNull(address))
		{
			Toast.makeText(getApplicationContext(), "信息不完整", 1000).show();
		}else
		{
			
			// The order packet carries the three customer fields plus deviceId, which ties the
			// order to the device shown on this screen.
			DeviceOrderRequest request = new DeviceOrderRequest(customerName, customerPhone, address, deviceId);
			DialogTask dialogTask = new DialogTask(this,DialogTask.DialogMode.NORMAL){

				@Override
				public void doStuffWithErrorResultHasData(
						BaseResponsePacket result) {
					
				}

				@Override
				public void doStuffWithCorrectResultHasData(
						BaseResponsePacket result) {
					// A correct result that carries data is reported as a failed submission, and
					// the screen stays open so the user can try again.
					Toast.makeText(DeviceOrderActivity.this.getApplicationContext(), "提交失败", 1000).show();
				}

				@Override
				public void doStuffWithCorrectResultNoDate(
						BaseResponsePacket result) {
					// Success is a correct result with no data: a success toast is shown and the
					// activity finishes, returning to the previous screen.
					Toast.makeText(DeviceOrderActivity.this.getApplicationContext(), "提交成功", 1000).show();
					DeviceOrderActivity.this.finish();
				}};
			dialogTask.execute(new BaseRequestPacket[]{request});
		}
		
		
	}


}
