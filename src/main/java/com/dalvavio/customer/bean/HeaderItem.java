package com.dalvavio.customer.bean;

/** The row above the discover list's entries (its label row). */
public class HeaderItem {
}
