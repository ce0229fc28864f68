package com.wellaren.manager;

import android.content.Context;

import com.wellaren.data.AdSettings;
import com.wellaren.data.Module;
import com.wellaren.data.Web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Reads the app's data file (assets/app.json): the theme and the modules in their order. */
public class DataManager {
	public final List<Module> modules = new ArrayList<Module>();
	public final JSONObject theme;

	public DataManager(Context context) {
		try {
			InputStream in = context.getAssets().open("app.json");
			JSONObject root = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			theme = root.getJSONObject("theme");
			JSONArray list = root.getJSONArray("modules");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Module module = new Module();
				module.id = item.getLong("id");
				module.guid = item.getString("guid");
				module.type = item.getString("type");
				module.title = item.getString("title");
				module.serverUrl = item.optString("serverUrl", null);
				JSONObject web = item.optJSONObject("web");
				if (web != null) {
					module.web = new Web(web.getString("type"), web.getString("data"));
				}
				module.adSettings = new AdSettings();
				module.adSettings.IsShowAd = item.optBoolean("IsShowAd");
				modules.add(module);
			}
		} catch (Exception ex) {
			throw new IllegalStateException("The data file can't be read", ex);
		}
	}

	public Module getModule(long id) {
		for (Module module : modules) {
			if (module.id == id) {
				return module;
			}
		}
		return null;
	}

	public Web getWeb(long id) {
		return getModule(id).web;
	}
}
