/*
 * Holds two string ids, one in downId and one in upId, with no logic linking them.
 */
package com.lanvetec.pro.provider.bean;

public class CashContractBean {

	private String downId;
	private String upId;

	public String getDownId() {
		return downId;
	}

	public String getUpId() {
		return upId;
	}

	public void setDownId(String downId) {
		this.downId = downId;
	}

	public void setUpId(String upId) {
		this.upId = upId;
	}
}
