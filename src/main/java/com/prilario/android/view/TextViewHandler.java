/*
 * Sets a TextView's text through ViewHandler, directly on the main thread or by posting to the
 * view from other threads.
 */
package com.prilario.android.view;

import android.widget.TextView;

public class TextViewHandler extends ViewHandler<TextView> {
	
	private static final int HDL_TEXT = 0;
	
	private String mText;

	public TextViewHandler(TextView view) {
		super(view);
	}
	
	public void handleText(String text) {
		setHandleType(HDL_TEXT);
		// The text is stored before start so that a posted run shows the latest value.
		mText = text;
		start();
	}

	@Override
	public void exe() {
		switch (getHandleType()) {
		case HDL_TEXT:
			getView().setText(mText);
			break;
		}
	}

	
}
