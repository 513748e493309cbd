/*
 * Serializable holder for one address entry: the address string, an optional memo, a selection
 * flag, and the token type and coin id it belongs to.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing fields changes it.
 */
public class AddressBean implements Serializable{
	private String address;
	private String memo;
	private boolean isSelect;
	private String tokenType;
	/**
	 * Primitive int, so it reads 0 until setTokenCoinId runs.
	 */
	private int tokenCoinId;

	public String getAddress() {
		return address;
	}

	public String getMemo() {
		return memo;
	}

	public int getTokenCoinId() {
		return tokenCoinId;
	}

	public String getTokenType() {
		return tokenType;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setTokenCoinId(int tokenCoinId) {
		this.tokenCoinId = tokenCoinId;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
}
