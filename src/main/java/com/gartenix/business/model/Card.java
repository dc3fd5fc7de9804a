/*
 * Holds one business card as exchanged with the server: the owner's id and User, job and name,
 * images, company, contact lists, display style, industry, address and counters. Each list setter
 * copies the given list into a new ArrayList or stores null, but the getters return the stored
 * list itself, so edits made through a getter change the card. Some fields have only a getter
 * here, such as orderCard, isExist, categoryName and statVisit, and address has only a setter.
 */
package com.gartenix.business.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseModel;

public class Card extends BaseModel {

	/**
	 * userId and user are set separately: setUserId leaves user unchanged and setUser leaves
	 * userId unchanged, so callers must keep the two in step.
	 */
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

	/**
	 * May be null if never set or if set to null, so callers check before iterating.
	 */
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

	/** Name pinyin, used to group and sort lists (set by the client). */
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

	/**
	 * Accepts any List but stores an ArrayList copy, so later changes to the caller's list do not
	 * reach the card; null stays null rather than becoming an empty list.
	 */
	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles == null ? null : new ArrayList<String>(mobiles);
	}

	/** Friend status: 0 not friends, 1 request sent, 2 request received, 3 friends. */
	private int attention;

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	/** 2 = saved paper card. */
	private int orderCard;

	public int getOrderCard() {
		return orderCard;
	}

	/** 1 = the mobile on the card is registered with the app. */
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

	/** Status in the company: 3 and 4 are employees. */
	private long companyStatus;

	public long getCompanyStatus() {
		return companyStatus;
	}

	public void setCompanyStatus(long companyStatus) {
		this.companyStatus = companyStatus;
	}

	/** JSON key "emails"; setEmail writes here too */
	private ArrayList<String> emails;

	public ArrayList<String> getEmails() {
		return emails;
	}

	/**
	 * The name is singular, but it takes the whole list and copies it like the other list setters;
	 * this class has no setEmails.
	 */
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

	/** WeChat QR code image */
	private Image wxImage;

	public Image getWxImage() {
		return wxImage;
	}

	public void setWxImage(Image wxImage) {
		this.wxImage = wxImage;
	}

	private Style style;

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	private BgImage bgImage;

	public BgImage getBgImage() {
		return bgImage;
	}

	public void setBgImage(BgImage bgImage) {
		this.bgImage = bgImage;
	}

	/** Industry */
	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	private int categoryId;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Only a setter exists for address, so nothing in this class reads it back.
	 */
	private Address address;

	public void setAddress(Address address) {
		this.address = address;
	}

	/** Times this card was shaken */
	private int statVisit;

	public int getStatVisit() {
		return statVisit;
	}

	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	private String timestampUpdate;

	public String getTimestampUpdate() {
		return timestampUpdate;
	}

	public void setTimestampUpdate(String timestampUpdate) {
		this.timestampUpdate = timestampUpdate;
	}
}
