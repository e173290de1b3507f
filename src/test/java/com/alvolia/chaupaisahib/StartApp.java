/*
 * Launches the reading screen once, prints its shown page and saves a picture of the window.
 */
package com.alvolia.chaupaisahib;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, the host here: the launcher activity through create, start and
 * resume. It prints the page shown and saves the window to target/screenshot.png. Run it with the
 * README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MyFragmentActivity activity = Robolectric.setupActivity(MyFragmentActivity.class);
		int page = MyFragmentActivity.pager.getCurrentItem();
		// Prints the page title, such as "1/12", followed by the page's text.
		System.out.println("Page " + MyFragmentActivity.pagerAdapter.getPageTitle(page) + ": " + Screen.shownPage().getText());
		View window = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size; drawing real pixels needs the native
		// graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder is missing.
		File file = new File("target/screenshot.png");
		// try-with-resources closes the stream even when compress fails; PNG is lossless, so the
		// quality value is ignored.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
