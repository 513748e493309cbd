/*
 * Holds one banner record: two image URLs, a jump target, a title, query content, a creator and a
 * creation time, plus integer id, position, enabled and needLogin values. It has no logic; each
 * getter returns its field as last set, unset ints read 0 and unset strings read null.
 */
package com.lanvetec.pro.provider.bean;

public class BannerBean {
	private String appImgUrl;
	private String bannerType;
	/**
	 * The time is kept as a raw string, with no parsing or format check here.
	 */
	private String createTime;
	private String creator;
	/**
	 * Kept as an int, not a boolean; nothing here limits it to 0 or 1, so readers must decide how
	 * other values count.
	 */
	private int enabled;
	private int id;
	private String imgUrl;
	private String jumpUrl;
	/**
	 * Uses the same int form as enabled, and the class draws no link between the two.
	 */
	private int needLogin;
	private int position;
	private String queryContent;
	private String title;

	public String getAppImgUrl() {
		return appImgUrl;
	}

	public String getBannerType() {
		return bannerType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public int getEnabled() {
		return enabled;
	}

	public int getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public int getPosition() {
		return position;
	}

	public String getQueryContent() {
		return queryContent;
	}

	public String getTitle() {
		return title;
	}

	public void setAppImgUrl(String appImgUrl) {
		this.appImgUrl = appImgUrl;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setQueryContent(String queryContent) {
		this.queryContent = queryContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
