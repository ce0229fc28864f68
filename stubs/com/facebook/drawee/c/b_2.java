// Stand-in for the image library's base controller builder (under the obfuscated name the app calls), which no registry
// serves under this name: the members the app calls, written for this project.
package com.facebook.drawee.c;

import android.net.Uri;

public class b_2 {
	/** Tap to retry a failed load; this stand-in has no retry. */
	public boolean d;

	/** The controller the view had; this stand-in builds a new one each time. */
	public b_2 a(Uri oldController) {
		return this;
	}
}
