/*
 * A typeface span that applies a given Typeface object both when text is measured and when it is
 * drawn.
 */
package com.alvolia.chaupaisahib;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		typeface = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	private void applyTypeface(Paint paint, Typeface tf) {
		int oldStyle;
		Typeface old = paint.getTypeface();
		if (old == null) {
			oldStyle = Typeface.NORMAL;
		} else {
			oldStyle = old.getStyle();
		}

		// Styles the old paint had but the new typeface lacks are simulated: e.g. bold paint with
		// a normal typeface gives fakeStyle BOLD, so fake bold is turned on, and a missing italic
		// becomes a -0.25 skew.
		int fakeStyle = oldStyle & ~tf.getStyle();
		if ((fakeStyle & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fakeStyle & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}

}
