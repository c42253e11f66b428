package com.mitaro.sett.async;

import com.mitaro.sett.response.BaseResponsePacket;

/**
 * 处理结果返回的接口，结果返回分为三个不同的极端，错误，正确有结果，正确但没有结果
 * 
 * @param <Result>
 */
public interface ResultProvider<Result> {

	/**
	 * 当返回结果是一个异常的时候，
	 * 
	 * @param result
	 */
	public void doStuffWithErrorResultHasData(BaseResponsePacket result);

	/**
	 * 当正确返回，并且有数据的时候使用
	 * 
	 * @param result
	 */
	public void doStuffWithCorrectResultHasData(BaseResponsePacket result);

	/**
	 * 当正确返回，但是没有数据的时候使用
	 * 
	 * @param result
	 */
	public void doStuffWithCorrectResultNoDate(BaseResponsePacket result);
}
