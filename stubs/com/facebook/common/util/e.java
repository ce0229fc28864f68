// Stand-in for the image library's resource Uri helper (under the obfuscated name the app calls), which no registry
// serves under this name: the members the app calls, written for this project.
package com.facebook.common.util;

import android.net.Uri;

public final class e {
	private e() {
	}

	/** A drawable resource id as a res:/// Uri, which SimpleDraweeView shows. */
	public static Uri a(int resId) {
		return Uri.parse("res:///" + resId);
	}
}
