/*
 * Pairs a context with its own exception logger and holds nothing else.
 */
package com.alvolia.chaupaisahib;

import android.content.Context;

public class ContextHolder {

	Context context;
	ExceptionLogger logger = new ExceptionLogger();

	public ContextHolder(Context context) {
		this.context = context;
	}

}
