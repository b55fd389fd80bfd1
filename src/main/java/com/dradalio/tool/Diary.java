/*
 * Logging sink: Out has an empty body, so every message passed to it is discarded.
 */
package com.dradalio.tool;

public class Diary {

	public static void Out(String st) {
	}
}
