/*
 * Wraps ViewPager so that page turning can be switched off for every pager at once through one
 * static flag.
 */
package com.alvolia.chaupaisahib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The reading pager. While paging is disabled a sideways drag is still taken from the page, so the
 * pager's touch listener sees the swipe, but no page moves.
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Static, so the flag is shared by all instances and outlives a recreated activity; it is read
	 * on every touch event.
	 */
	static boolean pagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While paging is disabled, super is never called, so the pager neither scrolls nor snaps
		// to another page.
		return pagingEnabled && super.onTouchEvent(event);
	}
}
