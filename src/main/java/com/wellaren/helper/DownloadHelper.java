package com.wellaren.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.myanmar.video.news.R;

import java.io.File;

/** The app's download folder, Downloads/<app name> on external storage, and the names in it. */
public class DownloadHelper {
	private final File dir;

	public DownloadHelper(Context context) {
		dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				context.getString(R.string.app_name));
	}

	public void ensureDownloadDir() {
		dir.mkdirs();
	}

	public String buildFileName(String contentDisposition, String url, String mimeType) {
		return URLUtil.guessFileName(url, contentDisposition, mimeType);
	}

	public Uri getDestinationUri(String fileName) {
		return Uri.fromFile(new File(dir, fileName));
	}
}
