package com.wellaren.model.forum;

/** A forum module: its server, and the config and signed-in user loaded from it. */
public class ForumModule {
	public final long id;
	public final String serverUrl;
	public ForumConfig config;
	public ForumUser user;

	public ForumModule(long id, String serverUrl) {
		this.id = id;
		this.serverUrl = serverUrl;
	}

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isGuestSearchEnabled() {
		return config != null && "1".equals(config.guestSearch);
	}

	public boolean canSendMessages() {
		return config != null && "1".equals(config.messagesEnabled);
	}

	public boolean canUseConversations() {
		return config != null && "1".equals(config.conversationsEnabled);
	}

	public boolean isPeopleDisabled() {
		return config != null && "1".equals(config.peopleDisabled);
	}
}
