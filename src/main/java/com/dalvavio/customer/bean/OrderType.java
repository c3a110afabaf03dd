package com.dalvavio.customer.bean;

/**
 * Names each order kind and its integer code, read through getValue. Codes run 0 to 6, then jump
 * to 12 for DEVICE_ITEM.
 */
public enum OrderType {
    /**
     * 单项服务
     */
    SINGLE_ITEM(0),
    /**
     * 项目套餐
     */
    ITEM_PACKAGE(1),
    MULTI_ITEMS(2),
    /**
     * 只有项目
     */
    ITEM_ONLY(3),
    /**
     * 店铺卡
     */
    SHOP_CARD(4),
    /**
     * 联名卡项目
     */
    UNION_ITEM_CARD(5),
    MEININGJIA_CARD(6),
    /**
     * 器材设备项目
     */
    DEVICE_ITEM(12);

    private int value;

    public int getValue() {
        return value;
    }

    OrderType(int value) {
        this.value = value;
    }

}
