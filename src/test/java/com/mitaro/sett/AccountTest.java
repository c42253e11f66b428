/*
 * Drives the account screens end to end under Robolectric against the SettServer taken from
 * SettHost. Each test starts MainActivity and opens screens from its side-menu rows. It then types
 * into fields, taps views, reads back the latest toast, and checks what the app and the server now
 * hold. Each screen after the first is built from the intent the screen before it recorded. Its
 * controller is kept in screens, so back() can later replay the lifecycle of a screen that is
 * returned to. restart() drops the user model before building a new MainActivity, so any user
 * logged in afterwards comes from start-up alone.
 */
package com.mitaro.sett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitaro.sett.activity.LoginActivity;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.PersorActivity;
import com.mitaro.sett.activity.RegisterActivity;
import com.mitaro.sett.activity.ResetPasswordActivity;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.server.SettServer;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.PlayPermissonUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13–J16: login and logout, register with an SMS code, password reset, personal info and verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Tests seed users through it, read the last SMS code sent to a number, and set verification
	 * results.
	 */
	private SettServer server;
	/**
	 * Holds the controllers of screens opened through next(), keyed by their activity, so back()
	 * can drive a screen that was left earlier. Screens built directly with Robolectric are not in
	 * this map.
	 */
	private final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void setUp() {
		server = SettHost.server();
	}

	/**
	 * Registers a new number in two tries. The first submit uses the sent code with an extra digit
	 * appended, the second uses the real code. Success finishes the screen with result code 1, the
	 * same password then logs in, and registering that number a second time is refused.
	 */
	@Test
	public void newNumberRegistersWithTheTextedCodeThenLogsIn() {
		String phone = "13912340001";
		LoginActivity login = fromSideMenu(R.id.account_sett);
		click(login, R.id.register);
		RegisterActivity register = next(login);
		type(register, R.id.register_name, phone);
		click(register, R.id.register_fication_code);
		// This toast shows the code was sent, so lastCode has a value for this number when it is
		// read below.
		toast("短信验证码已定发出");
		// 密码里的 & 和 + 要原样到达服务器
		type(register, R.id.register_password, "abc&1+23");
		type(register, R.id.register_repassword, "abc&1+23");
		// Appending "9" makes the entered code one digit longer than the sent one, so it cannot
		// match.
		type(register, R.id.fication_codeEdit, server.lastCode(phone) + "9");
		click(register, R.id.register_achieve);
		toast("验证码错误或已过期");
		type(register, R.id.fication_codeEdit, server.lastCode(phone));
		click(register, R.id.register_achieve);
		toast("注册成功");
		// Result code 1 is what the login screen gets back from a successful registration.
		assertEquals(1, shadowOf(register).getResultCode());
		assertTrue(register.isFinishing());

		// The login screen from the start of the test is typed into again.
		type(login, R.id.login_user, phone);
		type(login, R.id.login_password, "abc&1+23");
		click(login, R.id.login);
		toast("登录成功");
		assertEquals(phone, SettApplication.getInstance().getUserModel().getUserName());

		// 已注册的号码不能再注册
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_name, phone);
		click(register, R.id.register_fication_code);
		type(register, R.id.register_password, "x1");
		type(register, R.id.register_repassword, "x1");
		type(register, R.id.fication_codeEdit, server.lastCode(phone));
		click(register, R.id.register_achieve);
		toast("该手机号已注册");
	}

	/**
	 * Covers login with a wrong password and then the right one, followed by three restarts.
	 * Without the remember box ticked, the user is gone after a restart. With it ticked, start-up
	 * logs in again and the permission is "1". Logout sets the permission to "0", and start-up
	 * stays logged out, offline as well as online.
	 */
	@Test
	public void startLogsInSilentlyOnlyWhenRememberedAndLogoutEndsIt() {
		String phone = "13912340002";
		server.addUser(phone, "pw1234");
		LoginActivity login = fromSideMenu(R.id.account_sett);
		type(login, R.id.login_user, phone);
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login);
		toast("密码错误");
		type(login, R.id.login_password, "pw1234");
		click(login, R.id.login);
		toast("登录成功");

		// 没勾“记住密码”：重启后要重新登录；勾上后重启自动登录
		restart();
		// The first login did not tick remember, so this side-menu row must open a LoginActivity
		// again. Otherwise the implicit cast to LoginActivity fails.
		logIn(fromSideMenu(R.id.account_sett), phone, "pw1234");
		restart();
		assertEquals(phone, SettApplication.getInstance().getUserModel().getUserName());
		assertEquals("1", PlayPermissonUtil.getUserPermisson());

		// 退出登录：权限随之收回，重启（离线或联网）也不再自动登录
		MainActivity main = start();
		click(main, R.id.account_exit);
		login = next(main);
		assertEquals("0", PlayPermissonUtil.getUserPermisson());
		// The current network info is saved so it can be put back. Setting it to null makes the
		// next restart run with no active network.
		ConnectivityManager net = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		restart();
		assertNull(SettApplication.getInstance().getUserModel());
		// With the network back, the login screen opened after logout must show an empty password
		// field.
		shadowOf(net).setActiveNetworkInfo(online);
		login = fromSideMenu(R.id.account_sett);
		assertEquals("", text(login, R.id.login_password));

		// 换一个账户再登回来：用的是刚登录的账户，重启也是它
		server.addUser("13912340012", "pw2222");
		logIn(login, "13912340012", "pw2222");
		// Chains several steps: start MainActivity, tap logout, build the login screen that tap
		// started, and log the first user in.
		logIn(next(click(start(), R.id.account_exit)), phone, "pw1234");
		assertEquals(phone, SettApplication.getInstance().getUserModel().getUserName());
		restart();
		assertEquals(phone, SettApplication.getInstance().getUserModel().getUserName());
	}

	/**
	 * Resets the password from the forgot link, first with a wrong code and then with the right
	 * one. Back on the login screen, the password field is empty, the old password fails and the
	 * new one works.
	 */
	@Test
	public void forgottenPasswordIsResetWithANewCode() {
		String phone = "13912340003";
		server.addUser(phone, "old111");
		LoginActivity login = fromSideMenu(R.id.account_sett);
		type(login, R.id.login_user, phone);
		type(login, R.id.login_password, "old111");
		click(login, R.id.forget_password);
		ResetPasswordActivity reset = next(login);
		type(reset, R.id.reset_name, phone);
		click(reset, R.id.reset_fication_code);
		type(reset, R.id.reset_password, "new&2+22");
		type(reset, R.id.reset_repassword, "new&2+22");
		type(reset, R.id.fication_codeEdit, server.lastCode(phone) + "9");
		click(reset, R.id.reset_post);
		toast("验证码错误或已过期");
		type(reset, R.id.fication_codeEdit, server.lastCode(phone));
		click(reset, R.id.reset_post);
		toast("密码重置成功");
		assertTrue(reset.isFinishing());

		// The reset screen finished, so back() gives the login screen the lifecycle a returning
		// screen gets. Whatever it does on return runs before the field is read.
		back(login);
		assertEquals("", text(login, R.id.login_password));
		type(login, R.id.login_password, "old111");
		click(login, R.id.login);
		toast("密码错误");
		type(login, R.id.login_password, "new&2+22");
		click(login, R.id.login);
		toast("登录成功");
	}

	/**
	 * Saves the personal info and submits verification. The state stays "审核中" through restarts
	 * until the test itself calls server.review. Review "2" with a reason shows the failure, shows
	 * the reason and makes the verify button visible again. Review "3" gives permission "2".
	 */
	@Test
	public void personalInfoIsKeptAndVerificationStaysPendingUntilReviewed() {
		String phone = "13912340004";
		server.addUser(phone, "pw4444");
		logIn(fromSideMenu(R.id.account_sett), phone, "pw4444");

		// Now that the user is logged in, the same side-menu row must open the personal screen;
		// the cast checks it.
		PersorActivity person = fromSideMenu(R.id.account_sett);
		click(person, R.id.tv_edit_nodata);
		Dialog info = ShadowDialog.getLatestDialog();
		type(info, R.id.et_name, "王 小明");
		type(info, R.id.et_child_name, "乐乐");
		type(info, R.id.et_child_birthday, "2019-05-01");
		type(info, R.id.et_qq, "12345");
		// The space and the "&" in this address must come back unchanged after the restart below.
		type(info, R.id.et_address, "深圳市南山区 科技园A&B座");
		click(info, R.id.tv_save);
		toast("个人信息已保存");
		assertEquals("王 小明", text(person, R.id.tv_name_value));

		click(person, R.id.tv_vertify);
		Dialog auth = ShadowDialog.getLatestDialog();
		type(auth, R.id.et_product_code, "SETT-001");
		type(auth, R.id.et_person_name, "王小明");
		type(auth, R.id.et_product_phone, phone);
		click(auth, R.id.tv_post);
		toast("已提交，请等待审核");
		assertEquals("审核中", text(person, R.id.tv_verityState_value));
		assertEquals(View.GONE, person.findViewById(R.id.tv_vertify_hasdata).getVisibility());
		// 审核中的用户下载受限音频：提示审核中
		assertFalse(ItemFunctionUtil.dealControlFlag(person, "2", "operation_download"));
		toast(person.getString(R.string.toast_verity_dealing_download));

		// 重启后信息仍在（从服务器重新登录取回）
		restart();
		person = fromSideMenu(R.id.account_sett);
		assertEquals("深圳市南山区 科技园A&B座", text(person, R.id.tv_address_value));
		assertEquals("乐乐", text(person, R.id.tv_childName_value));
		assertEquals("审核中", text(person, R.id.tv_verityState_value));

		// 只有审核（测试自己调用）能改变状态
		server.review(phone, "2", "产品编码不符");
		// The restart makes the new verification state be read at start-up.
		restart();
		person = fromSideMenu(R.id.account_sett);
		assertEquals("审核未通过", text(person, R.id.tv_verityState_value));
		assertEquals("产品编码不符", text(person, R.id.tv_verity_nopass_value));
		assertEquals(View.VISIBLE, person.findViewById(R.id.tv_vertify_hasdata).getVisibility());
		server.review(phone, "3", "");
		restart();
		assertEquals("2", PlayPermissonUtil.getUserPermisson());
	}

	/**
	 * Each case fills one more field than the case before it, so each toast names the first check
	 * that fails. The register form and the reset form run through the same six cases.
	 */
	@Test
	public void eachEmptyOrWrongFieldGivesItsMessageInTheCodesOrder() {
		LoginActivity login = fromSideMenu(R.id.account_sett);
		click(login, R.id.login);
		toast(string("login_name_null"));
		type(login, R.id.login_user, "13912340009");
		click(login, R.id.login);
		toast(string("login_password_null"));

		// 注册与重置密码：同样的六项检查，同样的顺序
		String[][] cases = { { "", "", "", "", "register_name_null" }, { "13912340009", "", "", "", "register_password_null" },
				{ "13912340009", "a1", "", "", "register_repassword_null" }, { "13912340009", "a1", "a1", "", "register_code_null" },
				{ "1391234", "a1", "a1", "1", "register_phone_correct" }, { "13912340009", "a1", "b2", "1", "register_password_nosame" } };
		Activity[] forms = { Robolectric.buildActivity(RegisterActivity.class).setup().get(),
				Robolectric.buildActivity(ResetPasswordActivity.class).setup().get() };
		// ids[f] holds the phone, password and repeat fields of form f, then its submit button.
		// The code field has the same id in both forms.
		int[][] ids = { { R.id.register_name, R.id.register_password, R.id.register_repassword, R.id.register_achieve },
				{ R.id.reset_name, R.id.reset_password, R.id.reset_repassword, R.id.reset_post } };
		for (int f = 0; f < forms.length; f++) {
			for (String[] c : cases) {
				// Columns 0 to 2 go into ids[f][0..2]. Column 3, the code, is typed on the next
				// line.
				for (int i = 0; i < 3; i++) {
					type(forms[f], ids[f][i], c[i]);
				}
				type(forms[f], R.id.fication_codeEdit, c[3]);
				click(forms[f], ids[f][3]);
				toast(string(c[4]));
			}
		}
		// 验证码按钮只查手机号
		type(forms[0], R.id.register_name, "1391234");
		click(forms[0], R.id.register_fication_code);
		toast(string("register_phone_correct"));

		server.addUser("13912340009", "pw9999");
		logIn(login, "13912340009", "pw9999");
		PersorActivity person = fromSideMenu(R.id.account_sett);
		click(person, R.id.tv_edit_nodata);
		Dialog info = ShadowDialog.getLatestDialog();
		int[] infoIds = { R.id.et_name, R.id.et_child_name, R.id.et_child_birthday, R.id.et_qq, R.id.et_address };
		String[] infoMessages = { "person_parent_name_null", "person_child_name_null", "person_child_birthday_null",
				"person_qq_null", "person_address_null" };
		// Each round taps save, expects the toast for the first field still empty, then fills that
		// field. The same text goes into every field, and the cancel below closes the dialog
		// unsaved.
		for (int i = 0; i < infoIds.length; i++) {
			click(info, R.id.tv_save);
			toast(string(infoMessages[i]));
			type(info, infoIds[i], "2019-05-01");
		}
		click(info, R.id.tv_cancle);
		click(person, R.id.tv_vertify);
		Dialog auth = ShadowDialog.getLatestDialog();
		int[] authIds = { R.id.et_product_code, R.id.et_person_name, R.id.et_product_phone };
		String[] authMessages = { "product_code_null", "product_person_null", "product_phone_null" };
		// All three auth fields get a seven-digit number. The last tap below then reports a bad
		// phone format, so the product phone follows the same rule as registration.
		for (int i = 0; i < authIds.length; i++) {
			click(auth, R.id.tv_post);
			toast(string(authMessages[i]));
			type(auth, authIds[i], "1391234");
		}
		click(auth, R.id.tv_post);
		toast(string("register_phone_correct"));
	}

	/**
	 * For each form, a code request disables the button and shows a seconds countdown. After 60
	 * seconds on the main looper it reads "重新获取", and a request for a corrected number reaches the
	 * server.
	 */
	@Test
	public void codeButtonCountsDownThenSendsAgain() {
		Activity[] forms = { Robolectric.buildActivity(RegisterActivity.class).setup().get(),
				Robolectric.buildActivity(ResetPasswordActivity.class).setup().get() };
		int[][] ids = { { R.id.register_name, R.id.register_fication_code }, { R.id.reset_name, R.id.reset_fication_code } };
		for (int f = 0; f < forms.length; f++) {
			// 号码输错了一位：等倒计时结束，改正后再取一次
			type(forms[f], ids[f][0], "1391234001" + f);
			click(forms[f], ids[f][1]);
			TextView button = (TextView) forms[f].findViewById(ids[f][1]);
			assertFalse(button.isEnabled());
			assertTrue(button.getText().toString().matches("\\d+秒后重新获取"));
			// idleFor moves the main looper's clock forward 60 seconds and runs the posted
			// countdown steps that fall due in that time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertEquals("重新获取", button.getText().toString());
			type(forms[f], ids[f][0], "1391234002" + f);
			click(forms[f], ids[f][1]);
			assertNotNull(server.lastCode("1391234002" + f));
		}
	}

	/** Logs in on the login screen with "remember" ticked. */
	private static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.login_user, phone);
		type(login, R.id.login_password, password);
		// autoLayout is tapped once per login, so the box ends up ticked only if it was unticked
		// when the screen opened.
		click(login, R.id.autoLayout);
		click(login, R.id.login);
		toast("登录成功");
	}

	private static void restart() {
		// The user model is dropped before start(), so any logged-in user afterwards comes from
		// start-up alone.
		SettApplication.getInstance().setUserModel(null);
		start();
	}

	/**
	 * Taps a side-menu row on a fresh MainActivity and builds the screen that row started. T is
	 * unchecked, so a wrong screen shows up as a ClassCastException in the caller.
	 */
	private <T extends Activity> T fromSideMenu(int row) {
		return next(click(start(), row));
	}

	private static MainActivity start() {
		// setup() runs create, start and resume, and settle() runs before the activity is handed
		// back.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettHost.settle();
		return main;
	}

	private <T extends Activity> T next(Activity from) {
		// Builds the activity from the intent `from` started last, and records its controller for
		// back().
		ActivityController<T> screen = SettHost.start(shadowOf(from).getNextStartedActivity());
		screens.put(screen.get(), screen);
		return screen.get();
	}

	/** Back to an activity once the one above it finished: Android pauses, stops, restarts and resumes it. */
	private void back(Activity activity) {
		// Replays the lifecycle only for screens that next() recorded; for any other activity the
		// map lookup gives null.
		screens.get(activity).pause().stop().restart().start().resume();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/** A tap: only a shown, enabled view takes it. */
	private static <T extends Activity> T click(T activity, int id) {
		// Returns the activity so calls can be chained, as in next(click(start(), row)). settle()
		// runs before any check.
		shadowOf((View) activity.findViewById(id)).checkedPerformClick();
		SettHost.settle();
		return activity;
	}

	private static void click(Dialog dialog, int id) {
		shadowOf((View) dialog.findViewById(id)).checkedPerformClick();
		SettHost.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String string(String name) {
		SettApplication app = SettApplication.getInstance();
		// Looks the message up by resource name, so the expected text follows the app's strings.
		// An unknown name gives id 0, and getString then throws.
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	private static void toast(String expected) {
		// Only the latest toast is compared. If the step showed no toast, the one before it is
		// compared instead.
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}
}
