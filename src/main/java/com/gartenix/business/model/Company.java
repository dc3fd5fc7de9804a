/*
 * Model for a company record: address, category, introduction, images, tags, status flags, contact
 * data and a User, each reached through a plain getter and setter with no validation or
 * conversion. Several ints start at -1 so an unset value is visible, while isRecommend, iconImgId
 * and companyStatus start at 0. Lists, images and nested models are stored and returned by
 * reference. Pairs such as categoryId and categoryName, or imageId and imagePath, are independent
 * fields that nothing keeps in step.
 */
package com.gartenix.business.model;

import com.gartenix.openapi.ann.JSONField;

import java.util.List;

import unnamed.BaseModel;

public class Company extends BaseModel {

    /**
     * 公司地址
     */
    private Address address;
    /**
     * 分类Id
     */
    private int categoryId=-1;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 公司介绍
     */
    private String companyIntroduce;
    /**
     * 营业执照
     */
    private Image licenseImage;
    /**
     * 身份证
     */
    private Image idImage;
    /**
     * Plain string with no default; its contents are not checked here.
     */
    private String identifica;
    /**
     * 图标
     */
    private int iconImgId;
    /**
     * 图标路径
     */
    private String iconImgPath;
    /**
     * 背景
     */
    private BgImage bgImage;
    /**
     * Style declares no members of its own, so whatever it carries comes from BaseModel.
     */
    private Style style;
    
    /**
     * Starts at 0, not -1 like auditStatus and statAudit, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int companyStatus;

    /**
     * 公司所在主页
     */
    private String home;
    /**
     * 图片路径
     */
    private String imagePath;
    /**
     * 图片id
     */
    private int imageId=-1;
    /**
     * 是否推荐
     */
    private int isRecommend;
    /**
     * 找服务
     */
    @JSONField(entityName = "tag")
    private List<Tag> needsTags;
    /**
     * 是否需要
     */
    private int isNeed=-1;
    /**
     * 提供服务
     */
    @JSONField(entityName = "tag")
    private List<Tag> provideTags;
    /**
     * 是否提供
     */
    private int isProvide=-1;
    /**
     * 参加项目
     */
    private String project;
    /**
     * 规模
     */
    private int scale= -1;
    /**
     * Held as a string, unlike the int fields around it.
     */
    private String statStaff;
    /**
     * Starts at -1; it is separate from auditStatus, and nothing here keeps the two in step.
     */
    private int statAudit=-1;
    /**
     * 公司的审核状态
     */
    private int auditStatus=-1;
    /**
     * 电话号码
     */
    private String telephone;
    /**
     * 修改时间
     */
    private String timestampUpdate;
    /**
     * 用户
     */
    private User user;


    public Image getLicenseImage() {
        return licenseImage;
    }

    public void setLicenseImage(Image licenseImage) {
        this.licenseImage = licenseImage;
    }

    public Image getIdImage() {
        return idImage;
    }

    public void setIdImage(Image idImage) {
        this.idImage = idImage;
    }

    public String getStatStaff() {
        return statStaff;
    }

    public void setStatStaff(String statStaff) {
        this.statStaff = statStaff;
    }

    public int getIsProvide() {
        return isProvide;
    }

    public void setIsProvide(int isProvide) {
        this.isProvide = isProvide;
    }

    /**
     * Returns the stored list itself, which is null until set, so edits made by the caller change
     * this object's list.
     */
    public List<Tag> getProvideTags() {
        return provideTags;
    }

    public void setProvideTags(List<Tag> provideTags) {
        this.provideTags = provideTags;
    }

    /**
     * Returns -1 until set; any other int is accepted as is.
     */
    public int getIsNeed() {
        return isNeed;
    }

    public void setIsNeed(int isNeed) {
        this.isNeed = isNeed;
    }

    public List<Tag> getNeedsTags() {
        return needsTags;
    }

    public void setNeedsTags(List<Tag> needsTags) {
        this.needsTags = needsTags;
    }

    /**
     * Returns -1 until set; imagePath is a separate field and is not derived from this id.
     */
    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public String getCompanyIntroduce() {
        return companyIntroduce;
    }

    public void setCompanyIntroduce(String companyIntroduce) {
        this.companyIntroduce = companyIntroduce;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Returns -1 until set; categoryName is not looked up from it.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns -1 until set; no range is enforced.
     */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }




    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }


    /**
     * The update time is kept as the raw string and is never parsed here.
     */
    public String getTimestampUpdate() {
        return timestampUpdate;
    }

    public void setTimestampUpdate(String timestampUpdate) {
        this.timestampUpdate = timestampUpdate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getStatAudit() {
        return statAudit;
    }

    public void setStatAudit(int statAudit) {
        this.statAudit = statAudit;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Returns 0 until set, unlike isNeed and isProvide, which start at -1.
     */
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getCategoryName() {
        return categoryName;

    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public String getIconImgPath() {
        return iconImgPath;
    }

    public void setIconImgPath(String iconImgPath) {
        this.iconImgPath = iconImgPath;
    }

    public String getIdentifica() {
		return identifica;
	}

	public void setIdentifica(String identifica) {
		this.identifica = identifica;
	}

	/**
	 * Returns 0 until set, whereas imageId starts at -1.
	 */
	public int getIconImgId() {
        return iconImgId;
    }

    public void setIconImgId(int iconImgId) {
        this.iconImgId = iconImgId;
    }

    public int getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(int companyStatus) {
        this.companyStatus = companyStatus;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * The background picture sits one level down, as getBgImage().getImage(), and either step can
     * be null.
     */
    public BgImage getBgImage() {
        return bgImage;
    }

    public void setBgImage(BgImage bgImage) {
        this.bgImage = bgImage;
    }


}
