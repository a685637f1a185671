/*
 * Single callback that receives a rendered image as a Bitmap.
 */
package com.melnorix.sdk.listeners;

import android.graphics.Bitmap;

public interface DLRenderToImageListener {

	void onImageRendered(Bitmap renderedImage);
	
}
