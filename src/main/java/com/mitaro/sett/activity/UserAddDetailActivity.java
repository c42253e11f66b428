/*
 * Shows the user's collection groups in a list and lets them open, create, rename or delete a
 * group through a pop-up menu and dialogs. The top-right icon toggles the menu, whose rename and
 * delete entries switch listMode; the adapter uses that mode to draw the rows, and the item
 * listener uses it to pick the action. Tapping a row stores its position and collect id in fields,
 * then opens a dialog whose confirm listener sends a request through DialogTask. On success each
 * callback edits dataList or reloads it with getAllGroups, then passes the list and mode back to
 * the adapter.
 */
package com.mitaro.sett.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.MySrttListAdapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.CollectModel;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.CollectAllRequest;
import com.mitaro.sett.request.CreateCollectRequest;
import com.mitaro.sett.request.DeleteCollectRequest;
import com.mitaro.sett.request.UpdateCollectRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CollectAllResponse;
import com.mitaro.sett.response.CreateCollectResponse;
import com.mitaro.sett.response.DeleteCollectResponse;
import com.mitaro.sett.response.UpdateCollectResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.widget.Mydialog1;
import com.mitaro.sett.widget.Mydialog3;

import java.util.ArrayList;

/**
 *    The information that we can do some option what is our mysett information
 *  what we collect the some step information
 *   classify some collect information and so on...
 *    with some adapter custom by MySrttListAdapter
 */
public class UserAddDetailActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Tracks whether the menu layout is visible so the top-right icon can toggle it; the rename
	 * and delete menu entries clear it when they hide the layout.
	 */
	boolean popupShown = false;
	boolean running = true;

	private LinearLayout mysrttTanchuLayout;// 分类的layout

	private ListView mysrttListView;// myshoucang_content的ListView

	private LinearLayout renameClassificationLayout, deleteClassificationLayout;

	ImageView loginmian2_ImageView;// 背景imageview

	MySrttListAdapter adapter;
	
	private ArrayList<CollectModel> dataList;

	/**
	 * 1 opens the tapped group, 2 renames it and 3 deletes it, while getAllGroups sets -1 when the
	 * server reports state "0"; any value other than 2 or 3 takes the open branch in the item
	 * listener. The mode is passed to the adapter with every notifyDataSetChanged call.
	 */
	int listMode = 1;
	Mydialog3 mydialog3;// 弹出的dialog1
	Mydialog1 deletedialog1;// 第二个弹出的dialog1

	SettApplication settApplication;

	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main2);
		ItemFunctionUtil.addActivitToStack(UserAddDetailActivity.this);
		settApplication = (SettApplication) getApplication();

		
		//设置顶部导航标题，右侧按钮背景透明
		getTopNavigation().setTitle(R.string.mysrtt);
		getTopNavigation().getRightLayout().setVisibility(View.VISIBLE);
		getTopNavigation().getRightLayout().setBackgroundColor(Color.TRANSPARENT);
		getTopNavigation().setRightIcon(R.drawable.more_icon_selector);
		getTopNavigation().setRightIconVisible(View.VISIBLE);
		getTopNavigation().setOnRightIconClickListener(rightClickListener);
		
		initView();
	}
	/**
	 * Set by the item listener and read later by updateleftclick and deleteleftclick, so a row
	 * must be tapped before either dialog is confirmed.
	 */
	String collectId;
	private void initView() {
		
		userId = getIntent().getStringExtra("userId");
		mysrttTanchuLayout = (LinearLayout) findViewById(R.id.mysrttTanchuLayout);

		renameClassificationLayout = (LinearLayout) findViewById(R.id.RenameClassificationLayout);
		deleteClassificationLayout = (LinearLayout) findViewById(R.id.deleteClassificationLayout);

		loginmian2_ImageView = (ImageView) findViewById(R.id.loginmian2_ImageView);
		// background of the image accord to the screen width
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The header image is 58% of the screen width, with integer division; for example, a width
		// of 1080 gives 1080 * 58 / 100 = 626.
		int height = width * 58 / 100;
		RelativeLayout.LayoutParams imgvwDimens = new RelativeLayout.LayoutParams(width, height);
		loginmian2_ImageView.setLayoutParams(imgvwDimens);

		mysrttListView = (ListView) findViewById(R.id.mySrttListView);
		dataList = new ArrayList<CollectModel>();

		// The adapter starts with an empty list, and rows appear only once a getAllGroups callback
		// passes the filled list.
		adapter = new MySrttListAdapter(dataList, this,listMode);
		mysrttListView.setAdapter(adapter);

		mysrttTanchuLayout.setOnClickListener(this);
		renameClassificationLayout.setOnClickListener(this);
		deleteClassificationLayout.setOnClickListener(this);

		// collect all function
		getAllGroups(userId);

		mysrttListView.setOnItemClickListener(listener);
		
	}

	/**
	 * The checks run in order: the row whose name matches the create_kind string opens the create
	 * dialog in any mode, then rename mode, then delete mode, and otherwise the group is opened.
	 */
	OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position and id are saved before any dialog opens so that the confirm callbacks
			// act on this row.
			collectId = dataList.get(position).getCollectId();
			selectedIndex = position;
			if (dataList.get(position).getCollectName().equals(getResources().getString(R.string.create_kind))) {
				mysrttTanchuLayout.setVisibility(View.INVISIBLE);// 当点击创建新的分类的时候popwindow隐藏
				setDialogShow("创建新分类", "新分类1", createleftclick, createrightclick);
			} else if (listMode == 2) {
				setDialogShow("修改分类名", dataList.get(position).getCollectName(), updateleftclick, createrightclick);
			} else if (listMode == 3) {
				deletedialog1 = new Mydialog1(UserAddDetailActivity.this, R.style.dialog);
				deletedialog1.show();
				deletedialog1.showType(3);
				deletedialog1.setMessage1(getResources().getString(R.string.sure_delete_kind));
				deletedialog1.setMessage2("");
				deletedialog1.setLeft(R.drawable.leftbutton_selector, "确定", deleteleftclick, true);
				deletedialog1.setRight(R.drawable.rightbutton_selector, "取消", deleterightclick, true);
			} else {
				// Opens the group's detail screen with the user id, the collect id and the group
				// name as extras.
				Intent intent = new Intent(UserAddDetailActivity.this, MySettActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("collectId", dataList.get(position).getCollectId());
				intent.putExtra("groupname", dataList.get(position).getCollectName());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}
	};

	/*
	 * 顶部右边时候点击的监听器
	 */
	OnClickListener rightClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!popupShown) {
				popupShown = true;
				mysrttTanchuLayout.setVisibility(View.VISIBLE);
			} else {
				popupShown = false;
				mysrttTanchuLayout.setVisibility(View.INVISIBLE);
			}
		}
	};

	/*
	 * 点击创建的，第一个弹出的dialog1左边的按钮监听器创建的从头user createnewgroup
	 */
	OnClickListener createleftclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog text is trimmed and sent as the new group's name.
			mydialog3.dismiss();// 消失第一个弹出的dialog1
			// 创建分组
			createNewGroup(userId, mydialog3.getEditText().toString().trim());
		}
	};
	/*
	 * 点击更名的，第一个弹出dialog1左边的按钮监听器
	 */
	OnClickListener updateleftclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The name is saved so that the update callback can rebuild the row locally once the
			// server answers.
			newName = mydialog3.getEditText();
			mydialog3.dismiss();// 消失第一个弹出的dialog1
			// 更改分组名字
			updateGroupName(userId, collectId, mydialog3.getEditText());
		}
	};

	/*
	 * 点击创建的，第一个弹出的dialog1右边的按钮监听器
	 */

	OnClickListener createrightclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mydialog3.dismiss();// 消失第一个弹出的dialog1
			// Serves as the cancel button for both the create and the rename dialog, and returns
			// to mode 1 so that the next tap opens a group again.
			listMode = 1;
			adapter.notifyDataSetChanged(dataList,listMode);
		}
	};

	/*
	 * 点击删除的，第二个弹出的dialog1左边的按钮监听器
	 */
	OnClickListener deleteleftclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			deletedialog1.dismiss();// 消失第二个弹出的dialog1
			// 删除分组
			deleteGroup(userId, collectId);
		}
	};

	/*
	 * 点击删除的，第二个弹出的dialog1右边的按钮监听器
	 */
	OnClickListener deleterightclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			deletedialog1.dismiss();// 消失第二个弹出的dialog1
			listMode = 1;
			adapter.notifyDataSetChanged(dataList,listMode);
		}
	};

	public void setDialogShow(String logotextStr, String edittextStr, OnClickListener sureclick, OnClickListener cancelClick) {
		// Each call builds a new dialog and stores it in mydialog3, which the confirm and cancel
		// listeners dismiss and read. The left button confirms and the right button cancels.
		mydialog3 = new Mydialog3(UserAddDetailActivity.this, R.style.dialog);
		mydialog3.show();
		mydialog3.setLogoText(logotextStr);
		mydialog3.setEditText(edittextStr);
		mydialog3.setLeft(R.drawable.leftbutton_selector, "确定", sureclick, true);
		mydialog3.setRight(R.drawable.rightbutton_selector, "取消", cancelClick, true);
	}

	// popupwindow点击的监听器
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Puts the list into rename mode and hides the menu, resetting popupShown so that the next
		// icon tap shows the menu again.
		case R.id.RenameClassificationLayout:
			mysrttTanchuLayout.setVisibility(View.INVISIBLE);
			listMode = 2;
			adapter.notifyDataSetChanged(dataList,listMode);
			mysrttTanchuLayout.setVisibility(View.INVISIBLE);
			popupShown = false;
			break;
		case R.id.deleteClassificationLayout:
			listMode = 3;
			adapter.notifyDataSetChanged(dataList,listMode);
			mysrttTanchuLayout.setVisibility(View.INVISIBLE);
			popupShown = false;
			break;
		}
	}	
	
	int selectedIndex;
	String newName;
	/**
	 * create a news group
	 */
	public void createNewGroup(final String userId, String newGroupName) {
		CreateCollectRequest request = new CreateCollectRequest(userId, newGroupName);
		// Both success callbacks reload the whole list instead of inserting a row, so the new
		// group appears in the server's order with the create row added at the end. An error
		// result leaves the list as it is.
		DialogTask dialogTask = new DialogTask(UserAddDetailActivity.this, DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				CreateCollectResponse response = (CreateCollectResponse) result;
				response.getState();
				response.getCollectId();

				//再次请求所有收藏夹信息
				getAllGroups(userId);
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				CreateCollectResponse response = (CreateCollectResponse) result;
				response.getState();

				//再次请求所有收藏夹信息
				getAllGroups(userId);
			}

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
			}
		};
		dialogTask.execute(request);
	}

	
	/*
	 * get all group list information
	 */
	public void getAllGroups(final String userId) {
		CollectAllRequest request = new CollectAllRequest(userId);
		DialogTask dialogTask = new DialogTask(UserAddDetailActivity.this, DialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				CollectAllResponse response = (CollectAllResponse) result;
				response.getState();
				// State "0" reduces the list to the create row alone and sets the mode to -1.
				if (response.getState().equals("0")) {
					CollectModel collectModel = new CollectModel("", "创建新分类", "");
					dataList.clear();
					dataList.add(collectModel);
					listMode = -1;
				} else {
					// dataList is replaced by the response's list with the create row appended.
					// Because the adapter was built with the earlier list object, the new one is
					// handed to it through notifyDataSetChanged.
					dataList = response.getDataList();
					CollectModel collectModel = new CollectModel("", "创建新分类", "");
					dataList.add(collectModel);

				}
				adapter.notifyDataSetChanged(dataList,listMode);
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				CollectAllResponse response = (CollectAllResponse) result;
				response.getState();
				if (response.getState().equals("0")) {
					CollectModel collectModel = new CollectModel("", "创建新分类", "");
					dataList.clear();
					dataList.add(collectModel);
					listMode = -1;
				} else {
					dataList = response.getDataList();
					CollectModel collectModel = new CollectModel("", "创建新分类", "");
					dataList.add(collectModel);
				}
				adapter.notifyDataSetChanged(dataList, listMode);
			}

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
			}
		};
		dialogTask.execute(request);
	}

	/*
	 * update the group information
	 */
	public void updateGroupName(final String userId, String collectId, String newGroupName) {
		UpdateCollectRequest request = new UpdateCollectRequest(userId, collectId, newGroupName);
		DialogTask dialogTask = new DialogTask(UserAddDetailActivity.this, DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				UpdateCollectResponse response = (UpdateCollectResponse) result;
				response.getState();
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				// Only the no-data success path updates the row. It swaps the model at
				// selectedIndex for one with the same id and num and the saved newName, so a group
				// "A" at position 2 that is renamed "B" stays at position 2. The list then returns
				// to mode 1.
				UpdateCollectResponse response = (UpdateCollectResponse) result;
				response.getState();
				CollectModel oldModel = dataList.remove(selectedIndex);
				CollectModel collectModel = new CollectModel(oldModel.getCollectId(), newName, oldModel.getNum());
				dataList.add(selectedIndex, collectModel);
				listMode = 1;
				adapter.notifyDataSetChanged(dataList, listMode);
			}

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
			}
		};
		dialogTask.execute(request);
	}

	/*
	 * delete the group information
	 */
	public void deleteGroup(final String userId, String collectId) {
		DeleteCollectRequest request = new DeleteCollectRequest(userId, collectId);
		DialogTask dialogTask = new DialogTask(UserAddDetailActivity.this, DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				DeleteCollectResponse response = (DeleteCollectResponse) result;
				response.getState();
				// The deleted row is removed at selectedIndex without reloading from the server,
				// and both success variants do the same.
				listMode = 1;
				dataList.remove(selectedIndex);
				adapter.notifyDataSetChanged(dataList,listMode);
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				DeleteCollectResponse response = (DeleteCollectResponse) result;
				response.getState();
				listMode = 1;
				dataList.remove(selectedIndex);
				adapter.notifyDataSetChanged(dataList,listMode);
			}

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
			}
		};
		dialogTask.execute(request);
	}
}
