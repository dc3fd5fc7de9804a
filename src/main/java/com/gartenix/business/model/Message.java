package com.gartenix.business.model;

import java.util.List;

import unnamed.BaseModel;

/**
 * 人脉圈动态 / 留言 / 通知：发布者名片 card、内容 content、图片 images；
 * isPraise 1 = 我已点赞（2 = 未赞），statPraise / statComment / statShare 为赞、评论、分享数。
 * 网页留言没有名片，只带留言人的 name（BaseModel）和 mobile；通知带 title 和 imagePath。
 */
public class Message extends BaseModel {

	private static final long serialVersionUID = 1L;

	private Card card;
	private String content;
	private String title;
	private String imagePath;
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
