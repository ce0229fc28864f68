package com.wellaren.helper;

import android.content.Context;

import java.util.Locale;

public final class LocaleHelper {
	private LocaleHelper() {
	}

	/** An Accept-Language value from the current locale, e.g. "my-MM,my;q=0.9". */
	public static String getAcceptLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.toLanguageTag() + "," + locale.getLanguage() + ";q=0.9";
	}
}
