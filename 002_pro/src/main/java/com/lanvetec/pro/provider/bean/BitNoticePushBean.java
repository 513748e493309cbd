/*
 * Carries one fired price alert: the instrument and symbol, the alarm price and the current price,
 * the time, and the up or down direction, all as strings.
 */
package com.lanvetec.pro.provider.bean;

public class BitNoticePushBean {
	/**
	 * Both prices are text, so comparing alarmPrice with currentPrice needs a numeric parse; a
	 * plain string comparison would order "10" before "9".
	 */
	private String alarmPrice;
	private String currentPrice;
	private String instrumentId;
	private String symbol;
	private String time;
	// up 升 down 降
	private String upDown;

	public String getAlarmPrice() {
		return alarmPrice;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getInstrumentId() {
		return instrumentId;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getTime() {
		return time;
	}

	public String getUpDown() {
		return upDown;
	}

	public void setAlarmPrice(String alarmPrice) {
		this.alarmPrice = alarmPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setInstrumentId(String instrumentId) {
		this.instrumentId = instrumentId;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}
}
