// Stand-in for the image library's image view, which can't start under Robolectric, the host here
// (its native loader finds no library folder): an ImageView that shows the Uri of the controller it
// is given (res:, file:, content: or http(s):), written for this project.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	/** The controller: here, the Uri of the image shown. */
	private Uri controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Uri getController() {
		return controller;
	}

	/**
	 * Takes a Uri rather than the library's DraweeController, and a null Uri throws at getScheme,
	 * where the library's view accepts a null controller.
	 */
	public void setController(final Uri uri) {
		controller = uri;
		if ("res".equals(uri.getScheme())) {
			setImageResource(Integer.parseInt(uri.getLastPathSegment()));
		} else if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(uri.toString()).openStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						post(new Runnable() {
							@Override
							public void run() {
								if (uri.equals(controller)) {
									setImageBitmap(bitmap);
								}
							}
						});
					} catch (Exception ex) {
						Log.w("SimpleDraweeView", "Can't fetch " + uri, ex);
					}
				}
			}).start();
		} else {
			setImageURI(uri);
		}
	}
}
