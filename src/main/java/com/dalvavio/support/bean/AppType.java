/*
 * Each of the three app kinds carries an upper-case name string, and SHOP_KEEPER's string drops
 * the underscore, so it differs from name().
 */
package com.dalvavio.support.bean;

public enum AppType {

	SHOP_KEEPER("SHOPKEEPER"), BEAUTICIAN("BEAUTICIAN"), CUSTOMER("CUSTOMER");

	private String name;

	private AppType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
