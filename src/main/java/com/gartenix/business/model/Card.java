package com.gartenix.business.model;

import java.util.List;

import unnamed.BaseModel;

/**
 * 名片：所属用户 userId、职位 job、头像 image、公司 company、用户 user、手机号 mobiles、
 * 头像路径 imagePath；id、name 来自 BaseModel。
 */
public class Card extends BaseModel {

	private long userId;
	private String job;
	private Image image;
	private Company company;

	public long getUserId() {
		return userId;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	private User user;
	private List<String> mobiles;
	private String imagePath;

	public User getUser() {
		return user;
	}

	public List<String> getMobiles() {
		return mobiles;
	}

	public String getImagePath() {
		return imagePath;
	}
}
