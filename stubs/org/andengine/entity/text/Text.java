package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a line of text whose size is measured with its font. */
public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;
	private AutoWrap mAutoWrap = AutoWrap.NONE;
	private float mAutoWrapWidth;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont.measureText(pText), pFont.getLineHeight());
		mFont = pFont;
		mText = pText;
	}

	public CharSequence getText() { return mText; }

	/**
	 * Any length is accepted and only the width is measured again; AndEngine's Text throws an
	 * OutOfCharactersException when the new text is longer than the character count it was built
	 * for.
	 */
	public void setText(final CharSequence pText) {
		mText = pText;
		mWidth = mFont.measureText(pText);
	}

	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) { mHorizontalAlign = pHorizontalAlign; }

	public void setAutoWrap(final AutoWrap pAutoWrap) { mAutoWrap = pAutoWrap; }

	public void setAutoWrapWidth(final float pAutoWrapWidth) { mAutoWrapWidth = pAutoWrapWidth; }
}
