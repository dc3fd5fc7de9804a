package com.gartenix.business.query;

import com.gartenix.business.model.Message;

/** q of MessageSubmit; images carry only uploaded image ids. */
public class MessageRequestQuery {

	private Message entity;

	public Message getEntity() {
		return entity;
	}

	public void setEntity(Message entity) {
		this.entity = entity;
	}
}
