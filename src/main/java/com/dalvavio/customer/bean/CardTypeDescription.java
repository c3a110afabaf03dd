package com.dalvavio.customer.bean;

/**
 * Pairs each card kind's code string with its display name; getType returns the code and getName
 * returns the label.
 */
public enum CardTypeDescription {

    /** 储值卡 */
    EXPENSE("EXPENSE", "充值卡"),
    /** 疗程卡 */
    TIMES("TIMES", "疗程卡"),
    /** 金卡  */
    VIP("VIP", "金卡");

    private String type;
    private String name;

    CardTypeDescription(String type, String name) {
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
