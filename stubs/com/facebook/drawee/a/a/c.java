// Stand-in for the image library's controller builder (under the obfuscated name the app calls), which no registry
// serves under this name: the members the app calls, written for this project.
package com.facebook.drawee.a.a;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

public class c extends com.facebook.drawee.c.b_2 {
	private Uri uri;

	/** Sets the image request. */
	public c a(ImageRequest request) {
		uri = request.uri;
		return this;
	}

	/** Builds the controller: here, the Uri that SimpleDraweeView shows. */
	public Uri c() {
		return uri;
	}
}
