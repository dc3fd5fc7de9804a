package com.gartenix.business.query;

import com.gartenix.business.model.Message;

/**
 * MessageSubmit 的 q：entity 为要发表的动态（content，images 只带已上传图片的 id）。
 */
public class MessageRequestQuery {

	private Message entity;

	public Message getEntity() {
		return entity;
	}

	public void setEntity(Message entity) {
		this.entity = entity;
	}
}
