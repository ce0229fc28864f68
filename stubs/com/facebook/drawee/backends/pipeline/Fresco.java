// Stand-in for the image library's entry point, which can't start under Robolectric, the host here
// (its native loader finds no library folder): the member the app calls, written for this project.
package com.facebook.drawee.backends.pipeline;

public final class Fresco {
	private Fresco() {
	}

	/** A new controller builder. */
	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
