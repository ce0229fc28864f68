package com.wellaren.model.forum;

import org.json.JSONObject;

/** A forum's config as its server gives it: each flag "1" (on) or "0" (off). */
public class ForumConfig {
	public String signUpEnabled;
	public String guestPeopleAccess;
	public String guestSearch;
	public String messagesEnabled;
	public String conversationsEnabled;
	public String peopleDisabled;

	public ForumConfig(JSONObject json) {
		signUpEnabled = json.optString("signUpEnabled", null);
		guestPeopleAccess = json.optString("guestPeopleAccess", null);
		guestSearch = json.optString("guestSearch", null);
		messagesEnabled = json.optString("messagesEnabled", null);
		conversationsEnabled = json.optString("conversationsEnabled", null);
		peopleDisabled = json.optString("peopleDisabled", null);
	}
}
