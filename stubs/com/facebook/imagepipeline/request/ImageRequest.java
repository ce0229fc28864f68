// Stand-in for the image library's image request, which can't start under Robolectric, the host here
// (its native loader finds no library folder): the members the app calls, written for this project.
package com.facebook.imagepipeline.request;

import android.net.Uri;

/** A request for the image at a Uri. */
public final class ImageRequest {
	/**
	 * Fresco exposes this only through getSourceUri().
	 */
	public final Uri uri;

	ImageRequest(Uri uri) {
		this.uri = uri;
	}
}
