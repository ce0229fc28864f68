// Stand-in for the image library's Uri helper, which can't start under Robolectric, the host here
// (its native loader finds no library folder): the member the app calls, written for this project.
package com.facebook.common.util;

import android.net.Uri;

public final class UriUtil {
	private UriUtil() {
	}

	/** A drawable resource id as a res:/// Uri, which SimpleDraweeView shows. */
	public static Uri getUriForResourceId(int resId) {
		return Uri.parse("res:///" + resId);
	}
}
