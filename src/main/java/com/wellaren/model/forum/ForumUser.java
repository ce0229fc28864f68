package com.wellaren.model.forum;

import org.json.JSONObject;

/** The signed-in forum user as its server gives it. */
public class ForumUser {
	public String userName;
	public String avatarUrl;
	public long userId;

	public ForumUser(JSONObject json) {
		userName = json.optString("userName", null);
		avatarUrl = json.optString("avatarUrl", null);
		userId = json.optLong("userId");
	}
}
