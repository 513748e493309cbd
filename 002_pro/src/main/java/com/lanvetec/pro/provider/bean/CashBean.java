/*
 * Flat record of one underlying: id, symbol, image and selection flag, the same fields
 * CashAllBean.UnderLyings has, but without its product id or delivery list.
 */
package com.lanvetec.pro.provider.bean;

public class CashBean {
	private String underlyingId;
	private String underlyingSymbol;
	private String underlyingImage;
	/**
	 * Defaults to false, so a new bean starts unselected.
	 */
	private boolean isSelect;

	public String getUnderlyingId() {
		return underlyingId;
	}

	public String getUnderlyingImage() {
		return underlyingImage;
	}

	public String getUnderlyingSymbol() {
		return underlyingSymbol;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setUnderlyingId(String underlyingId) {
		this.underlyingId = underlyingId;
	}

	public void setUnderlyingImage(String underlyingImage) {
		this.underlyingImage = underlyingImage;
	}

	public void setUnderlyingSymbol(String underlyingSymbol) {
		this.underlyingSymbol = underlyingSymbol;
	}
}
