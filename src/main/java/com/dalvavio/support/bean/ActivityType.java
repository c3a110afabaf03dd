/*
 * Maps each activity page to a fixed int code and a display label; the first four constants use 0
 * to 3 and the last two use 10 and 20, so codes are not ordinal positions.
 */
package com.dalvavio.support.bean;

public enum ActivityType {
	
	CUSTOMER_MAIN_PAGE(0,"用户版首页"),
	CUSTOMER_MR(1,"用户版美容"),
	CUSTOMER_MT(2,"用户版美体"),
	CUSTOMER_YS(3,"用户版养生"),
	TM_MAIN_PAGE(10,"特卖首页"),
	SK_MAIN_PAGE(20,"商家版首页");

	private int type;
	private String name;

	private ActivityType (int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

}
