package com.gartenix.business.query;

import com.gartenix.business.model.Comment;

/**
 * CommentSubmit 的 q：entity 为评论（chatId = 动态 id，userIdTo = 回复的人，content）。
 */
public class CommentRequestQuery {

	private Comment entity;

	public Comment getEntity() {
		return entity;
	}

	public void setEntity(Comment entity) {
		this.entity = entity;
	}
}
