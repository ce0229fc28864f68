package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.myanmar.video.news.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.util.BackgroundTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import forum.server.ForumServer;

/** The forum account screen in MainActivity against the forum server stand-in. */
public class ForumAccountTest extends AppCase {
	private ForumServer server;
	private MainActivity activity;

	@Before
	public void startServer() throws Exception {
		server = new ForumServer();
		server.config.put("signUpEnabled", "1").put("guestPeopleAccess", "1").put("guestSearch", "0")
				.put("messagesEnabled", "1").put("conversationsEnabled", "0").put("peopleDisabled", "0");
		server.addUser("mya", "secret", server.url() + "mya.png");
		app.dataManager.getModule(3).serverUrl = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ForumModule module() {
		return app.forumRepository.getModule(3);
	}

	/** Starts the forum module and waits until its cards are shown. */
	private void open() throws Exception {
		activity = start(3);
		waitFor(() -> card(R.id.card_forum).getVisibility() == View.VISIBLE);
	}

	/** Credentials as a sign-in stores them. */
	private void storeCredentials() {
		app.credentialStore.setUserName(module(), "mya");
		app.credentialStore.setPassword(module(), "secret");
	}

	private void openSignedIn() throws Exception {
		storeCredentials();
		open();
	}

	private ViewGroup card(int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	private void click(int cardId, String label) {
		click(card(cardId), label);
	}

	private static void click(ViewGroup card, String label) {
		for (int i = 0; i < card.getChildCount(); i++) {
			View row = card.getChildAt(i);
			if (texts(row).contains(label)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(label + " not in " + texts(card));
	}

	private static void signIn(Activity screen, String userName, String password) {
		((EditText) screen.findViewById(R.id.user_name)).setText(userName);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.sign_in_button).performClick();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void guestCardShowsAfterTheLoad() throws Exception {
		// Holds the one worker thread, so the load waits behind it.
		final CountDownLatch gate = new CountDownLatch(1);
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				try {
					gate.await();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
				return null;
			}
		}.execute();
		activity = start(3);
		assertEquals(View.GONE, card(R.id.card_account).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
		gate.countDown();
		waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);

		assertEquals(Arrays.asList("Account", "Sign in", "", "Sign up", ""), texts(card(R.id.card_account)));
		assertEquals(Uri.parse("res:///" + R.drawable.default_avatar_light),
				((SimpleDraweeView) activity.findViewById(R.id.card_header_ico)).getController());
		assertEquals(Arrays.asList("Forum", "People", "", "Statistics", ""), texts(card(R.id.card_forum)));
	}

	@Test
	public void guestRowsFollowTheServerConfig() throws Exception {
		server.config.put("signUpEnabled", "0").put("guestPeopleAccess", "0");
		open();
		assertEquals(Arrays.asList("Account", "Sign in", ""), texts(card(R.id.card_account)));
		assertEquals(Arrays.asList("Forum", "Statistics", ""), texts(card(R.id.card_forum)));
	}

	@Test
	public void signInShowsTheUser() throws Exception {
		open();
		click(R.id.card_account, "Sign in");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent signIn = started.intent;
		assertEquals(ForumSignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(3, started.requestCode);
		assertEquals(3L, signIn.getLongExtra("ARG_MODULE_ID", 0));
		Activity screen = Robolectric.buildActivity(ForumSignInActivity.class, signIn).setup().get();
		signIn(screen, "mya", "secret");
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("secret", app.credentialStore.getPassword(module()));

		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
		waitFor(() -> texts(card(R.id.card_account)).contains("mya"));
		assertEquals(Arrays.asList("mya", "Messages", "", "Profile", "", "Sign out", ""), texts(card(R.id.card_account)));
		assertEquals(Uri.parse(server.url() + "mya.png"),
				((SimpleDraweeView) activity.findViewById(R.id.card_header_ico)).getController());
	}

	@Test
	public void badSignInIsRefusedWithAMessage() throws Exception {
		Activity screen = Robolectric.buildActivity(ForumSignInActivity.class,
				new Intent(app, ForumSignInActivity.class).putExtra("ARG_MODULE_ID", 3L)).setup().get();
		signIn(screen, "mya", "");
		assertEquals(app.getString(R.string.sign_in_empty), ShadowToast.getTextOfLatestToast());

		signIn(screen, "mya", "wrong");
		waitFor(() -> app.getString(R.string.sign_in_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(app.forumRepository.hasSession());
		assertNull(app.credentialStore.getUserName(module()));
	}

	@Test
	public void loadSignsInAgainWithStoredCredentials() throws Exception {
		openSignedIn();
		assertTrue(module().isSignedIn());
		assertEquals("mya", texts(card(R.id.card_account)).get(0));
	}

	@Test
	public void loadShowsTheGuestCardWhenTheServerIsDown() throws Exception {
		storeCredentials();
		server.stop();
		open();
		assertEquals(Arrays.asList("Account", "Sign in", ""), texts(card(R.id.card_account)));
		assertEquals(Arrays.asList("Forum", "Statistics", ""), texts(card(R.id.card_forum)));
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		open();
		click(R.id.card_account, "Sign up");
		IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ForumSignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
		assertEquals(7, signUp.requestCode);

		storeCredentials();
		activity.refreshAccount();
		waitFor(() -> texts(card(R.id.card_account)).contains("Messages"));
		click(R.id.card_account, "Messages");
		Intent messages = nextStarted();
		assertEquals(ForumMessageActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals(3L, messages.getLongExtra("ARG_MODULE_ID", 0));
		click(R.id.card_account, "Profile");
		Intent profile = nextStarted();
		assertEquals(ForumProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("mya", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals(1L, profile.getLongExtra("ARG_USER_ID", 0));
		click(R.id.card_forum, "People");
		assertEquals("com.wellaren.activity.forum.ForumPeopleActivity", nextStarted().getComponent().getClassName());
		click(R.id.card_forum, "Statistics");
		assertEquals(3L, nextStarted().getLongExtra("ARG_MODULE_ID", 0));
	}

	@Test
	public void signOutAsksAndEndsTheSession() throws Exception {
		openSignedIn();
		String cookie = app.forumRepository.sessionCookies;
		click(R.id.card_account, "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("mya", app.credentialStore.getUserName(module()));
		assertTrue(module().isSignedIn());

		click(R.id.card_account, "Sign out");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sign_out_prompt), shadowOf(prompt).getMessage());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> texts(card(R.id.card_account)).contains("Sign in"));
		assertNull(app.credentialStore.getUserName(module()));
		assertNull(app.credentialStore.getPassword(module()));
		assertNull(app.forumRepository.session);
		// The server ended the old session.
		app.forumRepository.sessionCookies = cookie;
		try {
			app.forumRepository.loadUser(3);
			throw new AssertionError("the old session still works");
		} catch (java.io.IOException expected) {
		}
	}

	@Test
	public void signOutInAnotherScreenEndsTheSession() throws Exception {
		storeCredentials();
		ForumProfileActivity host = Robolectric.setupActivity(ForumProfileActivity.class);
		ForumAccountFragment fragment = new ForumAccountFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", 3);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		waitFor(() -> module().isSignedIn() && texts(host.findViewById(R.id.card_account)).contains("Sign out"));
		click((ViewGroup) host.findViewById(R.id.card_account), "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> app.forumRepository.session == null);
		assertNull(app.credentialStore.getUserName(module()));
	}

	@Test
	public void refreshNeverRunsTwoLoads() throws Exception {
		open();
		Object first = loadTask();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		Object second = loadTask();
		assertNotSame(first, second);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertSame(second, loadTask());
		waitFor(() -> ((BackgroundTask) second).status == BackgroundTask.Status.FINISHED);
	}

	private Object loadTask() throws Exception {
		java.lang.reflect.Field field = activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getDeclaredField("loadTask");
		field.setAccessible(true);
		return field.get(activity.getSupportFragmentManager().findFragmentById(R.id.container));
	}

	@Test
	public void searchShowsForGuestsWhenAllowedAndSubmits() throws Exception {
		open();
		assertFalse(menu(activity).findItem(R.id.menu_search).isVisible());

		server.config.put("guestSearch", "1");
		module().config = null;
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> module().config != null && menu(activity).findItem(R.id.menu_search).isVisible());
		Menu menu = menu(activity);
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery("news", true);
		Intent search = nextStarted();
		assertEquals(ForumSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(3L, search.getLongExtra("ARG_MODULE_ID", 0));
		assertEquals("news", search.getStringExtra("ARG_SEARCH_QUERY"));

		app.themeManager.theme.ActionBarBgColor = "#0D47A1";
		activity.supportInvalidateOptionsMenu();
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu(activity).findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
	}

	@Test
	public void themeChoosesDarkOrLightLayouts() throws Exception {
		app.themeManager.theme.PrimaryBgColor = "DARK";
		open();
		TextView title = (TextView) activity.findViewById(R.id.card_header_title);
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		assertEquals(Uri.parse("res:///" + R.drawable.default_avatar_dark),
				((SimpleDraweeView) activity.findViewById(R.id.card_header_ico)).getController());
		assertEquals(app.getColor(R.color.theme_dark_title), ((TextView) activity.findViewById(R.id.row_label)).getCurrentTextColor());

		app.themeManager.theme.PrimaryBgColor = "dark";
		open();
		assertEquals(app.getColor(R.color.theme_light_title), ((TextView) activity.findViewById(R.id.card_header_title)).getCurrentTextColor());
		assertEquals(app.getColor(R.color.theme_light_title), ((TextView) activity.findViewById(R.id.row_label)).getCurrentTextColor());
	}
}
