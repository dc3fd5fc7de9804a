/*
 * Holds one post, message or notice: the author's card, text, title, images and counters for
 * praise, comment and share. isPraise, statPraise, statComment, content and images can be changed
 * locally, while card, title, imagePath, statShare and mobile only have getters.
 */
package com.gartenix.business.model;

import java.util.List;

import unnamed.BaseModel;

/** Circle post, message or notice; isPraise 1 liked, 2 not; web messages have name and mobile but no card. */
public class Message extends BaseModel {

	/**
	 * Keeps the serialized form stable; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Card card;
	private String content;
	private String title;
	private String imagePath;
	/**
	 * Stored as given and not copied, unlike Card's list setters, so the caller's list and this
	 * message share later changes.
	 */
	private List<Image> images;
	private int isPraise;
	private int statPraise;
	private int statComment;
	private int statShare;
	private String mobile;

	public Card getCard() {
		return card;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getStatPraise() {
		return statPraise;
	}

	public void setStatPraise(int statPraise) {
		this.statPraise = statPraise;
	}

	public int getStatComment() {
		return statComment;
	}

	public void setStatComment(int statComment) {
		this.statComment = statComment;
	}

	public int getStatShare() {
		return statShare;
	}

	public String getMobile() {
		return mobile;
	}
}
