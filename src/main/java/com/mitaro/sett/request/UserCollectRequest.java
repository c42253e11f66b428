/*
 * Reuses the parent request's call and repackages its state and list as a UserCollectResponse. A
 * null result from the parent stays null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CollectAllResponse;
import com.mitaro.sett.response.UserCollectResponse;

/**
 * 获取用户的定制音脉分类(添加到分类弹框)：与管理页同一个接口
 */
public class UserCollectRequest extends CollectAllRequest {

	public UserCollectRequest(String userId) {
		super(userId);
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		// The parent's result is cast to CollectAllResponse; any other type would throw
		// ClassCastException here.
		CollectAllResponse all = (CollectAllResponse) super.doHttpRequest(packet);
		if (all == null) {
			return null;
		}
		return new UserCollectResponse(all.getState(), all.getDataList());
	}

}
