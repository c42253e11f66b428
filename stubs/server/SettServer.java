package com.mitaro.sett.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Sett 后台的替身（测试与启动器用）：Sett 安卓应用所调用接口的 JDK 实现。
 * <p>
 * A stand-in for Sett's backend, for the tests and the launcher. JDK only, so it also runs alone:
 * {@code java stubs/server/SettServer.java PORT}. It listens on 127.0.0.1 and routes by path whatever the
 * host (the app reaches it as an HTTP proxy: service.example, app.example and audio-service.example all
 * share the /mobile prefix). The contract is gaps/api.md. The catalogue (audios and their texts, adverts,
 * specials, devices) is the plain text file catalogue.txt beside this file; users, scores and orders live in
 * memory. The constructors bind and start listening.
 */
public class SettServer {

	/** 应用解密所用的密钥（util/Utils.decode(src, dst, "h*9s3", true)） */
	static final byte[] SECRET_KEY = "h*9s3".getBytes(StandardCharsets.US_ASCII);
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 主类目 → 三个子类目；首页的四个角标键是这三个子类目加主类目本身（专题） */
	static final Map<String, List<String>> CHILD_CODES = new LinkedHashMap<String, List<String>>();
	static {
		CHILD_CODES.put("2", Arrays.asList("5", "6", "7"));
		CHILD_CODES.put("3", Arrays.asList("8", "9", "10"));
		CHILD_CODES.put("4", Arrays.asList("11", "12", "13"));
	}
	/** 用户资料里登录接口返回的键（密码除外） */
	static final String[] PROFILE_KEYS = { "userId", "userName", "area", "realName", "childName", "childBir",
			"qq", "address", "productCode", "buyPerson", "buyPersonPhone", "verifyStatus", "unPassReason" };

	/** 一条音频 */
	static class Audio {
		String id, name, main, child, ageTypeId, ageTypeName, date, controlFlag;
		List<String> tags;
		int secret, popular, downloads, collects, scored;
		double rank;
		/** 阅读：时长、评语、正文（HTML）；没有读物时为 null */
		String length, comment, desc;
	}

	/** 一个专题 */
	static class Special {
		String id, main, title, date, from, content;
		List<String> audioIds, deviceIds;
	}

	/** 一个设备：短、长两种介绍 */
	static class Device {
		String id, name, price, shortDesc, longDesc;
	}

	/** 用户的一个分类（收藏夹） */
	static class Collect {
		String id, userId, name;
		List<String> audioIds = new ArrayList<String>();
	}

	/** 一条广告 */
	static class Advert {
		String id, main, articleId, urlPath;
		int clicks;
	}

	private final Map<String, Audio> mAudios = new LinkedHashMap<String, Audio>();
	private final List<Advert> mAdverts = new ArrayList<Advert>();
	/** 标签名，按在目录里第一次出现的顺序；tagId 是序号 + 1 */
	private final List<String> mTags = new ArrayList<String>();
	private final Map<String, Special> mSpecials = new LinkedHashMap<String, Special>();
	private final Map<String, Device> mDevices = new LinkedHashMap<String, Device>();
	/** 设备订单：customerName、customerPhone、address、deviceId、date */
	private final List<Map<String, String>> mOrders = new ArrayList<Map<String, String>>();
	/** 用户：手机号（userName）→ 资料与密码（password） */
	private final Map<String, Map<String, String>> mUsers = new LinkedHashMap<String, Map<String, String>>();
	private int mNextUserId = 1001;
	/** 收到的意见反馈：每条为 {suggest, contact} */
	private final List<String[]> mSuggests = new ArrayList<String[]>();
	private final Map<String, Collect> mCollects = new LinkedHashMap<String, Collect>();
	private int mNextCollectId = 1;
	/** 短信验证码：手机号 → {验证码, 发送时间}；验证通过的手机号 → 通过时间（其后可重置密码） */
	private final Map<String, String[]> mCodes = new LinkedHashMap<String, String[]>();
	private final Map<String, Long> mVerified = new LinkedHashMap<String, Long>();
	private final Random mRandom = new Random();
	/** 验证码、验证结果的有效期 */
	static final long CODE_LIFE = 10 * 60 * 1000L;
	private final HttpServer mServer;
	private final ExecutorService mExecutor;

	/** 在 port（0 = 任一空闲端口）上启动，读默认位置的目录文件 */
	public SettServer(int port) {
		this(port, defaultCatalogue());
	}

	/** 在 port（0 = 任一空闲端口）上启动，读给定的目录文件 */
	public SettServer(int port, File catalogue) {
		loadCatalogue(catalogue);
		try {
			mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
		}
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				dispatch(ex);
			}
		});
		mExecutor = Executors.newCachedThreadPool();
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	public static SettServer start(int port) {
		return new SettServer(port);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/**
	 * 加一个用户（验证状态 "0"，其余资料为空），返回其资料：测试可直接改其中的值（如 verifyStatus "3"，只有测试这样做）。
	 */
	public synchronized Map<String, String> addUser(String userName, String password) {
		if (mUsers.containsKey(userName)) {
			throw new IllegalArgumentException("user exists: " + userName);
		}
		Map<String, String> user = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		for (String key : PROFILE_KEYS) {
			user.put(key, "");
		}
		user.put("userId", String.valueOf(mNextUserId++));
		user.put("userName", userName);
		user.put("verifyStatus", "0");
		user.put("password", password);
		mUsers.put(userName, user);
		return user;
	}

	/** 收到的意见反馈，按收到的先后，每条为 {suggest, contact} */
	public synchronized List<String[]> suggests() {
		return new ArrayList<String[]>(mSuggests);
	}

	/** 替身短信网关最近发给该手机号的验证码（测试读取；没有则为 null） */
	public synchronized String lastCode(String phone) {
		String[] sent = mCodes.get(phone);
		return sent == null ? null : sent[0];
	}

	/** 审核产品验证：status "3" 通过，"2" 未通过并附 reason。服务器自己从不审核，只有测试调用这里 */
	public synchronized void review(String userName, String status, String reason) {
		Map<String, String> user = mUsers.get(userName);
		user.put("verifyStatus", status);
		user.put("unPassReason", reason);
	}

	public static void main(String[] args) {
		SettServer server = new SettServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("SettServer listening on 127.0.0.1:" + server.getPort());
	}

	// ---------------------------------------------------------------- 路由

	/** JSON 接口的路由表：路径 → 回复（未知路径为 null）；参数错误抛 IllegalArgumentException */
	private Map<String, Object> reply(String path, Map<String, String> q) {
		switch (path) {
		case "/mobile/getMainPageAudioInfo.do": return mainPageAudioInfo(q);
		case "/mobile/getAdListByMainCode.do": return adList(q);
		case "/mobile/appLogin.do": return login(q);
		case "/mobile/submitSuggest.do": return suggest(q);
		case "/mobile/getHotSearchList.do": return hotSearchList(q);
		case "/mobile/search.do": return audioPage(search(need(q, "keyWord")), q);
		case "/mobile/getAudioListByTagId.do": return audioPage(tagged(number(q, "tagId")), q);
		case "/mobile/downloadCountAdd.do": return countAdd(q, true);
		case "/mobile/collectCountAdd.do": return countAdd(q, false);
		case "/mobile/getAllCollect.do": return collects(q);
		case "/mobile/createCollect.do": return createCollect(q);
		case "/mobile/updateCollectName.do": return renameCollect(q);
		case "/mobile/deleteCollect.do": return deleteCollect(q);
		case "/mobile/addAudioToCollect.do": return addToCollect(q);
		case "/mobile/getCollectAudio.do": return collectAudios(q);
		case "/mobile/clickCountOfAdvertising.do": return advertClick(q);
		case "/mobile/getSubListByMainCode.do": return specialList(q);
		case "/mobile/getSubDetailBySubId.do": return specialDetail(q);
		case "/mobile/getDeviceDetailById.do": return deviceDetail(q);
		case "/mobile/submitDeviceOrder.do": return deviceOrder(q);
		case "/mobile/getChildAudioInfo.do": return childAudioInfo(q);
		case "/mobile/getAgeDetailAudioInfo.do": return ageDetailAudioInfo(q);
		case "/mobile/getAudioDetailByAudioId.do": return audioDetail(q);
		case "/mobile/doScore.do": return score(q);
		case "/mobile/appRegister.do": return register(q);
		case "/mobile/getAuthCode.do": return authCode(q);
		case "/mobile/verifyCode.do": return verifyCode(q);
		case "/mobile/resetPwd.do": return resetPassword(q);
		case "/mobile/completeInfo.do": return completeInfo(q);
		case "/mobile/submitAppVerify.do": return submitVerify(q);
		default: return null;
		}
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			if (path.equals("/mobile/getSource.do")) {
				source(ex, q);
				return;
			}
			Map<String, Object> body;
			try {
				synchronized (this) {
					body = reply(path, q);
				}
			} catch (IllegalArgumentException e) {
				body = obj("state", "-1", "flag", "1", "msg", e.getMessage());
			}
			if (body == null) {
				sendText(ex, 404, "no such path: " + path);
			} else {
				byte[] bytes = toJson(body).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendText(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** 解析查询串：%XX 按 UTF-8，'+' 与 %20 为空格（残缺的 %XX 已被 HttpServer 以 400 拒绝） */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return q;
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- 接口

	/** 首页类目下的音频列表（分页、排序），带 lastDate 时附各角标的新增数 */
	Map<String, Object> mainPageAudioInfo(Map<String, String> q) {
		String main = need(q, "mainCategoryCode");
		List<String> childCodes = CHILD_CODES.get(main);
		if (childCodes == null) {
			throw new IllegalArgumentException("unknown mainCategoryCode: " + main);
		}
		List<Audio> list = new ArrayList<Audio>();
		for (Audio a : mAudios.values()) {
			if (a.main.equals(main)) {
				list.add(a);
			}
		}
		Collections.sort(list, sortOrder(need(q, "sortTypeCode")));
		List<Object> audios = new ArrayList<Object>();
		for (Audio a : page(list, number(q, "pageNum"), number(q, "pageSize"))) {
			audios.add(audioJson(a));
		}
		Map<String, Object> reply = obj("state", audios.isEmpty() ? "0" : "1", "audios", audios);
		String lastDate = q.get("lastDate");
		if (lastDate != null && lastDate.length() > 0 && !lastDate.equals("null")) {
			checkDate(lastDate, "lastDate");
			List<Object> counts = new ArrayList<Object>();
			for (String child : childCodes) {
				int n = 0;
				for (Audio a : mAudios.values()) {
					if (a.child.equals(child) && a.date.compareTo(lastDate) > 0) {
						n++;
					}
				}
				counts.add(obj("id", child, "count", String.valueOf(n)));
			}
			// 第四个角标是该主类目的专题
			int n = 0;
			for (Special s : mSpecials.values()) {
				if (s.main.equals(main) && s.date.compareTo(lastDate) > 0) {
					n++;
				}
			}
			counts.add(obj("id", main, "count", String.valueOf(n)));
			reply.put("newrecode", counts);
		}
		return reply;
	}

	/** 排序：1 最新（创建时间倒序）、2 评分倒序、3 人气倒序 */
	static Comparator<Audio> sortOrder(final String sortTypeCode) {
		if (!sortTypeCode.matches("[123]")) {
			throw new IllegalArgumentException("unknown sortTypeCode: " + sortTypeCode);
		}
		return new Comparator<Audio>() {
			public int compare(Audio a, Audio b) {
				if (sortTypeCode.equals("1")) {
					return b.date.compareTo(a.date);
				}
				return sortTypeCode.equals("2") ? Double.compare(b.rank, a.rank) : b.popular - a.popular;
			}
		};
	}

	/** 首页广告位 */
	Map<String, Object> adList(Map<String, String> q) {
		String main = need(q, "mainCategoryCode");
		List<Object> adverts = new ArrayList<Object>();
		for (Advert ad : mAdverts) {
			if (ad.main.equals(main)) {
				adverts.add(obj("articleId", ad.articleId, "urlPath", ad.urlPath, "advertisingId", ad.id));
			}
		}
		return obj("state", adverts.isEmpty() ? "0" : "1", "advertisings", adverts);
	}

	/** 广告点击计数（动作接口：成功 "0"） */
	Map<String, Object> advertClick(Map<String, String> q) {
		String id = need(q, "advertisingId");
		for (Advert ad : mAdverts) {
			if (ad.id.equals(id)) {
				ad.clicks++;
				return obj("state", "0");
			}
		}
		return obj("state", "1");
	}

	/** 主类目下的专题，新的在前 */
	Map<String, Object> specialList(Map<String, String> q) {
		String main = need(q, "mainCategoryCode");
		List<Special> list = new ArrayList<Special>();
		for (Special s : mSpecials.values()) {
			if (s.main.equals(main)) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<Special>() {
			public int compare(Special a, Special b) {
				return b.date.compareTo(a.date);
			}
		});
		List<Object> articles = new ArrayList<Object>();
		for (Special s : list) {
			articles.add(obj("articleId", s.id, "title", s.title, "date", s.date));
		}
		return obj("state", articles.isEmpty() ? "0" : "1", "articles", articles);
	}

	/** 专题详情：正文、推荐音频、推荐设备 */
	Map<String, Object> specialDetail(Map<String, String> q) {
		Special s = mSpecials.get(need(q, "articleId"));
		if (s == null) {
			return obj("state", "0");
		}
		List<Object> audios = new ArrayList<Object>();
		for (String id : s.audioIds) {
			audios.add(audioJson(mAudios.get(id)));
		}
		List<Object> devices = new ArrayList<Object>();
		for (String id : s.deviceIds) {
			Device d = mDevices.get(id);
			devices.add(obj("deviceId", d.id, "deviceName", d.name, "devicePrice", d.price));
		}
		return obj("state", "1", "title", s.title, "content", s.content, "from", s.from, "audios", audios,
				"devices", devices);
	}

	/** 设备介绍：type "1" 短、"0" 长 */
	Map<String, Object> deviceDetail(Map<String, String> q) {
		Device d = mDevices.get(need(q, "deviceId"));
		String type = need(q, "type");
		if (!type.matches("[01]")) {
			throw new IllegalArgumentException("unknown type: " + type);
		}
		if (d == null) {
			return obj("state", "0");
		}
		return obj("state", "1", "desc", type.equals("1") ? d.shortDesc : d.longDesc);
	}

	/** 设备订单（动作接口：成功 "0"，信息不全或设备不存在 "1"） */
	Map<String, Object> deviceOrder(Map<String, String> q) {
		Map<String, String> order = new LinkedHashMap<String, String>();
		for (String key : new String[] { "customerName", "customerPhone", "address", "deviceId" }) {
			String value = q.get(key);
			if (value == null || value.trim().length() == 0 || value.equals("null")) {
				return obj("state", "1");
			}
			order.put(key, value.trim());
		}
		if (!mDevices.containsKey(order.get("deviceId"))) {
			return obj("state", "1");
		}
		order.put("date", new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(new Date()));
		mOrders.add(order);
		return obj("state", "0");
	}

	/** 子类目下某年龄段的音频（最新在前） */
	private List<Audio> ageGroup(String main, String child, String ageTypeId) {
		List<Audio> list = new ArrayList<Audio>();
		for (Audio a : mAudios.values()) {
			if (a.main.equals(main) && a.child.equals(child) && a.ageTypeId.equals(ageTypeId)) {
				list.add(a);
			}
		}
		Collections.sort(list, sortOrder("1"));
		return list;
	}

	/** 子类目按年龄段分组，每组列出前 3 条（其余由“更多”分页） */
	Map<String, Object> childAudioInfo(Map<String, String> q) {
		String main = need(q, "mainCategoryCode");
		String child = need(q, "childCategoryCode");
		Map<String, String> groups = new TreeMap<String, String>();
		for (Audio a : mAudios.values()) {
			if (a.main.equals(main) && a.child.equals(child)) {
				groups.put(a.ageTypeId, a.ageTypeName);
			}
		}
		List<Object> ageAudios = new ArrayList<Object>();
		for (Map.Entry<String, String> g : groups.entrySet()) {
			List<Object> audios = new ArrayList<Object>();
			for (Audio a : page(ageGroup(main, child, g.getKey()), 1, 3)) {
				audios.add(audioJson(a));
			}
			ageAudios.add(obj("ageTypeId", g.getKey(), "ageTypeName", g.getValue(), "audios", audios));
		}
		return obj("state", ageAudios.isEmpty() ? "0" : "1", "ageAudios", ageAudios);
	}

	/** 某年龄段的全部音频，分页 */
	Map<String, Object> ageDetailAudioInfo(Map<String, String> q) {
		List<Object> audios = new ArrayList<Object>();
		for (Audio a : page(ageGroup(need(q, "mainCategoryCode"), need(q, "childCategoryCode"), need(q, "ageTypeId")),
				number(q, "pageNum"), number(q, "pageSize"))) {
			audios.add(audioJson(a));
		}
		return obj("state", audios.isEmpty() ? "0" : "1", "audios", audios);
	}

	/** 音频的读物：正文（HTML）、评语、时长；没有读物为 "0" */
	Map<String, Object> audioDetail(Map<String, String> q) {
		Audio a = mAudios.get(need(q, "audioId"));
		if (a == null || a.desc == null) {
			return obj("state", "0");
		}
		return obj("state", "1", "audioDesc", a.desc, "audioComment", a.comment, "length", a.length);
	}

	/** 评分 0-10（步长 2）：评分 = 目录评分（算作一票）与各次评分的平均（动作接口：成功 "0"） */
	Map<String, Object> score(Map<String, String> q) {
		Audio a = mAudios.get(need(q, "audioId"));
		String score = need(q, "score");
		if (a == null || !score.matches("0|2|4|6|8|10")) {
			return obj("state", "1");
		}
		a.rank = (a.rank * (a.scored + 1) + Integer.parseInt(score)) / (a.scored + 2);
		a.scored++;
		return obj("state", "0");
	}

	/** 登录：flag "0" 成功并带全部资料，"1" 失败 */
	Map<String, Object> login(Map<String, String> q) {
		String userName = need(q, "userName");
		String password = need(q, "password");
		Map<String, String> user = mUsers.get(userName);
		if (user == null) {
			return obj("state", "1", "flag", "1", "msg", "该手机号尚未注册");
		}
		if (!password.equals(user.get("password"))) {
			return obj("state", "1", "flag", "1", "msg", "密码错误");
		}
		Map<String, Object> reply = obj("state", "1", "flag", "0", "msg", "登录成功");
		for (String key : PROFILE_KEYS) {
			reply.put(key, user.get(key));
		}
		return reply;
	}

	/** 意见反馈：记下内容和联系方式，state "0" 成功 */
	Map<String, Object> suggest(Map<String, String> q) {
		mSuggests.add(new String[] { need(q, "suggest"), need(q, "contact") });
		return obj("state", "0");
	}

	/** 热门搜索标签：按标签下音频的人气之和倒序，分页 */
	Map<String, Object> hotSearchList(Map<String, String> q) {
		final Map<String, Integer> hotness = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < mTags.size(); i++) {
			int sum = 0;
			for (Audio a : tagged(i + 1)) {
				sum += a.popular;
			}
			hotness.put(mTags.get(i), sum);
		}
		List<String> tags = new ArrayList<String>(mTags);
		Collections.sort(tags, new Comparator<String>() {
			public int compare(String a, String b) {
				return hotness.get(b) - hotness.get(a);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (String tag : page(tags, number(q, "pageNum"), number(q, "pageSize"))) {
			list.add(obj("tagId", String.valueOf(mTags.indexOf(tag) + 1), "tagName", tag));
		}
		return obj("state", list.isEmpty() ? "0" : "1", "tags", list);
	}

	/** 名称含关键字（不分大小写）的音频 */
	List<Audio> search(String keyWord) {
		List<Audio> list = new ArrayList<Audio>();
		for (Audio a : mAudios.values()) {
			if (a.name.toLowerCase(Locale.ROOT).contains(keyWord.toLowerCase(Locale.ROOT))) {
				list.add(a);
			}
		}
		return list;
	}

	/** 带某标签的音频（未知的 tagId 没有音频） */
	List<Audio> tagged(int tagId) {
		List<Audio> list = new ArrayList<Audio>();
		for (Audio a : mAudios.values()) {
			if (tagId <= mTags.size() && a.tags.contains(mTags.get(tagId - 1))) {
				list.add(a);
			}
		}
		return list;
	}

	/** 音频列表的一页：state "1" + audios，空页为 "0" */
	static Map<String, Object> audioPage(List<Audio> list, Map<String, String> q) {
		List<Object> audios = new ArrayList<Object>();
		for (Audio a : page(list, number(q, "pageNum"), number(q, "pageSize"))) {
			audios.add(audioJson(a));
		}
		return obj("state", audios.isEmpty() ? "0" : "1", "audios", audios);
	}

	/** 下载或收藏次数加一（应用不读结果；成功为 "0"） */
	Map<String, Object> countAdd(Map<String, String> q, boolean download) {
		Audio a = audio(need(q, "audioId"));
		if (download) {
			a.downloads++;
		} else {
			a.collects++;
		}
		return obj("state", "0");
	}

	/** 下载、收藏次数（测试读） */
	public synchronized int[] counts(String audioId) {
		Audio a = audio(audioId);
		return new int[] { a.downloads, a.collects };
	}

	/** 用户的分类列表：没有分类时也是 "1" 和空列表（添加框才有"新建"一行） */
	Map<String, Object> collects(Map<String, String> q) {
		String userId = user(q);
		List<Object> list = new ArrayList<Object>();
		for (Collect c : mCollects.values()) {
			if (c.userId.equals(userId)) {
				list.add(obj("collectId", c.id, "collectName", c.name, "num", String.valueOf(c.audioIds.size())));
			}
		}
		return obj("state", "1", "collects", list);
	}

	/** 新建分类：成功 "1" 和新 id；名称为空为 "0" */
	Map<String, Object> createCollect(Map<String, String> q) {
		String userId = user(q);
		String name = q.get("collectName");
		if (name == null || name.trim().length() == 0 || name.equals("null")) {
			return obj("state", "0", "collectId", "");
		}
		Collect c = new Collect();
		c.id = String.valueOf(mNextCollectId++);
		c.userId = userId;
		c.name = name.trim();
		mCollects.put(c.id, c);
		return obj("state", "1", "collectId", c.id);
	}

	/** 重命名：成功 "0"，不是该用户的分类或名称为空 "1" */
	Map<String, Object> renameCollect(Map<String, String> q) {
		Collect c = mCollects.get(need(q, "collectId"));
		String name = q.get("newName");
		if (c == null || !c.userId.equals(user(q)) || name == null || name.trim().length() == 0) {
			return obj("state", "1");
		}
		c.name = name.trim();
		return obj("state", "0");
	}

	/** 删除分类：成功 "0"，不是该用户的分类 "1" */
	Map<String, Object> deleteCollect(Map<String, String> q) {
		Collect c = mCollects.get(need(q, "collectId"));
		if (c == null || !c.userId.equals(user(q))) {
			return obj("state", "1");
		}
		mCollects.remove(c.id);
		return obj("state", "0");
	}

	/** 把音频加进分类（不带 userId）：成功 "0"（已在其中也算），分类或音频不存在 "1" */
	Map<String, Object> addToCollect(Map<String, String> q) {
		Collect c = mCollects.get(need(q, "collectId"));
		String audioId = need(q, "audioId");
		if (c == null || !mAudios.containsKey(audioId)) {
			return obj("state", "1");
		}
		if (!c.audioIds.contains(audioId)) {
			c.audioIds.add(audioId);
		}
		return obj("state", "0");
	}

	/** 分类里的音频（分页）：有 "1"，没有 "0" */
	Map<String, Object> collectAudios(Map<String, String> q) {
		Collect c = mCollects.get(need(q, "collectId"));
		if (c == null || !c.userId.equals(user(q))) {
			throw new IllegalArgumentException("no such collect of this user: " + q.get("collectId"));
		}
		List<Object> audios = new ArrayList<Object>();
		for (String id : page(c.audioIds, number(q, "pageNum"), number(q, "pageSize"))) {
			audios.add(audioJson(mAudios.get(id)));
		}
		return obj("state", audios.isEmpty() ? "0" : "1", "audios", audios);
	}

	/** 查询里的 userId，须是已有用户 */
	String user(Map<String, String> q) {
		String userId = need(q, "userId");
		for (Map<String, String> user : mUsers.values()) {
			if (userId.equals(user.get("userId"))) {
				return userId;
			}
		}
		throw new IllegalArgumentException("no such user: " + userId);
	}

	Audio audio(String audioId) {
		Audio a = mAudios.get(audioId);
		if (a == null) {
			throw new IllegalArgumentException("no such audio: " + audioId);
		}
		return a;
	}

	/** 注册：验证码须是最近发给该手机号且未过期的那个，用过即废 */
	Map<String, Object> register(Map<String, String> q) {
		String userName = need(q, "userName");
		String password = need(q, "password");
		String code = need(q, "code");
		String area = need(q, "area");
		if (mUsers.containsKey(userName)) {
			return obj("state", "1", "flag", "1", "msg", "该手机号已注册");
		}
		if (!takeCode(userName, code)) {
			return obj("state", "1", "flag", "1", "msg", "验证码错误或已过期");
		}
		addUser(userName, password).put("area", area);
		return obj("state", "1", "flag", "0", "msg", "注册成功");
	}

	/** 发短信验证码：替身网关把短信打印到标准输出 */
	Map<String, Object> authCode(Map<String, String> q) {
		String phone = need(q, "phoneNum");
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new IllegalArgumentException("bad phoneNum: " + phone);
		}
		String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
		mCodes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		System.out.println("SMS to " + phone + ": " + code);
		return obj("state", "0");
	}

	/** 校验验证码（重置密码前）：通过后记下该手机号，随后的 resetPwd.do 才会被接受 */
	Map<String, Object> verifyCode(Map<String, String> q) {
		String phone = need(q, "phoneNum");
		if (!takeCode(phone, need(q, "code"))) {
			return obj("state", "1", "flag", "1", "msg", "验证码错误或已过期");
		}
		mVerified.put(phone, System.currentTimeMillis());
		return obj("state", "1", "flag", "0", "msg", "验证成功");
	}

	/** 重置密码：只接受刚通过 verifyCode.do 的手机号，一次有效 */
	Map<String, Object> resetPassword(Map<String, String> q) {
		String phone = need(q, "phoneNum");
		String password = need(q, "newPassword");
		Long verified = mVerified.get(phone);
		if (verified == null || System.currentTimeMillis() - verified > CODE_LIFE) {
			return obj("state", "1", "flag", "1", "msg", "请先验证手机号");
		}
		Map<String, String> user = mUsers.get(phone);
		if (user == null) {
			return obj("state", "1", "flag", "1", "msg", "该手机号尚未注册");
		}
		mVerified.remove(phone);
		user.put("password", password);
		return obj("state", "1", "flag", "0", "msg", "密码重置成功");
	}

	/** 完善个人信息 */
	Map<String, Object> completeInfo(Map<String, String> q) {
		Map<String, String> user = userById(need(q, "userId"));
		String childBir = need(q, "childBir");
		if (!childBir.matches("\\d{4}-\\d\\d-\\d\\d")) {
			throw new IllegalArgumentException("bad childBir (yyyy-MM-dd): " + childBir);
		}
		for (String key : new String[] { "realName", "childName", "qq", "address" }) {
			user.put(key, need(q, key));
		}
		user.put("childBir", childBir);
		return obj("state", "1", "flag", "0", "msg", "个人信息已保存");
	}

	/** 提交产品验证：状态置为 "1"（审核中），服务器不会自行通过 */
	Map<String, Object> submitVerify(Map<String, String> q) {
		Map<String, String> user = userById(need(q, "userId"));
		for (String key : new String[] { "productCode", "buyPerson", "buyPersonPhone" }) {
			user.put(key, need(q, key));
		}
		user.put("verifyStatus", "1");
		user.put("unPassReason", "");
		return obj("state", "1", "flag", "0", "msg", "已提交，请等待审核");
	}

	/** 核对并用掉发给该手机号的验证码 */
	private boolean takeCode(String phone, String code) {
		String[] sent = mCodes.get(phone);
		if (sent == null || !sent[0].equals(code)
				|| System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE) {
			return false;
		}
		mCodes.remove(phone);
		return true;
	}

	private Map<String, String> userById(String userId) {
		for (Map<String, String> user : mUsers.values()) {
			if (user.get("userId").equals(userId)) {
				return user;
			}
		}
		throw new IllegalArgumentException("no such userId: " + userId);
	}

	/** 资源：type 3 音频（支持 Range），type 1/2 图片 */
	void source(HttpExchange ex, Map<String, String> q) throws IOException {
		String type = q.get("type");
		if ("3".equals(type)) {
			Audio audio = mAudios.get(q.get("audioId"));
			if (audio == null) {
				sendText(ex, 404, "no such audio: " + q.get("audioId"));
			} else {
				sendRange(ex, audioBytes(audio), "audio/mpeg");
			}
		} else if ("1".equals(type) || "2".equals(type)) {
			// 每个音频、广告、设备一种颜色，编号相邻的颜色不同
			String id = String.valueOf(q.containsKey("audioId") ? q.get("audioId")
					: q.containsKey("advertisingId") ? q.get("advertisingId") : q.get("deviceId"));
			if (!id.matches("\\d{1,9}")) {
				sendText(ex, 404, "no such picture: " + id);
				return;
			}
			byte[] png = solidPng(PNG_COLOURS[Integer.parseInt(id) % PNG_COLOURS.length]);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
		} else {
			sendText(ex, 404, "unknown type: " + type);
		}
	}

	// ---------------------------------------------------------------- 资源生成

	/** 按音频生成的 MP3：ID3v2.4 标题 + 若干静音帧（MPEG-1 Layer III 128kbps 44.1kHz 单声道）；secret ≠ 0 时加密 */
	static byte[] audioBytes(Audio audio) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		byte[] title = audio.name.getBytes(StandardCharsets.UTF_8);
		int frameSize = 1 + title.length;
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0xC4;
		try {
			out.writeBytes("ID3\4\0\0");
			out.writeInt(syncsafe(10 + frameSize));
			out.writeBytes("TIT2");
			out.writeInt(syncsafe(frameSize));
			out.writeBytes("\0\0\3"); // 帧标志，UTF-8 编码
			out.write(title);
			int frames = 100 + (audio.id.hashCode() & 0x7fffffff) % 100;
			for (int i = 0; i < frames; i++) {
				out.write(frame);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return audio.secret != 0 ? xor(bytes.toByteArray()) : bytes.toByteArray();
	}

	private static int syncsafe(int n) {
		return (n & 0x7F) | ((n << 1) & 0x7F00) | ((n << 2) & 0x7F0000) | ((n << 3) & 0x7F000000);
	}

	/** 应用的加解密（util/Utils）：以 "h*9s3" 为密钥、从文件第 0 字节起的循环异或（对称） */
	static byte[] xor(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ SECRET_KEY[i % SECRET_KEY.length]);
		}
		return result;
	}

	/** 图片的颜色 */
	static final int[] PNG_COLOURS = { 0xEF9A9A, 0x81D4FA, 0xFFE082, 0xCE93D8, 0xA5D6A7, 0xF48FB1, 0x9FA8DA, 0xFFCC80,
			0x80CBC4, 0xBCAAA4, 0xE6EE9C, 0xB39DDB };

	/** 16×16 的纯色 PNG */
	static byte[] solidPng(int rgb) {
		int size = 16;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + size * 3); // 每行首字节为过滤类型 0，其后每像素 R、G、B
			raw[i] = (byte) (x == 0 ? 0 : rgb >> (16 - (x - 1) % 3 * 8));
		}
		try {
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(idat);
			z.write(raw);
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			pngChunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
			pngChunk(png, "IDAT", idat.toByteArray());
			pngChunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- 回复

	/** 整体（200）或按 Range "bytes=s-"、"bytes=s-e"、"bytes=-n"（206 + Content-Range，越界 416）回复字节 */
	static void sendRange(HttpExchange ex, byte[] data, String contentType) throws IOException {
		int total = data.length;
		int start = 0;
		int end = total - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d{0,9})-(\\d{0,9})").matcher(range == null ? "" : range.trim());
		boolean partial = m.matches() && m.group(1).length() + m.group(2).length() > 0;
		if (partial) {
			if (m.group(1).length() == 0) {
				start = Math.max(0, total - Integer.parseInt(m.group(2)));
			} else {
				start = Integer.parseInt(m.group(1));
				end = m.group(2).length() == 0 ? end : Math.min(end, Integer.parseInt(m.group(2)));
			}
			if (start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(partial ? 206 : 200, end - start + 1);
		ex.getResponseBody().write(data, start, end - start + 1);
	}

	private static void sendText(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** 音频的 JSON：各列表接口读取的全部键；secret 为整数 */
	static Map<String, Object> audioJson(Audio a) {
		return obj("audioId", a.id, "audioName", a.name, "rank", String.format(Locale.ROOT, "%.1f", a.rank),
				"popular", String.valueOf(a.popular), "mainCategoryCode", a.main, "secret", a.secret,
				"controlFlag", a.controlFlag);
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Map → 对象、List → 数组、Number → 数字、其余 → 字符串 */
	static String toJson(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() == 0 ? "" : ",").append(toJson(String.valueOf(e.getKey()))).append(':')
						.append(toJson(e.getValue()));
			}
			return "{" + sb + "}";
		} else if (value instanceof List) {
			for (Object item : (List<?>) value) {
				sb.append(sb.length() == 0 ? "" : ",").append(toJson(item));
			}
			return "[" + sb + "]";
		} else if (value instanceof Number) {
			return value.toString();
		}
		String s = String.valueOf(value);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return "\"" + sb + "\"";
	}

	// ---------------------------------------------------------------- 参数

	static String need(Map<String, String> q, String key) {
		String value = q.get(key);
		if (value == null || value.length() == 0 || value.equals("null")) {
			throw new IllegalArgumentException("missing " + key);
		}
		return value;
	}

	static int number(Map<String, String> q, String key) {
		try {
			int n = Integer.parseInt(need(q, key).trim());
			if (n >= 1) {
				return n;
			}
		} catch (NumberFormatException e) {
			// 下面统一报错
		}
		throw new IllegalArgumentException("bad " + key + ": " + q.get(key));
	}

	static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
		long from = (long) (pageNum - 1) * pageSize;
		if (from >= list.size()) {
			return Collections.emptyList();
		}
		return list.subList((int) from, (int) Math.min(list.size(), from + pageSize));
	}

	static void checkDate(String date, String what) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
		format.setLenient(false);
		try {
			if (date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") && format.parse(date) != null) {
				return;
			}
		} catch (ParseException e) {
			// 下面统一报错
		}
		throw new IllegalArgumentException("bad " + what + " (" + DATE_FORMAT + "): " + date);
	}

	// ---------------------------------------------------------------- 目录

	/**
	 * 目录文件：系统属性 sett.catalogue；否则本源文件旁的 catalogue.txt（java SettServer.java 方式运行时），
	 * 或（编译后在项目根运行时）stubs/server/catalogue.txt，再否则当前目录的 catalogue.txt
	 */
	static File defaultCatalogue() {
		String path = System.getProperty("sett.catalogue");
		if (path != null) {
			return new File(path);
		}
		for (String arg : String.valueOf(System.getProperty("sun.java.command")).split(" ")) {
			if (arg.endsWith("SettServer.java")) {
				return new File(new File(arg).getAbsoluteFile().getParentFile(), "catalogue.txt");
			}
		}
		File inProject = new File("stubs/server/catalogue.txt");
		return inProject.isFile() ? inProject : new File("catalogue.txt");
	}

	private void loadCatalogue(File file) {
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read catalogue " + file.getAbsolutePath(), e);
		}
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s*\\|\\s*", -1);
			try {
				if (f[0].equals("audio") && f.length == 13) {
					addAudio(f);
				} else if (f[0].equals("advert") && f.length == 5) {
					Advert ad = new Advert();
					ad.id = f[1];
					ad.main = f[2];
					ad.articleId = f[3];
					ad.urlPath = f[4];
					if (!CHILD_CODES.containsKey(ad.main)) {
						throw new IllegalArgumentException("unknown mainCategoryCode " + ad.main);
					}
					mAdverts.add(ad);
				} else if (f[0].equals("device") && f.length == 6) {
					Device d = new Device();
					d.id = f[1];
					d.name = f[2];
					d.price = f[3];
					d.shortDesc = f[4];
					d.longDesc = f[5];
					mDevices.put(d.id, d);
				} else if (f[0].equals("special") && f.length == 9) {
					addSpecial(f);
				} else if (f[0].equals("text") && f.length == 5 && mAudios.containsKey(f[1])) {
					Audio a = mAudios.get(f[1]);
					a.length = f[2];
					a.comment = f[3];
					a.desc = f[4];
				} else {
					throw new IllegalArgumentException("unknown record or wrong field count");
				}
			} catch (RuntimeException e) {
				throw new IllegalStateException(file + ":" + (n + 1) + ": " + e.getMessage(), e);
			}
		}
	}

	private void addSpecial(String[] f) {
		Special s = new Special();
		s.id = f[1];
		s.main = f[2];
		s.title = f[3];
		s.date = f[4];
		s.from = f[5];
		s.audioIds = list(f[6]);
		s.deviceIds = list(f[7]);
		s.content = f[8];
		checkDate(s.date, "date");
		if (!CHILD_CODES.containsKey(s.main) || !mAudios.keySet().containsAll(s.audioIds)
				|| !mDevices.keySet().containsAll(s.deviceIds)) {
			throw new IllegalArgumentException("unknown category, audio or device in special " + s.id);
		}
		mSpecials.put(s.id, s);
	}

	/** 目录里逗号分隔的字段，空字段为空表 */
	private static List<String> list(String field) {
		return field.length() == 0 ? new ArrayList<String>() : Arrays.asList(field.split(","));
	}

	private void addAudio(String[] f) {
		Audio a = new Audio();
		a.id = f[1];
		a.name = f[2];
		a.main = f[3];
		a.child = f[4];
		a.ageTypeId = f[5];
		a.ageTypeName = f[6];
		a.tags = list(f[7]);
		a.date = f[8];
		a.secret = Integer.parseInt(f[9]);
		a.controlFlag = f[10];
		a.rank = Double.parseDouble(f[11]);
		a.popular = Integer.parseInt(f[12]);
		List<String> children = CHILD_CODES.get(a.main);
		if (children == null || !children.contains(a.child)) {
			throw new IllegalArgumentException("bad category " + a.main + "/" + a.child);
		}
		if (a.name.length() == 0 || mAudios.containsKey(a.id)) {
			throw new IllegalArgumentException("empty name or duplicate audioId " + a.id);
		}
		checkDate(a.date, "date");
		mAudios.put(a.id, a);
		for (String tag : a.tags) {
			if (!mTags.contains(tag)) {
				mTags.add(tag);
			}
		}
	}
}
