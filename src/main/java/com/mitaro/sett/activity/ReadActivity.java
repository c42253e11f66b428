package com.mitaro.sett.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.request.AudioDetailRequset;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.response.AudioDetailResponse;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.FileReadAudioUtil;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.NetworkChecker;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.TopNavigation;

/**
 * 阅读页面
 * 
 */
public class ReadActivity extends PlayBaseActivity {
	private TopNavigation topNavigation;
	private TextView tv_title;
	private WebView webView;
	private String audioId;
	private String audioName;
	private String lrcString;
	private String commemd;
	private TextView specailTextView;

	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_main);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
	}

	private void initUI() {
		audioId = getIntent().getStringExtra("audioId");
		audioName = getIntent().getStringExtra("audioName");
		topNavigation = (TopNavigation) findViewById(R.id.read_topnavigation);
		topNavigation.setOnLeftIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ReadActivity.this.finish();
			}
		});
		topNavigation.setTitle(R.string.read_title);
		tv_title = (TextView) findViewById(R.id.read_title);
		tv_title.setText(audioName);

		webView = (WebView) findViewById(R.id.read_content);
		specailTextView = (TextView) findViewById(R.id.tv_recommend);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置默认编码

		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自己适应大小
		webView.setBackgroundColor(0);

		dealReadInfo(audioId);

	}

	/**
	 * 加载数据
	 * 
	 * @param audioId
	 */
	public void dealReadInfo(String audioId) {
		boolean netState = NetworkChecker.isNetworkAvailable(this);
		if(netState){
			getReadInfor(audioId);
		}else{
			lrcString = FileReadAudioUtil.readMusicContent(audioId);
			commemd = FileReadAudioUtil.readMusicCommand(audioId);
			if (!StringUtil.isNull(lrcString)) {
				webView.loadDataWithBaseURL(null, lrcString, "text/html",
					"utf-8", null);
					if (!StringUtil.isNull(commemd)) {
						specailTextView.setText(getString(R.string.specail_comment)+"\n" +commemd);
						specailTextView.setVisibility(View.VISIBLE);
					}else{
						specailTextView.setVisibility(View.GONE);
					}
			}
		}
	}

	/**
	 * 从后台加载数据
	 * 
	 * @param audioId
	 */
	public void getReadInfor(final String audioId) {
		AudioDetailRequset audioDetailRequset = new AudioDetailRequset(audioId);
		DialogTask dialogTask = new DialogTask(ReadActivity.this,
				DialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				AudioDetailResponse audioDetailResponse = (AudioDetailResponse) result;
				lrcString = audioDetailResponse.getAudioDetailModel()
						.getAudioDesc();
				commemd = audioDetailResponse.getAudioDetailModel().getAudioComment();
				if (!StringUtil.isNull(lrcString)) {
					webView.loadDataWithBaseURL(null, lrcString, "text/html",
							"utf-8", null);
					FileReadAudioUtil.writeMusicContent(audioId, lrcString);
					if (!StringUtil.isNull(commemd)) {
						specailTextView.setText(ReadActivity.this.getString(R.string.specail_comment)+"\n" +commemd);
						
						FileReadAudioUtil.writeMusicCommand(audioId, commemd);
						specailTextView.setVisibility(View.VISIBLE);
					}else{
						specailTextView.setVisibility(View.GONE);
					}
					

				}

			}
		};
		dialogTask.execute(audioDetailRequset);
	}

}
