// Stand-in for the image library's controller builder, which can't start under Robolectric, the
// host here (its native loader finds no library folder): the member the app calls, written for this
// project.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder extends AbstractDraweeControllerBuilder {
	/** Sets the image request. */
	public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
		// Keeps only the Uri; the library keeps the request.
		uri = request.uri;
		return this;
	}
}
