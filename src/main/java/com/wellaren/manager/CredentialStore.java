package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumModule;

/** A forum user's stored sign-in, per module, in SharedPreferences. Setting null clears it. */
public class CredentialStore {
	private final SharedPreferences prefs;

	public CredentialStore(Context context) {
		prefs = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
	}

	public String getUserName(ForumModule module) {
		return prefs.getString("user_" + module.id, null);
	}

	public void setUserName(ForumModule module, String userName) {
		prefs.edit().putString("user_" + module.id, userName).apply();
	}

	public String getPassword(ForumModule module) {
		return prefs.getString("password_" + module.id, null);
	}

	public void setPassword(ForumModule module, String password) {
		prefs.edit().putString("password_" + module.id, password).apply();
	}
}
