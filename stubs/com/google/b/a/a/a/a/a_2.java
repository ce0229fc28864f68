// Stand-in for the desugaring runtime's throwable helper (under the obfuscated name the app calls),
// which no registry serves under this name: the member the app calls, written for this project.
package com.google.b.a.a.a.a;

public final class a_2 {
	private a_2() {
	}

	/** Prints the stack trace. */
	public static void a(Throwable throwable) {
		throwable.printStackTrace();
	}
}
