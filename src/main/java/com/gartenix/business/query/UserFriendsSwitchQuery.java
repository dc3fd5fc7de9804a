package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/**
 * UserFriendsSwitch 的 q：action（1 加/删好友，2 置顶，3 不看他的人脉圈，4 免打扰，5 接受新朋友，
 * 6 不让他看我的人脉圈，7 黑名单，8/9 名片/联系方式隐私级别）、id = 对方用户 id、open（1 开 2 关）、
 * content = 验证消息，隐私级别用 hideNum（1..3）。
 */
public class UserFriendsSwitchQuery extends SubmitRequestQuery {

	private Integer hideNum;

	public void setHideNum(int hideNum) {
		this.hideNum = Integer.valueOf(hideNum);
	}
}
