package com.wellaren.helper;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics service, which can't be had here: records and logs each screen. */
public class Analytics {
	public final List<String> screens = new ArrayList<String>();

	public void trackScreen(String name) {
		screens.add(name);
		Log.i("Analytics", "screen " + name);
	}
}
