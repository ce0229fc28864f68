// Stand-in for the image library's controller builder factory (under the obfuscated name the app calls), which no registry
// serves under this name: the members the app calls, written for this project.
package com.facebook.drawee.a.a;

public final class a_2 {
	private a_2() {
	}

	/** A new controller builder. */
	public static c a() {
		return new c();
	}
}
