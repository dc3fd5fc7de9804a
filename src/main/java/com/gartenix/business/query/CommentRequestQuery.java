package com.gartenix.business.query;

import com.gartenix.business.model.Comment;

/** q of CommentSubmit; entity chatId = post id, userIdTo = user replied to. */
public class CommentRequestQuery {

	private Comment entity;

	public Comment getEntity() {
		return entity;
	}

	public void setEntity(Comment entity) {
		this.entity = entity;
	}
}
