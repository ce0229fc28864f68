package com.wellaren.manager;

/** Reports an error: hands it on to the helper's log. */
public final class ErrorReporter {
	private ErrorReporter() {
	}

	public static void report(Throwable error) {
		com.wellaren.helper.ErrorReporter.log(error);
	}
}
