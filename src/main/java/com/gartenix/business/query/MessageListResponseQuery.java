/*
 * Paged response q that holds a Message list and the total, shared by the message and notification
 * list responses.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Message;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

public class MessageListResponseQuery extends ListResponseQuery {

	private ArrayList<Message> messages;

	public ArrayList<Message> getMessages() {
		return messages;
	}
}
