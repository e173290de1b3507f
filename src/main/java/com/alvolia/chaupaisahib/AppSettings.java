/*
 * Holds fixed label arrays for menus and setting choices. Its static helpers style text between
 * marker tokens, cache the package name, limit an input box to two digits, and apply a background,
 * color and size to a text view.
 */
package com.alvolia.chaupaisahib;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

public class AppSettings {
	public static String packageName;
	private static Context appContext;
	public static final CharSequence[] textSizeLabels = { " Huge ", " Large",
		" Medium", " Small ",
		" Tiny" };

	public static final CharSequence[] swipeModeLabels = { " Manual Swipe ",
	" Auto Swipe" };

	public static final CharSequence[] languageLabels = { " Gurmukhi ",
	" Hindi " };
	public static final CharSequence[] colorThemeLabels = { " Sepia ", " White ",
	" Black", " Classic", " Silver" };
	public static final CharSequence[] mainMenuItems = {
	"About Chaupai Sahib ", "Continue from Last Page", "Read Me ",
	"Reset Settings" };
	public static final String[] optionMenuLabels = {
	"About Chaupai Sahib", "About App", "Rate ", "Share", "" };

	public static CharSequence setSpanBetweenTokens(CharSequence text,
			String token, CharacterStyle... cs) {
		ExceptionLogger logger = new ExceptionLogger();
		try {
			// Start and end refer to the points where the span will
			// apply
			int tokenLen = token.length();
			// Worked example: text "a##bold##c" with token "##" gives start 1 + 2 = 3 and end 7,
			// so the span covers "bold"; unless the token occurs at least twice, end is -1 and
			// text comes back unchanged.
			int start = text.toString().indexOf(token) + tokenLen;
			int end = text.toString().indexOf(token, start);

			if (start > -1 && end > -1) {
				// Copy the spannable string to a mutable spannable
				// string
				SpannableStringBuilder ssb = new SpannableStringBuilder(
						text);
				for (CharacterStyle c : cs) {
					ssb.setSpan(c, start, end, 0);
				}

				// The closing token is deleted first so that start and start - tokenLen still
				// point at the opening one; in the example the result is "aboldc", with the span
				// moved to 1..5.
				ssb.delete(end, end + tokenLen);
				ssb.delete(start - tokenLen, start);
				return ssb;
			}
		} catch (Exception e) {

			logger.logException("AppSettings", "setSpanBetweenTokens", e);
		}
		return text;
	}
	
		/**
		 * Also stores the context and the name in static fields, which later calls overwrite.
		 */
		public static String loadPackageName(Context ctx){
			appContext = ctx;
			packageName = appContext.getPackageName();
			return packageName;
		}
		
		public static void setupNumericInput(EditText editText, int inputId){
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setFilters(new InputFilter[] {
			    new InputFilter()
			    {
			        public CharSequence filter(CharSequence src, int start,
			            int end, Spanned dst, int dstart, int dend)
			        {
			            // Returning "" drops the whole inserted chunk if any character is not a
			            // digit, while null accepts it; e.g. pasting "1a" inserts nothing, and the
			            // length filter then caps the field at two characters.
			            for (int i = start; i < end; ++i)
			                if (!Character.isDigit(src.charAt(i)))
			                    return "";
			            return null;
			        }
			    },
			    new InputFilter.LengthFilter(2)
			});
			editText.setId(inputId);
		}
		
		public static void applyViewStyle(ScrollView scrollView, int background, TextView textView, int textColor, float font_size, Resources res){
			scrollView.setBackgroundResource(background);
			textView.setTextColor(res.getColor(textColor));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);
		}
}
