/*
 * Holds one price alert setting: its id, instrument, type, initial and set values, range,
 * direction, trigger count and creation time. Every value is a string except id and triggerCount.
 */
package com.lanvetec.pro.provider.bean;

public class BitNoticeBean {
	private String createTime;
	private int id;
	/**
	 * initValue and settingValue are separate strings; nothing here computes either one from the
	 * other or from ranges.
	 */
	private String initValue;
	private String instrumentId;
	private String ranges;
	private String settingValue;
	/**
	 * A plain int counter with no increment logic here; it changes only through setTriggerCount.
	 */
	private int triggerCount;
	private String type;
	//up 升 down 降
	private String upDown;

	public String getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getInitValue() {
		return initValue;
	}

	public String getInstrumentId() {
		return instrumentId;
	}

	public String getRanges() {
		return ranges;
	}

	public String getSettingValue() {
		return settingValue;
	}

	public int getTriggerCount() {
		return triggerCount;
	}

	public String getType() {
		return type;
	}

	public String getUpDown() {
		return upDown;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	public void setInstrumentId(String instrumentId) {
		this.instrumentId = instrumentId;
	}

	public void setRanges(String ranges) {
		this.ranges = ranges;
	}

	public void setSettingValue(String settingValue) {
		this.settingValue = settingValue;
	}

	public void setTriggerCount(int triggerCount) {
		this.triggerCount = triggerCount;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}
}
