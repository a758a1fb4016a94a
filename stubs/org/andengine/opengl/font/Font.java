package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a typeface at a size, which measures text with an Android Paint. */
public class Font {
	private final Paint mPaint = new Paint();

	Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
	}

	public float measureText(final CharSequence pText) {
		return mPaint.measureText(pText.toString());
	}

	public float getLineHeight() {
		return mPaint.getTextSize();
	}

	public void load() {
	}

	public void unload() {
	}
}
