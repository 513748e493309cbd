/*
 * Describes one coin's configuration: ids and type, precision settings, recharge and withdraw
 * switches, memo and multi-chain markers, names, image data, withdraw thresholds and fee, and its
 * list of token types. Amounts are strings and switches are ints, so callers parse and interpret
 * both.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class BitBean {
	/**
	 * Kept as a string like the other amounts, so comparing it with a withdraw quantity needs a
	 * numeric parse by the caller.
	 */
	private String auditThreshold;
	private int coinId;
	private int coinType;
	// 法币精度
	private int currencyPrecision;
	// 显示精度
	private int displayPrecision;
	/**
	 * Stored as an int rather than a boolean, as are the forbid, hasMemo and hasToken switches
	 * below; none is restricted to 0 or 1.
	 */
	private int enabled;
	/**
	 * A second string threshold held beside auditThreshold; nothing here orders the two.
	 */
	private String exeutiveAuditThreshold;
	// 是否禁止充值
	private int forbidRecharge;
	// 是否禁止提现
	private int forbidWithdraw;
	// 有memo
	private int hasMemo;
	// 有多种公链
	private int hasToken;
	//  头像图片
	private String imgUrl;
	/**
	 * Kept as text like the fee and thresholds, so callers must parse it before any comparison.
	 */
	private String minWithdrawQuantity;
	// 币英文名称
	private String name;
	// 币中文名称
	private String nameCn;
	// 网络图片前缀
	private String prefixUrl;
	// 币种拼写
	private String symbolDesc;
	//  token集合
	private List<String> tokenTypes;
	private String withdrawFee;

	public String getAuditThreshold() {
		return auditThreshold;
	}

	public int getCoinId() {
		return coinId;
	}

	public int getCoinType() {
		return coinType;
	}

	public int getCurrencyPrecision() {
		return currencyPrecision;
	}

	public int getDisplayPrecision() {
		return displayPrecision;
	}

	public int getEnabled() {
		return enabled;
	}

	public String getExeutiveAuditThreshold() {
		return exeutiveAuditThreshold;
	}

	public int getForbidRecharge() {
		return forbidRecharge;
	}

	public int getForbidWithdraw() {
		return forbidWithdraw;
	}

	public int getHasMemo() {
		return hasMemo;
	}

	public int getHasToken() {
		return hasToken;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMinWithdrawQuantity() {
		return minWithdrawQuantity;
	}

	public String getName() {
		return name;
	}

	public String getNameCn() {
		return nameCn;
	}

	public String getPrefixUrl() {
		return prefixUrl;
	}

	public String getSymbolDesc() {
		return symbolDesc;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by this
	 * bean; it is null until setTokenTypes runs.
	 */
	public List<String> getTokenTypes() {
		return tokenTypes;
	}

	public String getWithdrawFee() {
		return withdrawFee;
	}

	public void setAuditThreshold(String auditThreshold) {
		this.auditThreshold = auditThreshold;
	}

	public void setCoinId(int coinId) {
		this.coinId = coinId;
	}

	public void setCoinType(int coinType) {
		this.coinType = coinType;
	}

	public void setCurrencyPrecision(int currencyPrecision) {
		this.currencyPrecision = currencyPrecision;
	}

	public void setDisplayPrecision(int displayPrecision) {
		this.displayPrecision = displayPrecision;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setExeutiveAuditThreshold(String exeutiveAuditThreshold) {
		this.exeutiveAuditThreshold = exeutiveAuditThreshold;
	}

	public void setForbidRecharge(int forbidRecharge) {
		this.forbidRecharge = forbidRecharge;
	}

	public void setForbidWithdraw(int forbidWithdraw) {
		this.forbidWithdraw = forbidWithdraw;
	}

	public void setHasMemo(int hasMemo) {
		this.hasMemo = hasMemo;
	}

	public void setHasToken(int hasToken) {
		this.hasToken = hasToken;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMinWithdrawQuantity(String minWithdrawQuantity) {
		this.minWithdrawQuantity = minWithdrawQuantity;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public void setPrefixUrl(String prefixUrl) {
		this.prefixUrl = prefixUrl;
	}

	public void setSymbolDesc(String symbolDesc) {
		this.symbolDesc = symbolDesc;
	}

	/**
	 * Keeps the caller's list reference as given, so later edits to that list show through
	 * getTokenTypes.
	 */
	public void setTokenTypes(List<String> tokenTypes) {
		this.tokenTypes = tokenTypes;
	}

	public void setWithdrawFee(String withdrawFee) {
		this.withdrawFee = withdrawFee;
	}
}
