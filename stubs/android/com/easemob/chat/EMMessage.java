// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the EaseMob SDK: one chat message. A sent message goes from the logged-in user to
 * its receipt; the conversation it belongs to is named after the other party.
 */
public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;
	/** Percent of the file uploaded while a file message is sent. */
	public int progress;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String msgId = String.valueOf(ids.incrementAndGet());
	private long msgTime = System.currentTimeMillis();
	private String from;
	private String to;
	private MessageBody body;
	private boolean unread;
	private boolean listened;
	private int error;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/**
	 * A message the logged-in user sends; set the receipt before sending.
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().currentUser();
		return message;
	}

	/**
	 * A message received by the logged-in user; set the sender with setFrom.
	 */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().currentUser();
		message.unread = true;
		return message;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/**
	 * The receiver's user name (or group id).
	 */
	public void setReceipt(String to) {
		this.to = to;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, Boolean.valueOf(value));
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, Integer.valueOf(value));
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	/**
	 * The other party: the receipt of a sent message, the sender of a received one.
	 */
	String peer() {
		return direct == Direct.SEND ? to : from;
	}

	/**
	 * The receiver's user name (same as setReceipt).
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * A string attribute; fails when the message has no such attribute.
	 */
	public String getStringAttribute(String name) throws EaseMobException {
		Object value = attributes.get(name);
		if (!(value instanceof String)) {
			throw new EaseMobException(EMChatManager.ERROR_ILLEGAL_ARGUMENT, "attribute not found: " + name);
		}
		return (String) value;
	}

	/**
	 * The user name of the conversation this message belongs to: the other party.
	 */
	public String getUserName() {
		return peer();
	}

	/**
	 * A voice message the user has played.
	 */
	public boolean isListened() {
		return listened;
	}

	void setListened(boolean listened) {
		this.listened = listened;
	}

	/**
	 * The error code of a failed send, 0 otherwise.
	 */
	public int getError() {
		return error;
	}

	void setError(int error) {
		this.error = error;
	}

	/**
	 * The receiver's copy of a sent message: same id, time, sender and attributes, unread; a file
	 * body keeps its remote path only, until it is downloaded.
	 */
	EMMessage receivedCopy() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.body = body instanceof FileMessageBody ? ((FileMessageBody) body).copy() : body;
		copy.unread = true;
		copy.status = Status.SUCCESS;
		copy.attributes.putAll(attributes);
		return copy;
	}
}
