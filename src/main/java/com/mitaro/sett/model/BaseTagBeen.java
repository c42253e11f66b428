package com.mitaro.sett.model;

import java.util.ArrayList;

public class BaseTagBeen<T ,I> {
	private T t;
	private ArrayList<I> list;

	public BaseTagBeen(T t, ArrayList<I> list) {
		this.t = t;
		this.list = list;
	}

	public BaseTagBeen(T t) {
		this.t = t;
		list = new ArrayList<I>();
	}

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

	public ArrayList<I> getList() {
		return list;
	}

	public void setList(ArrayList<I> list) {
		this.list = list;
	}

}
