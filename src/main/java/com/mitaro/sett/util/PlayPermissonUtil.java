/*
 * Chooses which entry of SettApplication's shared play list to play next after a track finishes,
 * according to the user's access level. getUserPermisson maps the current user to "0" (no user),
 * "1" (logged in) or "2" (verity "3"), and each track's control flag decides whether that level
 * may play it. findEqualPremissonAfterComplete dispatches on the play mode to getCurrentByCircle
 * or getCurrentByRandom, which both work from the stored list index. A result of -1 means nothing
 * playable was found. dealNoPermisson sends a broadcast and stores a given index.
 */
package com.mitaro.sett.util;

import android.content.Context;
import android.content.Intent;

import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  简   述: 播放逻辑权限处理工具类 
 */
public class PlayPermissonUtil {
	/**
	 * 没有可用下标时的返回值
	 */
	public static final int COMPLETE_STATE_INDEX_NULL = -1;

	/**
	 * 简 述：无权限播放时发送广播，并记录列表下标
	 * 参数：Context context：上下文对象； int index：列表下标 返回值：无
	 */
	public static void dealNoPermisson(Context context, int index) {
		// A null context or negative index does nothing. Otherwise the broadcast is sent and the
		// index becomes the application's current list index, which later next-track lookups start
		// from.
		if (context == null || index < 0)
			return;
		Intent intent = new Intent("com.sett.nopermisson");
		context.sendBroadcast(intent);
		SettApplication.getInstance().setListIndex(index);
	}

	/**
	 * 简 述：根据是否有权限播放的情况下进行播放状态处理
	 * @param currentState:
	 *            当前播放模式 返回值：-1：列表数据没有过 Index:返回具体的数据下标
	 */
	public static int findEqualPremissonAfterComplete(int currentState) {
		int index = COMPLETE_STATE_INDEX_NULL;
		SettApplication applicaton = SettApplication.getInstance();
		/** 列表 */
		List<MusicModel> musicModelList = applicaton.getListMusic();
		/** 播放列表数据获取 */
		if (musicModelList != null && musicModelList.size() != 0) {
			// 单集模式保持当前下标
			index = SettApplication.getInstance().getListIndex();
			// Mode 2 keeps the current index, 0 steps forward, 1 picks at random, and any other
			// value leaves -1. The earlier check returns -1 for a null or empty list, which also
			// keeps the list non-empty for the helpers that divide by its size.
			if (currentState != 2) {
				int result = COMPLETE_STATE_INDEX_NULL;
				if (currentState == 0) {
					// 顺序播放状态
					result = getCurrentByCircle();
				} else if (currentState == 1) {
					// 随机播放状态
					result = getCurrentByRandom();
				}
				index = result;
			}
		}
		return index;
	}

	/**
	 * 简 述：根据当前播放顺序获取下一歌曲下标
	 * <p>
	 * 返回值：int 列表控制位置 返回值：-1 表示无权限播放
	 */
	public static int getCurrentByCircle() {
		/** 未登陆获取0 普通用户获取1 实名验证用户获取2 */
		String per = getUserPermisson();
		SettApplication applicaton = SettApplication.getInstance();
		/** 当前播放的position */
		int position = applicaton.getListIndex();
		/** 播放列表 */
		List<MusicModel> musicModelList = applicaton.getListMusic();
		/** 返回值 */
		int index = COMPLETE_STATE_INDEX_NULL;
		MusicModel musicModel = null;
		// The next position wraps at the end of the list; for example, index 4 in a 5-item list
		// gives 0. The list must be non-empty, because its size is the divisor.
		String controlFlag = null;

		// 计算当前应该播放的歌曲下标
		position = (position + 1) % musicModelList.size();
		/** 获取的播放Model */
		musicModel = musicModelList.get(position);
		/** 取歌曲的播放状态 */
		controlFlag = musicModel.getControlFlag();

		// "2"表示实名验证用户
		if (per.equals("2")) {
			// Verified users may play any track, so the next position is taken as is.
			index = position;
		} else if (per.equals("1")) {
			// Logged-in users may play flags "0" and "1". On flag "2", the loop scans forward with
			// wrap-around for the first track not flagged "2". Any other flag leaves -1.
			if (controlFlag.equals("0") || controlFlag.equals("1")) {
				index = position;
			} else if (controlFlag.equals("2")) {
				// 到列表末尾后从头接着找
				for (int i = position; i < position + musicModelList.size(); i++) {
					if (!musicModelList.get(i % musicModelList.size()).getControlFlag().equals("2")) {
						return i % musicModelList.size();
					}
				}
			}
		} else if (per.equals("0")) {
			// Users who are not logged in may play only flag "0". Example: with flags [0,2,2,2]
			// and position 2, the scan tries i=2,3,4, and 4 % 4 gives index 0. If no track matches
			// after a full cycle, -1 is returned.
			if (controlFlag.equals("0")) {
				index = position;
			} else {
				// 到列表末尾后从头接着找
				for (int i = position; i < position + musicModelList.size(); i++) {
					if (musicModelList.get(i % musicModelList.size()).getControlFlag().equals("0")) {
						return i % musicModelList.size();
					}
				}
			}
		}
		return index;
	}

	/**
	 * 简 述：随机获取下一歌曲下标
	 * <p>
	 * 返回值：int <br>
	 * 返回值：-1 没有权限播放歌曲
	 */
	public static int getCurrentByRandom() {
		// 返回值
		int currentPosition = COMPLETE_STATE_INDEX_NULL;
		/** 未登陆获取0 普通用户获取1 实名验证用户获取2 */
		String per = getUserPermisson();
		SettApplication applicaton = SettApplication.getInstance();
		/** 播放列表 */
		ArrayList<MusicModel> musicModelList = applicaton.getListMusic();

		// Verified users pick uniformly from the whole list. The other levels pick from the
		// filtered tracks and map the pick back to its index in the full list by audio id. The
		// pick may equal the current track.
		if (per.equals("2")) {
			currentPosition = getRandomIndex(musicModelList.size());
		} else if (per.equals("1")) {
			/** 过滤出普通用户能播放的歌曲 */
			ArrayList<MusicModel> list = filterList(musicModelList, "1");
			/** 可以播放的歌曲数目 */
			if (!list.isEmpty()) {
				/** 得出随机的position */
				int position = getRandomIndex(list.size());
				/** 获取对象 */
				MusicModel temp = list.get(position);
				/** 机选出的数据下标 */
				currentPosition = getIndexFromList(musicModelList, temp);
			}
		} else if (per.equals("0")) {
			/** 过滤出未登录用户能播放的歌曲 */
			ArrayList<MusicModel> list = filterList(musicModelList, per);
			/** 可以播放的歌曲数目 */
			if (!list.isEmpty()) {
				/** 得出随机的position */
				int position = getRandomIndex(list.size());
				/** 获取对象 */
				MusicModel temp = list.get(position);
				/** 机选出的数据下标 */
				currentPosition = getIndexFromList(musicModelList, temp);
			}
		}

		return currentPosition;
	}

	/**
	 * 简 述：获取该值在集合中的下标
	 * <p>
	 * 返回值：int <br>
	 * 返回值：-1 表示ID不匹配或参数错误，否则集合中id相同的下标
	 */
	public static int getIndexFromList(ArrayList<MusicModel> list,
			MusicModel model) {
		// Returns -1 when the list is empty or ObjectHelp.isObjectNull reports the model.
		// Otherwise it returns the index of the first entry with an equal audio id, so with
		// duplicate ids the earliest one wins.
		if (list.isEmpty() || list.size() == 0
				|| ObjectHelp.isObjectNull(model))
			return COMPLETE_STATE_INDEX_NULL;
		/** 根据id校验下标 */
		String id = model.getAudioId();
		/** 返回比较的ID */
		String tempId = null;
		MusicModel temp = null;

		for (int i = 0; i < list.size(); i++) {
			temp = list.get(i);
			tempId = temp.getAudioId();
			if (tempId.equals(id))
				return i;
		}
		return COMPLETE_STATE_INDEX_NULL;
	}

	/**
	 * 简 述：根据用户权限选出播放列表中可以操作的音乐集合
	 * <p>
	 * 返回值：ArrayList<MusicModel> <br>
	 * 参数：key 用来表示用户权限
	 */
	public static ArrayList<MusicModel> filterList(
			ArrayList<MusicModel> originalList, String key) {
		ArrayList<MusicModel> resultList = null;
		// Null or empty input returns null, not an empty list. Key "1" keeps flags "0" and "1",
		// key "0" keeps only "0", and any other key gives an empty list; input order is kept.
		if (originalList == null || originalList.size() == 0
				|| originalList.isEmpty())
			return resultList = null;
		resultList = new ArrayList<MusicModel>();

		if (key.equals("1")) {
			for (MusicModel musicModel : originalList) {
				String newModel = musicModel.getControlFlag();
				if (newModel.equals("1") || newModel.equals("0"))
					resultList.add(musicModel);
			}
		} else if (key.equals("0")) {
			for (MusicModel musicModel : originalList) {
				if (musicModel.getControlFlag().equals("0"))
					resultList.add(musicModel);
			}
		}
		return resultList;
	}

	/**
	 * 简 述：根据登陆状态和校验状态返回用户权限
	 * <p>
	 * 返回值：String <br>
	 * 返回值：0表示未登录 1表示登陆权限 2表示验证账户权限
	 */
	public static String getUserPermisson() {
		boolean loginFlag = false;
		boolean verifyFlag = false;
		UserModel model = SettApplication.getInstance().getUserModel();
		if (!ObjectHelp.isObjectNull(model)) {
			loginFlag = true;
			String verity = model.getUserVerity();
			// Only a verity value of "3" marks the user as verified; a logged-in user with any
			// other value gets "1".
			if (!StringUtil.isNull(verity) && verity.equals("3")) {
				verifyFlag = true;
			}
		}
		/** 0为未登录 1为登录 2为实名验证用户 */
		String type = "0";
		if (verifyFlag) {
			type = "2";
		} else if (loginFlag && !verifyFlag) {
			type = "1";
		} else if (!loginFlag) {
			type = "0";
		}
		return type;
	}

	/** 随机播放获取下标 */
	protected static int getRandomIndex(int count) {
		/** [0,num) */
		int index = (int) (Math.random() * count);
		// Math.random is in [0,1), so the result runs from 0 to count-1; for example, count 5 with
		// 0.99 gives 4. A count of 0 gives 0.
		return index;
	}
}
