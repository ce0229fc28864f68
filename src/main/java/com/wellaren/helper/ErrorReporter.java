package com.wellaren.helper;

import android.util.Log;

/** Logs an error with its stack trace. */
public final class ErrorReporter {
	private ErrorReporter() {
	}

	public static void log(Throwable error) {
		Log.e("ErrorReporter", String.valueOf(error.getMessage()), error);
	}
}
