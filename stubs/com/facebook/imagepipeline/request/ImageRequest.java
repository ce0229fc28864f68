// Stand-in for the image library's image request (under the obfuscated name the app calls), which no registry
// serves under this name: the members the app calls, written for this project.
package com.facebook.imagepipeline.request;

import android.net.Uri;

/** A request for the image at a Uri. */
public final class ImageRequest {
	public final Uri uri;

	ImageRequest(Uri uri) {
		this.uri = uri;
	}
}
