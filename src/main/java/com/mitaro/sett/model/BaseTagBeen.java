package com.mitaro.sett.model;

import java.util.ArrayList;

public class BaseTagBeen<T ,I> {
	private T tag;
	private ArrayList<I> list;

	public BaseTagBeen(T tag, ArrayList<I> list) {
		this.tag = tag;
		this.list = list;
	}

	/**
	 * Starts with an empty list, while the other constructor keeps the caller's list reference, so
	 * changes are shared.
	 */
	public BaseTagBeen(T tag) {
		this.tag = tag;
		list = new ArrayList<I>();
	}

	public T getTag() {
		return tag;
	}

	public void setTag(T tag) {
		this.tag = tag;
	}

	public ArrayList<I> getList() {
		return list;
	}

	public void setList(ArrayList<I> list) {
		this.list = list;
	}

}
