/*
 * Pairs each card kind with a numeric string code and a display label, read through getType() and
 * getName().
 */
package com.dalvavio.support.bean;

public enum CardType {

	TIMES_CARD("2", "次卡"), EXPENSE_CARD("1", "综合卡帐"), ONLINE_SINGLE_TIMES_CARD("3", "单项目疗程卡"), ONLINE_PACKAGE_TIMES_CARD("4", "套餐疗程卡"), ONLINE_UNION_CARD(
			"5", "多项目疗程卡"), ONLINE_EXPENSE_CARD("6", "充值卡"), MEININGJIA_CARD("7", "悦澜VIP"), SHARE_GROUP_CARD("10", "拼团单项目疗程卡"), DEVICE_ONLINE_SINGLE_TIMES_CARD(
			"12", "仪器单项目疗程卡"), DEVICE_ONLINE_PACKAGE_TIMES_CARD("13", "仪器套餐疗程卡"), ONLINE_SHARE_GROUP_MULTI_ITEMS_CARD("15", "拼团多项目疗程卡"), ONLINE_SHARE_GROUP_ITEM_PACKAGE_CARD(
			"16", "拼团套餐疗程卡");

	/**
	 * Codes are not in declaration order (TIMES_CARD is 2 but comes before 1), and 8, 9, 11 and 14
	 * are unused, so ordinal() never matches the code.
	 */
	private String type;
	private String name;

	private CardType(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

}
