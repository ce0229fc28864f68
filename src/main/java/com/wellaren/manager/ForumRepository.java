package com.wellaren.manager;

import com.wellaren.model.forum.ForumConfig;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.model.forum.ForumUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Talks JSON over HTTP to each forum module's server (its URL in the data file). The server's
 * session cookie is kept in sessionCookies and sent with every later request.
 */
public class ForumRepository {
	public String session;
	public String sessionCookies;
	private final DataManager dataManager;
	private final Map<Long, ForumModule> modules = new HashMap<Long, ForumModule>();
	private ForumModule lastModule;

	public ForumRepository(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/** The one ForumModule of this id; it becomes the module that login signs in to. */
	public synchronized ForumModule getModule(long moduleId) {
		ForumModule module = modules.get(moduleId);
		if (module == null) {
			module = new ForumModule(moduleId, dataManager.getModule(moduleId).serverUrl);
			modules.put(moduleId, module);
		}
		lastModule = module;
		return module;
	}

	public void loadConfig(long moduleId) throws IOException, JSONException {
		ForumModule module = getModule(moduleId);
		module.config = new ForumConfig(request(module, "config", null));
	}

	public boolean hasSession() {
		return session != null;
	}

	/** Signs in to the forum of the module last asked for; bad or missing credentials throw. */
	public void login(String userName, String password) throws IOException, JSONException {
		if (userName == null || password == null) {
			throw new IOException("No credentials");
		}
		JSONObject body = new JSONObject().put("userName", userName).put("password", password);
		session = request(lastModule, "login", body).getString("session");
	}

	public void loadUser(long moduleId) throws IOException, JSONException {
		ForumModule module = getModule(moduleId);
		module.user = new ForumUser(request(module, "user", null));
	}

	/** Ends the session on the server; whether it agreed. */
	public boolean logout(long moduleId) {
		try {
			request(getModule(moduleId), "logout", new JSONObject());
			return true;
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			return false;
		}
	}

	/** GETs the path, or POSTs the body when there is one, and returns the JSON answer. */
	private JSONObject request(ForumModule module, String path, JSONObject body) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(module.serverUrl + path).openConnection();
		try {
			if (sessionCookies != null) {
				connection.setRequestProperty("Cookie", sessionCookies);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(path + ": HTTP " + connection.getResponseCode());
			}
			String cookie = connection.getHeaderField("Set-Cookie");
			if (cookie != null) {
				sessionCookies = cookie.split(";")[0];
			}
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			connection.disconnect();
		}
	}
}
