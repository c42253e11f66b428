/*
 * Turns lists of audio or download records into flat lists for a sectioned list view, where each
 * Character header is followed by the records that belong under it. initObjectListBNoLetter
 * derives each record's key from its name through PinyingUtil, keeps only the keys that occur, and
 * orders them with sortCharacterList. initStoreObjectList and initDownloadObjectList read a stored
 * letter instead and bucket records by the fixed bigLetter table. Audio records are wrapped in
 * TagAudioItem with a 1-based position inside their group.
 */
package com.mitaro.sett.util;

import com.mitaro.sett.db.AudioItem;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.model.DownloadTagBean;
import com.mitaro.sett.model.StoreTagBean;
import com.mitaro.sett.model.TagAudioItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 简   述: 数据库拼音分组工具
 */
public class PingyingDBUtil {
	
	/**
	 * Fixed group order for the two stored-letter methods: 26 upper-case letters, then '#'. A
	 * record whose stored letter is outside this table, such as a lower-case letter, falls into no
	 * group and is left out of the result.
	 */
	public static char bigLetter[] = new char[] { 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
			'T', 'U', 'V', 'W', 'X', 'Y', 'Z','#' };

	/**
	 * 简 述：将获取的数据库数据转化成拼音集合
	 */
	public static ArrayList<Object> initObjectListBNoLetter(
			ArrayList<AudioItem> model) {
		/*创建集合*/
		LinkedHashSet<Character> hashSet = new LinkedHashSet<Character>();
		ArrayList<Character> listFirstLetter = new ArrayList<Character>();
		ArrayList<StoreTagBean> listTags = new ArrayList<StoreTagBean>();
		// This list is returned as-is when model is null or empty, so callers get an empty list
		// rather than null, unlike the two stored-letter methods.
		ArrayList<Object> list = new ArrayList<Object>();

		/*如果数组没有获取到被返回空*/
		if (model == null || model.size() == 0)
			return list;

		/*取出首字母*/
		for (int i = 0; i < model.size(); i++) {
			String name = model.get(i).getAudioName();
			// The key is the first char of the array that PinyingUtil.getHeadByChar returns for
			// the name's first character. The grouping loop recomputes the same expression, so
			// both places must stay identical or records will miss their header.
			char firstLetter = PinyingUtil.getHeadByChar(name.charAt(0))[0];
			// LinkedHashSet drops repeated keys, so each header appears once however many names
			// share it.
			hashSet.add(new Character(firstLetter));
		}
		/*首字母存入集合*/
		if (hashSet != null) {
			Iterator<Character> iterator = hashSet.iterator();

			while (iterator.hasNext()) {
				Character firstLetter = iterator.next();
				listFirstLetter.add(firstLetter);
			}
		}

		/*对首字母集合进行排序*/
		sortCharacterList(listFirstLetter);

		/*字母集合初始化标签集合*/
		for (int i = 0; i < listFirstLetter.size(); i++) {
			// One bucket per distinct key, already in ascending char order, which fixes the header
			// order of the output.
			StoreTagBean tagModel = new StoreTagBean(listFirstLetter.get(i));
			listTags.add(tagModel);
		}

		/*分组*/
		for (int i = 0; i < listTags.size(); i++) {
			Character tag = listTags.get(i).getTag();
			// Every record is checked against every key. Since keys are distinct, a record matches
			// exactly one, and records keep their input order inside a bucket.
			for (int j = 0; j < model.size(); j++) {
				String name = model.get(j).getAudioName();
				char firstLetter = PinyingUtil.getHeadByChar(name.charAt(0))[0];
				Character firstCha = new Character(firstLetter);
				if (firstCha.equals(tag)) {
					AudioItem temp = model.get(j);
					// Position is the bucket size before adding, plus one, so the records of each
					// group are numbered 1, 2, 3 and so on.
					TagAudioItem tagModel = new TagAudioItem(temp, (listTags
							.get(i).getList().size() + 1), false);
					listTags.get(i).getList().add(tagModel);
				}

			}
		}

		/*转化为listview需要的数据集合*/
		for (int i = 0; i < listTags.size(); i++) {
			Character tag = listTags.get(i).getTag();
			ArrayList<TagAudioItem> tempList = listTags.get(i).getList();
			// Example: keys 'B','A','B' for three names give sorted keys [A,B] and the output [A,
			// item2(1), B, item1(1), item3(2)].
			list.add(tag);
			list.addAll(tempList);
		}

		return list;
	}

	/**
	 * 简 述：为Character数组排序
	 */
	public static ArrayList<Character> sortCharacterList(
			ArrayList<Character> needSortList) {
		// Sorts in place by char value and returns the same list object; null or empty input comes
		// back unchanged.
		if (needSortList == null || needSortList.size() < 1)
			return needSortList;

		for (int i = 0; i < needSortList.size(); i++) {
			for (int j = i + 1; j < needSortList.size(); j++) {
				// Exchange sort: after pass i, slot i holds the smallest remaining value. For
				// [C,A,B], i=0 swaps C and A to give [A,C,B], then i=1 swaps C and B to give
				// [A,B,C].
				if (needSortList.get(i).compareTo(needSortList.get(j)) > 0) {
					Character temp = needSortList.get(i);
					needSortList.set(i, needSortList.get(j));
					needSortList.set(j, temp);
				}
			}
		}
		return needSortList;
	}

	/**
	 * 简 述：根据分组导入收藏部分数据
	 */
	public static ArrayList<Object> initStoreObjectList(
			ArrayList<AudioItem> list) {
		ArrayList<Object> objectList ;
		ArrayList<StoreTagBean> storeList;
		
		/*校验合法性*/
		if(list == null || list.isEmpty()) return null;
		// Null or empty input returns null here rather than an empty list, so callers must check
		// for null.
		objectList = new ArrayList<Object>();
		storeList = new ArrayList<StoreTagBean>();
		
		/*分组*/
		for(int i=0;i<bigLetter.length;i++)
		{
			// All 27 buckets are created up front in bigLetter order, so the output order follows
			// that table rather than the data.
			StoreTagBean tagBean = new StoreTagBean(bigLetter[i]);
			storeList.add(tagBean);
		}
		
		/*导入数据*/
		for(int i=0;i<list.size();i++)
		{
			String letterString = list.get(i).getLetter();
			// Records whose letter string StringUtil.isNull rejects are skipped, and only the
			// first character of the stored letter is used.
			if (StringUtil.isNull(letterString)) continue;
			char letter =letterString.charAt(0);
			
			for(int j=0;j<storeList.size();j++)
			{
				Character c = storeList.get(j).getTag();
				// c is unboxed before the comparison, so this compares char values, not
				// references.
				if(c == letter)
				{
					AudioItem temp =  list.get(i);
					TagAudioItem tagModel = new TagAudioItem(temp, (storeList
							.get(j).getList().size() + 1), false);
					storeList.get(j).getList().add(tagModel);
				}
			}
		}
		
		/*Listview显示结构排序*/
		for(int i=0;i<storeList.size();i++)
		{
			Character tag =  storeList.get(i).getTag();
			ArrayList<TagAudioItem> tempList = storeList.get(i).getList();
			// Empty buckets are dropped, so only letters that received at least one record produce
			// a header.
			if(!tempList.isEmpty() && tempList.size()>0)
			{
				objectList.add(tag);
				objectList.addAll(tempList);
			}
		}
		
		return objectList;
	}
	
	/**
	 * 简 述：根据分组导入下载部分数据
	 */
	public static ArrayList<Object> initDownloadObjectList(
			ArrayList<DownloadInfo> list) {
		ArrayList<Object> objectList ;
		ArrayList<DownloadTagBean> storeList;
		
		/*校验合法性*/
		if(list == null || list.isEmpty()) return null;
		// Same bucketing as initStoreObjectList, keyed by getDownloadLetter, and it also returns
		// null for null or empty input.
		objectList = new ArrayList<Object>();
		storeList = new ArrayList<DownloadTagBean>();
		
		/*分组*/
		for(int i=0;i<bigLetter.length;i++)
		{
			DownloadTagBean tagBean = new DownloadTagBean(bigLetter[i]);
			storeList.add(tagBean);
		}
		
		/*导入数据*/
		for(int i=0;i<list.size();i++)
		{
			String letterString = list.get(i).getDownloadLetter();
			if (StringUtil.isNull(letterString)) continue;
			char letter =letterString.charAt(0);
			
			for(int j=0;j<storeList.size();j++)
			{
				Character c = storeList.get(j).getTag();
				if(c == letter)
				{
					DownloadInfo temp =  list.get(i);
					// DownloadInfo records go into the bucket directly, with no TagAudioItem
					// wrapper or position number.
					storeList.get(j).getList().add(temp);
				}
			}
		}
		
		/*Listview显示结构排序*/
		for(int i=0;i<storeList.size();i++)
		{
			Character tag =  storeList.get(i).getTag();
			ArrayList<DownloadInfo> tempList = storeList.get(i).getList();
			if(!tempList.isEmpty() && tempList.size()>0)
			{
				objectList.add(tag);
				objectList.addAll(tempList);
			}
		}
		
		return objectList;
	}
}
