/*
 * Lists the three app package identifiers as dotted lower-case strings, each returned by
 * getName().
 */
package com.dalvavio.support.bean;

public enum PackageName {
    PACKAGE_SHOPKEEPER("com.dalvavio.shopkeeper"),
    PACKAGE_BEAUTICIAN("com.dalvavio.beautician"),
    PACKAGE_CUSTOMER("com.dalvavio.customer");

    /**
     * Set only by the constructor; there is no setter.
     */
    private String mName;

    private PackageName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
