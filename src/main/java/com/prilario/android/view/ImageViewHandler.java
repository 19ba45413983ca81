/*
 * Sets an ImageView's image from a resource id, a Bitmap or a Drawable through ViewHandler; each
 * handle method records its type and value, and exe applies whichever was set last.
 */
package com.prilario.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewHandler extends ViewHandler<ImageView> {
	
	
	private static final int HDL_IMG_RESOURCE = 0;
	private static final int HDL_IMG_BITMAP = 1;
	private static final int HDL_IMG_DRAWABLE = 2;
	private int mResId;
	private Bitmap mBm;
	private Drawable mDrawable;

	public ImageViewHandler(ImageView view) {
		super(view);
	}
	
	public void handleImageResource(int resId) {
		setHandleType(HDL_IMG_RESOURCE);
		mResId = resId;
		start();
	}
	
	public void handleImageBitmap(Bitmap bm) {
		setHandleType(HDL_IMG_BITMAP);
		mBm = bm;
		start();
	}
	
	public void handleImageDrawable(Drawable drawable) {
		setHandleType(HDL_IMG_DRAWABLE);
		mDrawable = drawable;
		start();
	}

	@Override
	protected void exe() {
		switch (getHandleType()) {
		case HDL_IMG_RESOURCE:
			// A negative resource id clears the image; for example, -1 calls
			// setImageDrawable(null) instead of looking up a resource.
			if (mResId < 0) {
				getView().setImageDrawable(null);
			}
			else {
				getView().setImageResource(mResId);
			}
			break;
		case HDL_IMG_BITMAP:
			// A null bitmap or drawable is passed unchanged to the ImageView.
			getView().setImageBitmap(mBm);
			break;
		case HDL_IMG_DRAWABLE:
			getView().setImageDrawable(mDrawable);
			break;
		}
	}
}
