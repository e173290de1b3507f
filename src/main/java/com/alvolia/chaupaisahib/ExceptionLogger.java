/*
 * Records the last failing class, method and exception in its fields, then prints both names and
 * the stack trace; each call overwrites the previous record.
 */
package com.alvolia.chaupaisahib;

public class ExceptionLogger {
	private String className;
	private String methodName;
	private Exception exception;

	public void printException() {
		System.out.println("Exception Class: " + className);
		System.out.println("Exception Method: " + methodName);
		exception.printStackTrace();
	}

	public void logException(String className, String methodName,
			Exception exception) {
		this.className = className;
		this.methodName = methodName;
		this.exception = exception;
		printException();
	}
}
