/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package com.dalvavio.customer.ui.adapter;

public class MyServiceAdapter {
}
