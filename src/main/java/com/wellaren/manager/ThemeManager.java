package com.wellaren.manager;

import org.json.JSONObject;

/** The app's theme from the data file. */
public class ThemeManager {
	public enum ThemeMode {
		DARK, LIGHT
	}

	public static class Theme {
		/** "DARK" or "LIGHT". */
		public String PrimaryBgColor;
		/** A colour that Color.parseColor accepts. */
		public String ActionBarBgColor;
	}

	public final Theme theme = new Theme();

	public ThemeManager(JSONObject json) {
		theme.PrimaryBgColor = json.optString("PrimaryBgColor", "LIGHT");
		theme.ActionBarBgColor = json.optString("ActionBarBgColor", "#FFFFFF");
	}

	public ThemeMode getTheme() {
		return "DARK".equals(theme.PrimaryBgColor) ? ThemeMode.DARK : ThemeMode.LIGHT;
	}
}
