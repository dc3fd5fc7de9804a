package com.gartenix.business.model;

import unnamed.BaseModel;

public class User extends BaseModel {

	private String mobile;
	private Device device;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Device getDevice() {
		return device;
	}

	private int vip;

	/** 0 = not VIP. */
	public int getVip() {
		return vip;
	}

	/** Balance and referral bonus (yuan); referral count, beaten count and rank. */
	private double money;
	private double recommendBonus;
	private int statRecommend;
	private int recommendBeyond;
	private int recommendRanking;

	public double getMoney() {
		return money;
	}

	public double getRecommendBonus() {
		return recommendBonus;
	}

	public int getStatRecommend() {
		return statRecommend;
	}

	public int getRecommendBeyond() {
		return recommendBeyond;
	}

	public int getRecommendRanking() {
		return recommendRanking;
	}

	private int relationship;

	/** Relationship to me: 1 follow/fan, 2 mutual friends, else none. */
	public int getRelationship() {
		return relationship;
	}

	/** Friend status: -1 none (not an app user, e.g. a phone contact; also when absent), 0 not friends, 1 request sent, 2 request received, 3 friends. */
	private int attention = -1;

	public int getAttention() {
		return attention;
	}

	/** 1 = pinned. */
	private int isTop;

	public int getIsTop() {
		return isTop;
	}

	/** Note, e.g. the friend request message. */
	private String content;

	public String getContent() {
		return content;
	}

	private int mutualFriend;

	public int getMutualFriend() {
		return mutualFriend;
	}

	/** Counts of users in the same city, industry and company. */
	private int statUserCity;
	private int statUserJob;
	private int statUserColleague;

	public int getStatUserCity() {
		return statUserCity;
	}

	public int getStatUserJob() {
		return statUserJob;
	}

	public int getStatUserColleague() {
		return statUserColleague;
	}

	/** Mute, hide their circle, hide my circle, blocked: 1 yes (UserFriendsSwitch action 4, 3, 6, 7). */
	private int isDoNotRemind;
	private int isShield;
	private int isShieldClosed;
	private int isBlacklist;

	public int getIsDoNotRemind() {
		return isDoNotRemind;
	}

	public int getIsShield() {
		return isShield;
	}

	public int getIsShieldClosed() {
		return isShieldClosed;
	}

	public int getIsBlacklist() {
		return isBlacklist;
	}

	/** Privacy counts: hidden circles and blacklist; card/contact visibility 1 everyone, 2 friends of friends, 3 friends. */
	private int shieldNum;
	private int shieldClosedNum;
	private int blackListNum;
	private int cardLevel;
	private int contractLevel;

	public int getShieldNum() {
		return shieldNum;
	}

	public void setShieldNum(int shieldNum) {
		this.shieldNum = shieldNum;
	}

	public int getShieldClosedNum() {
		return shieldClosedNum;
	}

	public void setShieldClosedNum(int shieldClosedNum) {
		this.shieldClosedNum = shieldClosedNum;
	}

	public int getBlackListNum() {
		return blackListNum;
	}

	public void setBlackListNum(int blackListNum) {
		this.blackListNum = blackListNum;
	}

	public int getCardLevel() {
		return cardLevel;
	}

	public int getContractLevel() {
		return contractLevel;
	}

	/** Counts on the Me page: posts, companies, visitors, messages. */
	private int statMessage;
	private int companyNum;
	private int callerNum;
	private int messageNum;

	public int getStatMessage() {
		return statMessage;
	}

	public int getCompanyNum() {
		return companyNum;
	}

	public int getCallerNum() {
		return callerNum;
	}

	public int getMessageNum() {
		return messageNum;
	}

	/** Last update (yyyy-MM-dd HH:mm:ss); in shake history, the shake time. */
	private String timestampUpdate;

	public String getTimestampUpdate() {
		return timestampUpdate;
	}
}
