/*
 * Paged response q holding a Comment list plus the inherited total, which is counted before
 * paging.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Comment;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

public class CommentListResponseQuery extends ListResponseQuery {

	private ArrayList<Comment> comments;

	public ArrayList<Comment> getComments() {
		return comments;
	}
}
