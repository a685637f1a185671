/*
 * Pairs an int width and height given to the constructor and read through getters.
 */
package com.melnorix.sdk.utils;

public class Size {

	int mWidth, mHeight;
	
	public Size(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
	
	public int getHeight() {
		return mHeight;
	}

	public int getWidth() {
		return mWidth;
	}
	
}
