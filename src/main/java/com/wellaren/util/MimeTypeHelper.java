package com.wellaren.util;

import android.webkit.MimeTypeMap;

public final class MimeTypeHelper {
	private MimeTypeHelper() {
	}

	/** The MIME type of the URL's file extension, or null when it has none or it is unknown. */
	public static String getMimeType(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
	}
}
