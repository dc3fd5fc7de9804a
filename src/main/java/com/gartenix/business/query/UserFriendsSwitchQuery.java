package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/** action 1 add/remove friend, 2 pin, 3 hide their circle, 4 mute, 5 accept new friends, 6 hide my circle, 7 blacklist, 8/9 card/contact privacy (hideNum 1..3); open 1 on, 2 off. */
public class UserFriendsSwitchQuery extends SubmitRequestQuery {

	private Integer hideNum;

	public void setHideNum(int hideNum) {
		this.hideNum = Integer.valueOf(hideNum);
	}
}
