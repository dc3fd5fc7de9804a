package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 用户：手机号 mobile、绑定的摇一摇设备 device 和 VIP 标记 vip；id、name 来自 BaseModel。
 */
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

	/**
	 * 0 表示不是 VIP。
	 */
	public int getVip() {
		return vip;
	}

	/**
	 * 余额、推荐奖励（元），推荐人数、击败人数和排名。
	 */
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

	/**
	 * 和我的关系：1 关注 / 粉丝，2 互为好友，其它为无关系。
	 */
	public int getRelationship() {
		return relationship;
	}

	/**
	 * 好友状态：-1 无（不是快摇用户，如手机通讯录里的人；服务器不给时即为 -1），0 非好友，1 已发送验证，2 对方发来验证，3 好友。
	 */
	private int attention = -1;

	public int getAttention() {
		return attention;
	}

	/**
	 * 1 表示置顶。
	 */
	private int isTop;

	public int getIsTop() {
		return isTop;
	}

	/**
	 * 附言（加好友的验证消息等）。
	 */
	private String content;

	public String getContent() {
		return content;
	}

	/**
	 * 共同好友数。
	 */
	private int mutualFriend;

	public int getMutualFriend() {
		return mutualFriend;
	}

	/**
	 * 同城、同行、同事人数。
	 */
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

	/**
	 * 消息免打扰、不看对方的人脉圈、不让对方看我的人脉圈、拉黑：1 是，其它否（UserFriendsSwitch 的 action 4、3、6、7）。
	 */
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

	/**
	 * 隐私设置的计数：不看 TA 的人脉圈、不让 TA 看我的人脉圈、黑名单的人数；名片和通讯录的可见级别（1 所有人，2 二度好友，3 好友）。
	 */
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

	/**
	 * 我的页的计数：状态消息、公司、访客、留言。
	 */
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

	/**
	 * 最后更新时间（yyyy-MM-dd HH:mm:ss；摇一摇记录里是摇到的时间）。
	 */
	private String timestampUpdate;

	public String getTimestampUpdate() {
		return timestampUpdate;
	}
}
