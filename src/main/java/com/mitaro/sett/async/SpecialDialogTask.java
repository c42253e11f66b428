/*
 * Runs one SpecialListRequest off the main thread behind an optional progress dialog, then routes
 * the response by state to three abstract handlers. The life cycle matches DialogTask, with two
 * differences. The request also receives the context. A null response calls showFailMsg directly,
 * so overriding doNoResultReturned does not change that path. Here showFailMsg honours the
 * fail-message flag and, when the network is up, toasts mFailMsg if one is set.
 */
package com.mitaro.sett.async;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mitaro.sett.request.SpecialListRequest;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.NetworkChecker;
import com.mitaro.sett.widget.SimpleDialog;

/**
 * 用来进入一个dialog的AsyncTask. 既可显示进度，又可调用相应方法来处理结果返回. 结果调用处理参照ResultProvider
 * 
 */
public abstract class SpecialDialogTask extends AsyncTask<SpecialListRequest, Exception, BaseResponsePacket> implements
		ResultProvider<BaseResponsePacket> {
	protected static final String TAG = "LoadingDialog";
	protected Dialog mProgressDialog;
	protected Context mContext;

	private String mTitleMsg;
	private String mLoadingMsg;
	private String mFailMsg;
	private boolean mShowFailMessage = true;
	/**
	 * Constructors overwrite this default: the context-only and fail-string forms pick NO_TEXT,
	 * the mode form takes its argument, and only the two four-argument forms keep NORMAL.
	 */
	private DialogMode mMode = DialogMode.NORMAL;

	public SpecialDialogTask(Context context) {
		this.mContext = context;
		this.mMode = DialogMode.NO_TEXT;
	}

	public SpecialDialogTask(Context context, DialogMode showMode) {
		this.mContext = context;
		this.mMode = showMode;
		// A hidden task also turns off fail toasts, so showFailMsg returns at once.
		if (showMode == DialogMode.HIDDEN) {
			mShowFailMessage = false;
		}
	}

	public SpecialDialogTask(Context context, String failString) {
		this.mContext = context;
		this.mMode = DialogMode.NO_TEXT;
		this.mFailMsg = failString;
	}

	public SpecialDialogTask(Context context, String titleMsg, String loadMsg, String failMsg) {
		this.mTitleMsg = titleMsg;
		this.mContext = context;
		this.mLoadingMsg = loadMsg;
		this.mFailMsg = failMsg;
	}

	public SpecialDialogTask(Context context, int resTitle, int resLoad, int resFail) {
		mTitleMsg = context.getString(resTitle);
		this.mContext = context;
		this.mLoadingMsg = context.getString(resLoad);
		this.mFailMsg = context.getString(resFail);
	}

	@Override
	public void onCancelled() {
		// 被取消时也关闭进度条
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		showFailMsg();
		super.onCancelled();
	}

	@Override
	public void onPreExecute() {
		Log.i(TAG, "preexecute");
		try {
			boolean netState = NetworkChecker.isNetworkAvailable(mContext);
			// HIDDEN creates no dialog, so mProgressDialog stays null; onCancelled and
			// onPostExecute check for that.
			if (mMode == DialogMode.NORMAL || mMode == DialogMode.NO_TEXT) {
				mProgressDialog = new SimpleDialog(mContext);
				mProgressDialog.setCanceledOnTouchOutside(false);
				// Offline, the dialog is built but not shown, and doInBackground will return null.
				if (netState) {
					mProgressDialog.show();
				}
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of the dialog cancels with interruption, so AsyncTask calls
						// onCancelled instead of onPostExecute.
						cancel(true);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A setup failure cancels the task, so the outcome reaches onCancelled rather than the
			// state handlers.
			this.cancel(false);
		}
		super.onPreExecute();
	}

	/*
	 * 调用请求doHttpRequest
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected BaseResponsePacket doInBackground(SpecialListRequest... params) {
		BaseResponsePacket result = null;
		boolean netState = NetworkChecker.isNetworkAvailable(mContext);
		if (netState) {
			try {
				// Only params[0] is used, so execute needs at least one request. No network, or an
				// exception from the request, leaves the result null.
				result = params[0].doHttpRequest(params[0], mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 关闭进度条
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(BaseResponsePacket result) {
		super.onPostExecute(result);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// A null result skips doNoResultReturned and goes straight to showFailMsg. Otherwise the
		// state must exactly equal one of the three AppConstant strings, and a state matching none
		// of them gets no callback.
		if (result == null) {
			showFailMsg();
		} else if (result != null) {
			String state = result.getState();
			if (state.equals(AppConstant.RESPONSE_STATE_ERROR)) {
				doStuffWithErrorResultHasData(result);
			} else if (state.equals(AppConstant.RESPONSE_STATE_CORRECT_NODATE)) {
				doStuffWithCorrectResultNoDate(result);
			} else if (state.equals(AppConstant.RESPONSE_STATE_CORRECT_HASDATA)) {
				doStuffWithCorrectResultHasData(result);
			}
		}
	}

	/**
	 * 网络不可用时提示，网络可用时提示给定的失败信息；隐藏模式不提示
	 */
	protected void showFailMsg() {
		// The flag is cleared by the HIDDEN constructor or setShowFailMessage(false). When it is
		// set, no network toasts a fixed warning, and a live network toasts mFailMsg, or nothing
		// if that is null.
		if (!mShowFailMessage) {
			return;
		}
		if (!NetworkChecker.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "网络不可用", 1000).show();
		} else if (mFailMsg != null) {
			Toast.makeText(mContext, mFailMsg, 1000).show();
		}
	}

	/*
	 * 如果返回异常，关闭进度条
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Exception... e) {
		try {
			if (mShowFailMessage) {
				NetworkChecker.isNetworkAvailable(mContext);
			}
			// Any exception passed through publishProgress cancels the task. The catch absorbs
			// failures such as the null dialog in HIDDEN mode.
			this.cancel(true);
			mProgressDialog.dismiss();
			super.onProgressUpdate(e);
		} catch (Exception e1) {
		}
	}

	protected void doNoResultReturned() {
		showFailMsg();
	}

	public final boolean isShowFailMessage() {
		return mShowFailMessage;
	}

	public final void setShowFailMessage(boolean showFailMessage) {
		this.mShowFailMessage = showFailMessage;
	}

	/**
	 * mMode is read only in onPreExecute, so a change takes effect only before execute.
	 */
	public final void setMode(DialogMode mode) {
		mMode = mode;
	}

	public String getFailMsg() {
		return mFailMsg;
	}

	public void setFailMsg(String failMsg) {
		this.mFailMsg = failMsg;
	}

	public enum DialogMode {
		NORMAL, NO_TEXT, HIDDEN;
	}

	public abstract void doStuffWithCorrectResultHasData(BaseResponsePacket result);

	public abstract void doStuffWithCorrectResultNoDate(BaseResponsePacket result);

	public abstract void doStuffWithErrorResultHasData(BaseResponsePacket result);
}
