/*
 * Pairs a coin id with its price, keeping the price as a string for callers to parse.
 */
package com.lanvetec.pro.provider.bean;

public class BitPriceUsdBean {
	private int coinId;
	private String price;

	public int getCoinId() {
		return coinId;
	}

	public String getPrice() {
		return price;
	}

	public void setCoinId(int coinId) {
		this.coinId = coinId;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
