/*
 * Gates per-audio actions (download, collect, add to list) on the item's control flag and on the
 * logged-in user held by the application singleton. Allowed work then goes to the download
 * manager, the local store database, dialogs or background requests. dealControlFlag is the
 * central check: "0" lets anyone act, "1" needs a logged-in user, and "2" also needs verification
 * status "3". Blocked cases show a login dialog, a verification dialog or a toast. Login state
 * lives in the application's user model: dealSystemLogin restores it at start-up, and
 * dealCancelAccount clears it. The dealTotal methods send silent count requests to the server and
 * ignore the replies.
 */
package com.mitaro.sett.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.LoginActivity;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.db.AudioItem;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.db.UserDB;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.download.IDownloadCallback;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.UserModel;
import com.mitaro.sett.request.AdvertTotalRequest;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.DownloadTotalRequest;
import com.mitaro.sett.request.LoginRequest;
import com.mitaro.sett.request.StoreTotalRequsest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.LoginResponse;
import com.mitaro.sett.widget.AddDialog;
import com.mitaro.sett.widget.ShowLoginDialog;
import com.mitaro.sett.widget.ShowVerityDialog;

import java.util.ArrayList;
import java.util.Vector;

public class ItemFunctionUtil {

	/**
	 * Overload for callers that already hold the manager and the unfinished-task list; unlike the
	 * other overloads it skips the Wi-Fi reminder check.
	 */
	public static void addDownLoadTask(Activity activity, MusicModel audioItem,
			DownloadManager mDownloadManager,
			Vector<DownloadManager.DownloadTask> mUncompleteTasks, IDownloadCallback mCallback) {
		String flag = audioItem.getControlFlag();
		boolean canDown = dealControlFlag(activity, flag,
				"operation_download");
		if (canDown) {
			mDownloadManager.addTask(activity, audioItem, mUncompleteTasks,
					mCallback);
		}
	}

	/**
	 * Builds its own DBHelper, fetches the download manager instance and the application's shared
	 * list of unfinished tasks, so every download goes into one queue. A null musicModel does
	 * nothing.
	 */
	public static void addDownLoadTask(final Activity mActivity,
			final MusicModel musicModel, final IDownloadCallback mCallback,
			final boolean onlyDialog) {
		if (musicModel != null) {
			String contrlFlag = musicModel.getControlFlag();
			boolean canDown = dealControlFlag(mActivity, contrlFlag,
					"operation_download");
			if (canDown) {
				DBHelper mDBhelper = new DBHelper(mActivity);
				DownloadManager mDownloadManager = DownloadManager
						.getInstance(mActivity.getApplication(), mDBhelper);
				Vector<DownloadManager.DownloadTask> mUncompleteTasks = ((SettApplication) mActivity
						.getApplication()).getUnCompleteTasks();
				String path = musicModel.getPathAudio();
				if (!StringUtil.isNull(path)) {
					String mUrl = ResourceUtil.urlGetAudioRecord(musicModel
							.getAudioId());
				}
				String mAudioName = musicModel.getAudioName();
				// When remianToast returns true (cellular network with the reminder on), this
				// attempt is dropped after the toast. The reminder is switched off at the same
				// time, so the next attempt is queued.
				boolean hasTip = remianToast(mActivity);
				if (!hasTip) {
					mDownloadManager.addTask(mActivity, musicModel,
							mUncompleteTasks, mCallback, onlyDialog);
				}
			}
		}
		
	}

	public static void addDownLoadTask(final Activity mActivity,
			MusicModel musicModel, final IDownloadCallback mCallback) {
		// Shortcut for a download that is not dialog-only.
		addDownLoadTask(mActivity, musicModel, mCallback, false);
	}

	/**
	 * Each item goes through the single-item path, so each gets its own flag check and possible
	 * dialog. With the reminder on over cellular, the first item is dropped by the reminder and
	 * the rest are queued. audiList must not be null; an empty list or a null activity is ignored.
	 */
	public static void addDownLoadTaskList(Activity mActivity,
			ArrayList<AudioItem> audiList, boolean onlyDialog) {
		if (!audiList.isEmpty() && audiList.size() != 0 && mActivity != null) {
			for (int i = 0; i < audiList.size(); i++) {
				AudioItem musicModel = audiList.get(i);
				addDownLoadTask(mActivity, musicModel, null, onlyDialog);
			}
			
		}
	}

	/**
	 * Reports the collect to the server first, then copies the listed fields into a new AudioItem
	 * and inserts it into the store database. The audio name must be non-empty, because charAt(0)
	 * throws on an empty string.
	 */
	public static void collect(Context activity, MusicModel audioItem) {
		if (activity != null && !ObjectHelp.isObjectNull(audioItem)) {
			dealTotalCollect(activity, audioItem.getAudioId());
			AudioItem item = new AudioItem();
			item.setMainCategoryCode(audioItem.getMainCategoryCode());
			item.setAudioId(audioItem.getAudioId());
			item.setAudioName(audioItem.getAudioName());
			item.setPopular(audioItem.getPopular());
			item.setRank(audioItem.getRank());
			item.setSecret(audioItem.getSecret());
			item.setControlFlag(audioItem.getControlFlag());
			String mAudioName = audioItem.getAudioName();
			// The letter stored is the first entry PinyingUtil returns for the name's first
			// character.
			char[] mLetters = PinyingUtil.getHeadByChar(mAudioName.charAt(0));
			char mLetter = mLetters[0];
			item.setLetter(String.valueOf(mLetter));
			StoreDB.getInstance(activity).insertAudio(item);
		}
	}

	/**
	 * With no user model, opens LoginActivity with a slide animation; otherwise it shows
	 * AddDialog, but only for a non-null item.
	 */
	public static void add(Activity activity, MusicModel item) {
		UserModel model = ((SettApplication) activity.getApplication()).getUserModel();
		if (ObjectHelp.isObjectNull(model)) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} else {
			if(!ObjectHelp.isObjectNull(item)){
				AddDialog dialog = new AddDialog(activity, R.style.dialog, item);
				dialog.show();
			}
			
		}
	}

	/**
	 * Linear scan of the stored items in the same main category; returns true on the first
	 * matching audio id. A null item gives false. Stored ids must be non-null, since equals is
	 * called on them.
	 */
	public static boolean isStoreAudioContainModel(Context mContext,
			AudioItem item) {
		if (!ObjectHelp.isObjectNull(item)) {
			String audioId = item.getAudioId();
			ArrayList<AudioItem> audioList = StoreDB.getInstance(mContext)
					.queryAllByMainCategoryCode(item.getMainCategoryCode());
			for (int i = 0; i < audioList.size(); i++) {
				AudioItem audioItem = audioList.get(i);
				String audioID = audioItem.getAudioId();
				if (audioID.equals(audioId)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Same scan as the AudioItem overload, keyed by the MusicModel's id and category.
	 */
	public static boolean isStoreAudioContainModel(Context mContext,
			MusicModel item) {
		if (!ObjectHelp.isObjectNull(item)) {
			String audioId = item.getAudioId();
			ArrayList<AudioItem> audioList = StoreDB.getInstance(mContext)
					.queryAllByMainCategoryCode(item.getMainCategoryCode());
			for (int i = 0; i < audioList.size(); i++) {
				AudioItem audioItem = audioList.get(i);
				String audioID = audioItem.getAudioId();
				if (audioID.equals(audioId)) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Sets the message through ShareUtil before opening the share panel from its controller.
	 */
	public static void share(Activity activity, String msg) {
		ShareUtil.share(activity, msg);
		ShareUtil.getController().openShare(activity, false);
	}

	public static void addActivitToStack(Activity activity) {
		((SettApplication) activity.getApplication()).pushActivity(activity);

	}

	public static void exitDialog(Activity activity) {
	}

	public static void exitApp() {
		SettApplication.getInstance().finishAllActivity();
	}

	/**
	 * True only on a mobile network with the reminder setting on. It then shows a two-second toast
	 * asking the user to switch to Wi-Fi and turns the setting off, so the reminder fires once
	 * until the setting is turned on again.
	 */
	public static boolean remianToast(Context context) {
		boolean flag = false;
		boolean remian = SettXmlUtil.getWifiRemaind(context);
		int netType = NetworkChecker.getNetworkType(context);
		if (netType == NetworkChecker.NETTYPE_PHONE && remian) {
			GToast.show(
					context,
					"请切换到wifi网路下,减少流量消耗", 2000);
			SettXmlUtil.setWifiRemaind(context, false);
			flag = true;
		}
		return flag;
	}

	/**
	 * 根据控制标识判断当前用户能否执行该操作
	 * 
	 * @param tagString
	 *            操作类型：operation_collect、operation_download、operation_player
	 */
	public static boolean dealControlFlag(Activity mActivity, String controlFlag,
			String tagString) {
		// Starts as denied. A null or empty flag, or any flag other than "0"–"2", returns false
		// without any dialog.
		boolean flag = false;
		if (!StringUtil.isNull(controlFlag)) {
			UserModel model = SettApplication.getInstance().getUserModel();
			if (controlFlag.equals("0")) {
				flag = true;
			}else if (controlFlag.equals("1")) {
				if (ObjectHelp.isObjectNull(model)) {
					ShowLoginDialog dialog = new ShowLoginDialog(mActivity);
					dialog.show();
				} else {
					flag = true;
				}
			} else if (controlFlag.equals("2")) {
				// 如果是禁止下载，再看用户当前状态是否已经登录
				if (ObjectHelp.isObjectNull(model)) {
					ShowLoginDialog dialog = new ShowLoginDialog(mActivity);
					dialog.show();
				} else {
					// Verification status "0" or "2" opens the verification dialog, and "1" shows
					// a toast chosen by tagString. "3" is the only status that grants; any other
					// status denies silently.
					String verity = model.getUserVerity();
					if (verity.equals("0")
							|| verity.equals("2")) {
						ShowVerityDialog dialog = new ShowVerityDialog(mActivity);
						dialog.show();
					} else if (verity.equals("1")) {
						String tip = null;
						if (tagString.equals("operation_collect")) {
							tip = mActivity
									.getString(R.string.toast_verity_dealing_collect);
						} else if (tagString
								.equals("operation_download")) {
							tip = mActivity
									.getString(R.string.toast_verity_dealing_download);
						} else if (tagString
								.equals("operation_player")) {
							tip = mActivity
									.getString(R.string.toast_verity_dealing_player);
						}
						Toast.makeText(mActivity, tip, 1000)
								.show();
					} else if (verity.equals("3")) {
						flag = true;
					}
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Silent form of the flag check with no dialogs: starts at true, "0" keeps it, "1" needs a
	 * user model, and flags outside "0"–"2" deny. The flag must be non-null.
	 */
	public static boolean getHasOperationPemissor(String mControlFlag) {
		boolean flag = true;
		UserModel model = SettApplication.getInstance().getUserModel();
		if (mControlFlag.equals("0")) {
			
		}else if (mControlFlag.equals("1")) {
			if (ObjectHelp.isObjectNull(model)) {
				flag = false;
			}
		} else if (mControlFlag.equals("2")) {
			// 如果是禁止下载，再看用户当前状态是否已经登录
			if (ObjectHelp.isObjectNull(model)) {
				flag = false;
			} else {
				if (!mControlFlag.equals("3")) {
					flag = false;
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Applies the check to the application's current music model, granting "2" only to users with
	 * verification status "3". With no current model it returns true.
	 */
	public static boolean getHasOperationPemissorByApplication() {
		boolean flag = true;
		MusicModel model2 = SettApplication.getInstance().getCurrMusicModel();
		if(!ObjectHelp.isObjectNull(model2)){
			String mControlFlag = SettApplication.getInstance().getCurrMusicModel().getControlFlag();
			UserModel model = SettApplication.getInstance().getUserModel();
			if (mControlFlag.equals("0")) {
				
			}else if (mControlFlag.equals("1")) {
				if (ObjectHelp.isObjectNull(model)) {
					flag = false;
				}
			} else if (mControlFlag.equals("2")) {
				// 如果是禁止下载，再看用户当前状态是否已经登录
				if (ObjectHelp.isObjectNull(model)) {
					flag = false;
				} else {
					if (!model.getUserVerity().equals("3")) {
						flag = false;
					}
				}
			} else {
				flag = false;
			}
		}
		
		return flag;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK allows starting an activity from a context that is not an Activity,
	 * such as the application.
	 */
	public static void launch(Context context, Class tagActivity) {
		Intent intent = new Intent(context, tagActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Acts only when a saved user record with a non-empty password exists. Online, it re-validates
	 * through the server; offline, it sets the stored record as the current user directly.
	 */
	public static final void dealSystemLogin(Activity activity) {
		UserModel model = UserDB.getInstance(activity).getUserInfor();
		boolean hasNet = NetworkChecker.isNetworkAvailable(activity);
		if (!ObjectHelp.isObjectNull(model) && !StringUtil.isNull(model.getUserPassword())) {
			if (hasNet) {
				checkLoginMessageInSystem(activity, model.getUserName(), model.getUserPassword());
			} else {
				SettApplication.getInstance().setUserModel(model);
			}
		}
	}
	
	
	 /**
	  * Sends the login request through a DialogTask in NORMAL mode. Only a correct reply with data
	  * and flag "0" changes state: the server's profile fields, plus the given name and password,
	  * are written to the user database under the user id. The record is then read back, marked
	  * logged-in and set on the application. Other replies leave the user model unchanged.
	  */
	 public static void checkLoginMessageInSystem(final Activity activity,
				final String Name, final String password) {
			BaseRequestPacket packet = new LoginRequest(Name, password);
			DialogTask mTask = new DialogTask(activity, DialogTask.DialogMode.NORMAL) {

				@Override
				public void doStuffWithErrorResultHasData(
						BaseResponsePacket result) {
					LoginResponse mResponse = (LoginResponse) result;

				}

				@Override
				public void doStuffWithCorrectResultNoDate(
						BaseResponsePacket result) {
					LoginResponse mResponse = (LoginResponse) result;
				}

				@Override
				public void doStuffWithCorrectResultHasData(
						BaseResponsePacket result) {
					LoginResponse mResponse = (LoginResponse) result;
					String flag = mResponse.getFlag();

					if (flag.equals("0")) {
						String userId = mResponse.getUserId();
						ContentValues values = new ContentValues();
						values.put("userId", mResponse.getUserId());
						values.put("Name", Name);
						values.put("passWord", password);
						values.put("verity", mResponse.getVerifyStatus());
						values.put("parentName", mResponse.getRealName());
						values.put("childName", mResponse.getChildName());
						values.put("childBirthday", mResponse.getChildBir());
						values.put("qq", mResponse.getQq());
						values.put("address", mResponse.getAddress());
						values.put("productCode", mResponse.getProductCode());
						values.put("productName", mResponse.getBuyPerson());
						values.put("productPhone",
								mResponse.getBuyPersonPhone());
						values.put("unPassReason", mResponse.getUnPassReason());
						UserDB.getInstance(mContext).insertOrUpdateInfo(userId,
								values);
						UserModel model = UserDB.getInstance(mContext)
								.getUserInfor();
						model.setLoginState(true);
						SettApplication.getInstance().setUserModel(model);
					}
				}
			};

			mTask.execute(packet);
		}
	 
	 /**
	  * Marks the current user logged-out and writes an empty password, so dealSystemLogin's
	  * password check skips auto-login. It then clears the application's user model. Does nothing
	  * when no one is logged in.
	  */
	 public static final void dealCancelAccount(){
		 UserModel model = SettApplication.getInstance().getUserModel();
			if (!ObjectHelp.isObjectNull(model)) {
			   model.setLoginState(false);
			   // 不再保留密码，下次启动不自动登录
			   ContentValues values = new ContentValues();
			   values.put("passWord", "");
			   UserDB.getInstance(SettApplication.getInstance()).insertOrUpdateInfo(model.getUserId(), values);
			   SettApplication.getInstance().setUserModel(null);
			}
	 }
	 
	 /**
	  * Sends an advert count request in HIDDEN mode; every callback is empty, so the reply is
	  * ignored. A null context or an empty id sends nothing.
	  */
	 public final static void dealTotalAdvert(final Context context,final String totalid){
		 if (context != null && !StringUtil.isNull(totalid)) {
		    DialogTask dialogTask=	new DialogTask(context,DialogTask.DialogMode.HIDDEN) {
				
				@Override
				public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
					
				}
				
				@Override
				public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
					
				}
				
				@Override
				public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
					
				}
			};
			
			BaseRequestPacket packet=new AdvertTotalRequest(totalid);
			dialogTask.execute(packet);
		 }
	 }
	 /**
	  * Same pattern with the store count request; collect calls this before saving locally.
	  */
	 public final static void dealTotalCollect(final Context context,final String totalid){
		 if (context != null && !StringUtil.isNull(totalid)) {
		    DialogTask dialogTask=	new DialogTask(context,DialogTask.DialogMode.HIDDEN) {
				
				@Override
				public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
					
				}
				
				@Override
				public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
					
				}
				
				@Override
				public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
					
				}
			};
			
			BaseRequestPacket packet=new StoreTotalRequsest(totalid);
			dialogTask.execute(packet);
		 }
	 }
	 
	 /**
	  * Same pattern with the download count request.
	  */
	 public final static void dealTotalDownload(final Context context,final String totalid){
		 if (context != null && !StringUtil.isNull(totalid)) {
		    DialogTask dialogTask=	new DialogTask(context,DialogTask.DialogMode.HIDDEN) {
				
				@Override
				public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
					
				}
				
				@Override
				public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
					
				}
				
				@Override
				public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
					
				}
			};
			
			BaseRequestPacket packet=new DownloadTotalRequest(totalid);
			dialogTask.execute(packet);
		 }
	 }

}
