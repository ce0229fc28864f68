// Stand-in for the image library's image request builder, which can't start under Robolectric, the
// host here (its native loader finds no library folder): the members the app calls, written for
// this project.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public final class ImageRequestBuilder {
	private final Uri uri;

	private ImageRequestBuilder(Uri uri) {
		this.uri = uri;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	/** Builds the request. */
	public ImageRequest build() {
		// Fresco's build() validates the source first; this stub does not.
		return new ImageRequest(uri);
	}
}
