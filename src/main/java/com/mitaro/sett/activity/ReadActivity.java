/*
 * Shows the reading text and special comment for one audio item in a WebView. With a network
 * connection it fetches the audio detail through a DialogTask, renders the HTML description, and
 * writes the description and comment to local files with FileReadAudioUtil. Without a connection
 * it reads those files back instead. The comment view is updated only when there is description
 * content, so an empty description leaves the page blank and the comment view as it was.
 */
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
	private TextView titleTextView;
	private WebView webView;
	private String audioId;
	private String audioName;
	private String readContent;
	private String comment;
	private TextView commentTextView;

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
		// Both values come from the launching Intent. audioName is only shown as the heading,
		// while audioId drives both loading and caching.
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
		titleTextView = (TextView) findViewById(R.id.read_title);
		titleTextView.setText(audioName);

		webView = (WebView) findViewById(R.id.read_content);
		commentTextView = (TextView) findViewById(R.id.tv_recommend);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置默认编码

		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自己适应大小
		// Color 0 is fully transparent, so the layout's own background shows behind the page.
		webView.setBackgroundColor(0);

		dealReadInfo(audioId);

	}

	/**
	 * 加载数据
	 * 
	 * @param audioId
	 */
	public void dealReadInfo(String audioId) {
		// Offline, this reads whatever the last online visit cached for this audioId. With nothing
		// cached, readContent is empty and nothing is rendered.
		boolean netState = NetworkChecker.isNetworkAvailable(this);
		if(netState){
			getReadInfo(audioId);
		}else{
			readContent = FileReadAudioUtil.readMusicContent(audioId);
			comment = FileReadAudioUtil.readMusicComment(audioId);
			if (!StringUtil.isNull(readContent)) {
				// With a null base URL, relative links in the HTML have nothing to resolve
				// against.
				webView.loadDataWithBaseURL(null, readContent, "text/html",
					"utf-8", null);
					if (!StringUtil.isNull(comment)) {
						commentTextView.setText(getString(R.string.specail_comment)+"\n" +comment);
						commentTextView.setVisibility(View.VISIBLE);
					}else{
						commentTextView.setVisibility(View.GONE);
					}
			}
		}
	}

	/**
	 * 从后台加载数据
	 * 
	 * @param audioId
	 */
	public void getReadInfo(final String audioId) {
		// audioId is final so that the anonymous callback can capture it for the cache writes.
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
				readContent = audioDetailResponse.getAudioDetailModel()
						.getAudioDesc();
				comment = audioDetailResponse.getAudioDetailModel().getAudioComment();
				if (!StringUtil.isNull(readContent)) {
					webView.loadDataWithBaseURL(null, readContent, "text/html",
							"utf-8", null);
					// The cache is written only after a non-empty description arrives, so an empty
					// reply never overwrites an earlier cache.
					FileReadAudioUtil.writeMusicContent(audioId, readContent);
					if (!StringUtil.isNull(comment)) {
						commentTextView.setText(ReadActivity.this.getString(R.string.specail_comment)+"\n" +comment);
						
						// The comment is cached only alongside a non-empty description. An empty
						// comment leaves any older cached comment in place.
						FileReadAudioUtil.writeMusicComment(audioId, comment);
						commentTextView.setVisibility(View.VISIBLE);
					}else{
						commentTextView.setVisibility(View.GONE);
					}
					

				}

			}
		};
		dialogTask.execute(audioDetailRequset);
	}

}
