/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.dalvavio.support.presenter.impl;

public class ImagePresenter {

}
