package com.gartenix.business.model;

import java.util.ArrayList;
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
	private ArrayList<String> mobiles;
	private String imagePath;

	public User getUser() {
		return user;
	}

	public ArrayList<String> getMobiles() {
		return mobiles;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 姓名拼音，列表按它分组排序（客户端算好后写回）。
	 */
	private String pinyin;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles == null ? null : new ArrayList<String>(mobiles);
	}

	/**
	 * 与当前用户的好友状态：0 非好友，1 已发送验证，2 对方发来验证，3 好友。
	 */
	private int attention;

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	/**
	 * 2 表示收藏的纸质名片。
	 */
	private int orderCard;

	public int getOrderCard() {
		return orderCard;
	}

	/**
	 * 1 表示名片上的手机号已注册快摇。
	 */
	private int isExist;

	public int getIsExist() {
		return isExist;
	}

	private String signature;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	private String cardName;

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	/**
	 * 在公司的状态：3、4 为员工。
	 */
	private long companyStatus;

	public long getCompanyStatus() {
		return companyStatus;
	}

	public void setCompanyStatus(long companyStatus) {
		this.companyStatus = companyStatus;
	}

	/** 邮箱；JSON 键为 emails，setEmail 写的也是它 */
	private ArrayList<String> emails;

	public ArrayList<String> getEmails() {
		return emails;
	}

	public void setEmail(List<String> emails) {
		this.emails = emails == null ? null : new ArrayList<String>(emails);
	}

	private ArrayList<String> qqs;

	public ArrayList<String> getQqs() {
		return qqs;
	}

	public void setQqs(List<String> qqs) {
		this.qqs = qqs == null ? null : new ArrayList<String>(qqs);
	}

	private ArrayList<String> telephones;

	public ArrayList<String> getTelephones() {
		return telephones;
	}

	public void setTelephones(List<String> telephones) {
		this.telephones = telephones == null ? null : new ArrayList<String>(telephones);
	}

	/** 微信二维码图片 */
	private Image wxImage;

	public Image getWxImage() {
		return wxImage;
	}

	public void setWxImage(Image wxImage) {
		this.wxImage = wxImage;
	}

	/** 个性名片样式 */
	private Style style;

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	/** 个性名片背景 */
	private BgImage bgImage;

	public BgImage getBgImage() {
		return bgImage;
	}

	public void setBgImage(BgImage bgImage) {
		this.bgImage = bgImage;
	}

	/** 行业 */
	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	private int categoryId;

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	private Address address;

	public void setAddress(Address address) {
		this.address = address;
	}

	/** 被摇次数 */
	private int statVisit;

	public int getStatVisit() {
		return statVisit;
	}

	/** 更新时间 */
	private String timestampUpdate;

	public String getTimestampUpdate() {
		return timestampUpdate;
	}

	public void setTimestampUpdate(String timestampUpdate) {
		this.timestampUpdate = timestampUpdate;
	}
}
