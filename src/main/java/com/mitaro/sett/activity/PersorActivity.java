/*
 * Shows the user's profile and authorization-code status from the locally stored user record, and
 * opens dialogs to edit either. dealLoad reads UserDB and sets two pairs of no-data/has-data
 * layouts independently: the info pair depends on the parent name, the submit pair on the product
 * code. A receiver for the "update_user" action reruns dealLoad. It is registered in onCreate and
 * again in onRestart and unregistered in onStop, so registering and unregistering alternate.
 * tvOnclick fills a dialog with the current userModel values before showing it.
 */
package com.mitaro.sett.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.db.UserDB;
import com.mitaro.sett.model.UserModel;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.AuthDialog;
import com.mitaro.sett.widget.PersorInfoDialog;

/**
 * 个人中心页面
 * 
 */
public class PersorActivity extends BaseActivity {
	/**
	 * 个人信息
	 */
	private TextView nameTextView;
	private TextView childNameTextView;
	private TextView birthTextView;
	private TextView qqTextView;
	private TextView addressTextView;

	private AuthDialog authDialog;
	private PersorInfoDialog infoDialog;

	private LinearLayout layoutInfoNoData;
	private LinearLayout layoutInfoHasData;

	private LinearLayout layoutSubmitNoData;
	private LinearLayout layoutSubmitHasData;
	/**
	 * 审核未通过
	 */
	private LinearLayout layoutVerityReason;
	/**
	 * 认证信息
	 */
	private TextView codeTextView;
	private TextView productNameTextView;
	private TextView productPhoneTextView;
	/**
	 * 审核结果
	 */
	private TextView stateTextView;

	private TextView submitTv;
	/**
	 * 审核未通过
	 */
	private TextView verityReasonTextView;

	/**
	 * Reassigned by every dealLoad. The dialog setters and the layout_top click read the latest
	 * value, and each null-checks it with ObjectHelp first.
	 */
	private UserModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getTopNavigation().setTitle(R.string.person_title);
		setContentView(R.layout.person_main);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
		// The first load runs directly, before the receiver exists, so it does not wait for a
		// broadcast.
		dealLoad();
		register();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 在onStop中已注销，重新回到前台时再次注册
		register();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop always comes before onRestart, so the receiver is removed before the next
		// register call.
		unregister();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		layoutInfoNoData = (LinearLayout) findViewById(R.id.layout_info_nodata);
		layoutInfoHasData = (LinearLayout) findViewById(R.id.layout_info_hasdata);
		layoutSubmitNoData = (LinearLayout) findViewById(R.id.layout_submit_nodata);
		layoutSubmitHasData = (LinearLayout) findViewById(R.id.layout_submit_hasData);

		layoutVerityReason = (LinearLayout) findViewById(R.id.layout_verity_nopass);

		nameTextView = (TextView) findViewById(R.id.tv_name_value);
		childNameTextView = (TextView) findViewById(R.id.tv_childName_value);
		birthTextView = (TextView) findViewById(R.id.tv_birth_value);
		qqTextView = (TextView) findViewById(R.id.tv_qq_value);
		addressTextView = (TextView) findViewById(R.id.tv_address_value);

		stateTextView = (TextView) findViewById(R.id.tv_verityState_value);
		codeTextView = (TextView) findViewById(R.id.tv_product_code_value);
		productNameTextView = (TextView) findViewById(R.id.tv_product_person_value);
		productPhoneTextView = (TextView) findViewById(R.id.tv_product_phone_value);

		verityReasonTextView = (TextView) findViewById(R.id.tv_verity_nopass_value);
		authDialog = new AuthDialog(this, R.style.dialog);
		infoDialog = new PersorInfoDialog(this, R.style.dialog);
		submitTv = (TextView) findViewById(R.id.tv_vertify_hasdata);
	}

	/**
	 * 加载数据
	 */
	public void dealLoad() {
		// A null result means no record was ever saved, so both sections show their empty layouts.
		userModel = UserDB.getInstance(getApplicationContext()).getUserInfor();
		if (ObjectHelp.isObjectNull(userModel)) {// 空，都不填
			layoutInfoNoData.setVisibility(View.VISIBLE);
			layoutInfoHasData.setVisibility(View.GONE);
			layoutSubmitNoData.setVisibility(View.VISIBLE);
			layoutSubmitHasData.setVisibility(View.GONE);
		} else {
			String parentName = userModel.getUserParentName();
			String childName = userModel.getUserChildName();
			String childBirth = userModel.getUserChildBirth();
			String qq = userModel.getUserQQ();
			String address = userModel.getUserAddress();

			String productCode = userModel.getUserProductCode();
			String productName = userModel.getUserProductName();
			String productPhone = userModel.getUserProductPhone();

			String verity = userModel.getUserVerity();
			String verityReason = userModel.getUnPassReason();

			// The info section is judged by the parent name alone. The other info fields are shown
			// even when they are empty.
			if (StringUtil.isNull(parentName)) {// 个人信息未填写
				layoutInfoNoData.setVisibility(View.VISIBLE);
				layoutInfoHasData.setVisibility(View.GONE);
			} else {
				layoutInfoNoData.setVisibility(View.GONE);
				layoutInfoHasData.setVisibility(View.VISIBLE);
				// 设置数据
				nameTextView.setText(parentName);
				childNameTextView.setText(childName);
				birthTextView.setText(childBirth);
				qqTextView.setText(qq);
				addressTextView.setText(address);
			}

			// The submit section appears once a product code exists, whatever the review state.
			if (StringUtil.isNull(productCode)) {
				layoutSubmitNoData.setVisibility(View.VISIBLE);
				layoutSubmitHasData.setVisibility(View.GONE);
			} else {
				layoutSubmitNoData.setVisibility(View.GONE);
				layoutSubmitHasData.setVisibility(View.VISIBLE);
				// The text comes from getChangeState. For example, "1" maps to the
				// verity_post_dealing string.
				stateTextView.setText(getChangeState(verity));
				codeTextView.setText(productCode);
				productNameTextView.setText(productName);
				productPhoneTextView.setText(productPhone);
				boolean showSubmit = false;
				boolean showReason = false;
				// In the rejected state the reason row and the submit button are both visible. The
				// reason falls back to "暂无" when none is stored.
				if ("2".equals(verity)) {// 未通过
					if (!StringUtil.isNull(verityReason)) {
						verityReasonTextView.setText(verityReason);
					}else{
						verityReasonTextView.setText("暂无");
					}
					showSubmit = true;
					showReason = true;
				} else if ("0".equals(verity)) {// 未审核
					showSubmit = true;
					showReason = false;
				} else if ("1".equals(verity)) {// 审核中
					showSubmit = false;
					showReason = false;
				} else {//其他状态，都不显示
					showSubmit = false;
					showReason = false;
				}
				submitTv.setVisibility(showSubmit ? View.VISIBLE : View.GONE);
				layoutVerityReason.setVisibility(showReason ? View.VISIBLE
						: View.GONE);
			}

		}

	}

	/**
	 * 转换审核状态为显示文字
	 * 
	 * @param verity
	 * @return
	 */
	public String getChangeState(String verity) {
		// Null or empty and "0" share the verity_post_null text. Any value outside "0" to "3",
		// such as "4", falls through and returns null.
		String stateValue = null;
		if (StringUtil.isNull(verity)) {
			stateValue = getString(R.string.verity_post_null);
		} else if (verity.equals("0")) {
			stateValue = getString(R.string.verity_post_null);
		} else if (verity.equals("1")) {
			stateValue = getString(R.string.verity_post_dealing);
		} else if (verity.equals("2")) {
			stateValue = getString(R.string.verity_deal_fail);
		} else if (verity.equals("3")) {
			stateValue = getString(R.string.verity_deal_success);
		}
		return stateValue;
	}

	/**
	 * 收到用户信息更新广播时重新加载
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter built in register contains only this action.
			if (intent.getAction().equals("update_user")) {
				dealLoad();
			}
		}
	};

	public void register() {
		IntentFilter filter = new IntentFilter("update_user");
		// Builds a new filter on each call but reuses the single receiver instance, which
		// unregister later removes.
		this.registerReceiver(receiver, filter);
	}

	public void unregister() {
		this.unregisterReceiver(receiver);
	}

	/**
	 * 个人信息的旧值设置
	 */
	private void setInfoData() {
		if (ObjectHelp.isObjectNull(userModel)) {// 无用户记录，没有旧值
			return;
		}
		String parentName = userModel.getUserParentName();
		String childName = userModel.getUserChildName();
		String childBirth = userModel.getUserChildBirth();
		String qq = userModel.getUserQQ();
		String address = userModel.getUserAddress();
		// Arguments go in this order: parent name, child name, birth, QQ, address.
		infoDialog.setOldVal(parentName, childName, childBirth, qq, address);
	}

	/**
	 * 授权码的旧值设置
	 */
	private void setAuthData() {
		if (ObjectHelp.isObjectNull(userModel)) {// 无用户记录，没有旧值
			return;
		}
		String productCode = userModel.getUserProductCode();
		String productName = userModel.getUserProductName();
		String productPhone = userModel.getUserProductPhone();
		// Arguments go in this order: code, then phone, then name.
		authDialog.setOldVal(productCode, productPhone, productName);
	}

	/**
	 * 编辑个人信息或领取授权码
	 * 
	 * @param v
	 */
	public void tvOnclick(View v) {
		int id = v.getId();
		switch (id) {
		// Both info entry points, the empty and the filled layout, do the same thing: they preload
		// the old values and then show the dialog.
		case R.id.tv_edit_nodata:// 新增个人信息
			setInfoData();
			infoDialog.show();
			break;
		case R.id.tv_edit_hasdata:// 编辑个人信息
			setInfoData();
			infoDialog.show();
			break;
		case R.id.tv_vertify:// 领取授权码
			setAuthData();
			authDialog.show();
			break;
		case R.id.tv_vertify_hasdata:// 领取授权码
			setAuthData();
			authDialog.show();
			break;
		case R.id.layout_top:// 我的定制音脉
			if (!ObjectHelp.isObjectNull(userModel)) {// 无用户记录时没有定制音脉
				// Passes the user id as the "userId" extra. With no stored record the click does
				// nothing.
				startActivity(new Intent(this, UserAddDetailActivity.class).putExtra("userId", userModel.getUserId()));
			}
			break;
		default:
			break;
		}

	}

}
