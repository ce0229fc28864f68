package com.wellaren.data;

/** One module of the app's data file: a "Web" module has a web, a "Forum" module a server URL. */
public class Module {
	public long id;
	public String guid;
	public String type;
	public String title;
	public Web web;
	public String serverUrl;
	public AdSettings adSettings;

	public String getGuid() {
		return guid;
	}
}
