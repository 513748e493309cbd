/*
 * Holds an account name and a check flag, with getters and setters only; the flag starts false.
 */
package com.lanvetec.pro.provider.bean;

public class AccountBean {
	private String name;
	private boolean isCheck;

	public String getName() {
		return name;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setName(String name) {
		this.name = name;
	}
}
