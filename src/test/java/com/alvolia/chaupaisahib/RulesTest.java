/*
 * Unit checks for the shared helpers: token-marked spans, the typeface span's faked styles and the
 * two-digit numeric input.
 */
package com.alvolia.chaupaisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void spanCoversTheTextBetweenTwoTokensAndDropsThem() {
		StyleSpan bold = new StyleSpan(Typeface.BOLD);
		// "a##bc##d" loses both tokens and becomes "abcd"; the span covers indexes 1 to 3, which
		// is "bc".
		Spanned text = (Spanned) AppSettings.setSpanBetweenTokens("a##bc##d", "##", bold);
		assertEquals("abcd", text.toString());
		assertEquals(1, text.getSpanStart(bold));
		assertEquals(3, text.getSpanEnd(bold));
		// With fewer than two tokens, the same object comes back unchanged.
		for (String fewer : new String[] { "a##bc", "abc" }) {
			assertSame(fewer, AppSettings.setSpanBetweenTokens(fewer, "##", bold));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void typefaceSpanFakesTheStylesItsTypefaceLacks() {
		TextPaint paint = new TextPaint();
		// The paint asks for bold italic, but the default typeface has neither style.
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
		new CustomTypefaceSpan("", Typeface.DEFAULT).updateDrawState(paint);
		assertTrue(paint.isFakeBoldText());
		// The missing italic is faked with a skew of -0.25, the missing bold with fake bold, and
		// the span's typeface replaces the paint's.
		assertEquals(-0.25f, paint.getTextSkewX(), 0f);
		assertSame(Typeface.DEFAULT, paint.getTypeface());

		TextPaint plain = new TextPaint();
		// A fresh paint asks for no style, so nothing is faked even with a bold typeface.
		new CustomTypefaceSpan("", Typeface.DEFAULT_BOLD).updateMeasureState(plain);
		assertFalse(plain.isFakeBoldText());
		assertEquals(0f, plain.getTextSkewX(), 0f);
	}

	@Test
	public void numericInputTakesAtMostTwoDigits() {
		EditText input = new EditText(RuntimeEnvironment.getApplication());
		// Sets the phone input type and the given id, and limits the entry to digits.
		AppSettings.setupNumericInput(input, 7);
		assertEquals(InputType.TYPE_CLASS_PHONE, input.getInputType());
		assertEquals(7, input.getId());
		input.setText("1a");
		// An entry with a non-digit is dropped whole, not filtered to "1".
		assertEquals("", input.getText().toString());
		input.setText("123");
		// An entry that is too long is cut to its first two digits.
		assertEquals("12", input.getText().toString());
	}
}
