// Stand-in for the image library's base controller builder, which can't start under Robolectric,
// the host here (its native loader finds no library folder): the members the app calls, written for
// this project.
package com.facebook.drawee.controller;

import android.net.Uri;

public class AbstractDraweeControllerBuilder {
	/** The Uri of the image request. */
	protected Uri uri;

	/** Tap to retry a failed load; this stand-in has no retry. */
	public AbstractDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
		return this;
	}

	/** The controller the view had; this stand-in builds a new one each time. */
	public AbstractDraweeControllerBuilder setOldController(Uri oldController) {
		// Takes a Uri and ignores it; the library takes a DraweeController.
		return this;
	}

	/** Builds the controller: here, the Uri that SimpleDraweeView shows. */
	public Uri build() {
		return uri;
	}
}
