/*
 * Swaps only the layout that ReadMe inflates; the constructor runs before onCreate reads the
 * field.
 */
package com.alvolia.chaupaisahib;

/**
 * Says what the app holds, styled as ReadMe is.
 */
public class AboutChaupaiSahibJi extends ReadMe {
	public AboutChaupaiSahibJi() {
		layout = R.layout.activity_about;
	}
}
