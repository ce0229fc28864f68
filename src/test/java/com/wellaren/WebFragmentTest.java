/*
 * Drives the web module screen of MainActivity by calling the WebViewClient and WebChromeClient
 * that the fragment registered on its WebView, in place of real page events. Results are checked
 * through Robolectric shadows: loaded URLs, menu items, started intents, toasts and download
 * requests. Each test starts the activity on a module with start(id); module 1 loads LINK and
 * module 2 loads stored HTML against a base URL. next() consumes started intents one at a time in
 * order, so each tap that starts something is matched by one next().
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.myanmar.video.news.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.helper.AdBanner;
import com.wellaren.helper.LocaleHelper;
import com.wellaren.web.WebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/** The web module screen in MainActivity. */
public class WebFragmentTest extends AppCase {
	/**
	 * The URL that module 1 loads, and the URL that several flows expect the content to be
	 * reloaded to.
	 */
	private static final String LINK = "https://www.bbc.com/burmese";
	/**
	 * Set by each test from start(id); the helpers read it, so they only work after start.
	 */
	private MainActivity activity;

	/**
	 * Looked up on every call, so after controller.recreate() it returns the new activity's
	 * WebView.
	 */
	private WebView web() {
		return (WebView) activity.findViewById(R.id.web);
	}

	/**
	 * Calling this client's callbacks directly stands in for the page events a real WebView would
	 * raise.
	 */
	private WebViewClient client() {
		return shadowOf(web()).getWebViewClient();
	}

	/**
	 * The chrome client handles titles, progress and the file chooser.
	 */
	private WebChromeClient chrome() {
		return shadowOf(web()).getWebChromeClient();
	}

	/** A tapped link; one handed on leaves no page loading, so no page finishes after it. */
	private boolean tap(String url) {
		// True means the fragment handled the URL itself, by starting something or loading it;
		// false leaves the load to the WebView, as with about:blank.
		return client().shouldOverrideUrlLoading(web(), url);
	}

	private Intent next() {
		// Returns the oldest activity start recorded on the application and removes it, or null
		// when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertStarted(String action, String data) {
		// With nothing started this is null and the next line throws NullPointerException rather
		// than an assertion error.
		Intent intent = next();
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
	}

	/**
	 * For screens started by explicit component, which carry their target in the URL extra.
	 */
	private void assertStarted(Class<?> screen, String url) {
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("URL"));
	}

	@Test
	public void linkModuleLoadsItsUrlAndShowsTitles() {
		activity = start(1);
		assertEquals(LINK, shadowOf(web()).getLastLoadedUrl());
		// The only extra header sent with the load is Accept-Language for the app's locale.
		assertEquals(Collections.singletonMap("Accept-Language", LocaleHelper.getAcceptLanguage(app)),
				shadowOf(web()).getLastAdditionalHttpHeaders());
		// Before any page title arrives, the bar shows Video News.
		assertEquals("Video News", activity.getSupportActionBar().getTitle());
		chrome().onReceivedTitle(web(), "Today");
		// An empty page title is ignored, so the bar keeps Today.
		chrome().onReceivedTitle(web(), "");
		assertEquals("Today", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void storedHtmlModuleLoadsAgainstTheBaseUrlWithoutRefresh() {
		activity = start(2);
		assertEquals("http://wellaren_base", shadowOf(web()).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals(app.dataManager.getWeb(2).getData(), shadowOf(web()).getLastLoadDataWithBaseURL().data);
		// A stored page offers no refresh.
		assertFalse(menu(activity).findItem(R.id.menu_refresh).isVisible());
	}

	@Test
	public void toolbarFollowsHistoryLoadingAndTheme() {
		activity = start(1);
		Menu menu = menu(activity);
		// With no history, the back item is hidden.
		assertFalse(menu.findItem(R.id.menu_backward).isVisible());
		assertEquals(R.drawable.holo_light_navigation_back, shadowOf(menu.findItem(R.id.menu_backward).getIcon()).getCreatedFromResId());
		// Two history entries and a finished page make going back possible; the menu checks this
		// when the page finishes.
		shadowOf(web()).pushEntryToHistory(LINK);
		shadowOf(web()).pushEntryToHistory("https://www.bbc.com/burmese/news");
		client().onPageFinished(web(), "https://www.bbc.com/burmese/news");
		assertTrue(menu(activity).findItem(R.id.menu_backward).isVisible());
		menu(activity).performIdentifierAction(R.id.menu_backward, 0);
		assertEquals(1, shadowOf(web()).getGoBackInvocations());
		// After goBack, the shadow's history stands on the first entry, so back is hidden and
		// forward is shown.
		menu = menu(activity);
		assertFalse(menu.findItem(R.id.menu_backward).isVisible());
		assertTrue(menu.findItem(R.id.menu_forward).isVisible());
		menu.performIdentifierAction(R.id.menu_forward, 0);
		assertTrue(menu(activity).findItem(R.id.menu_backward).isVisible());

		// A page start marks the page as loading: cancel is shown in place of refresh until the
		// page finishes.
		client().onPageStarted(web(), LINK, null);
		menu = menu(activity);
		assertTrue(menu.findItem(R.id.menu_cancel).isVisible());
		assertFalse(menu.findItem(R.id.menu_refresh).isVisible());
		menu.performIdentifierAction(R.id.menu_cancel, 0);
		client().onPageFinished(web(), LINK);
		// Refresh on a loaded page calls reload once.
		menu(activity).performIdentifierAction(R.id.menu_refresh, 0);
		assertEquals(1, shadowOf(web()).getReloadInvocations());

		// With the theme's PrimaryBgColor set to DARK, rebuilding the menu swaps in the white
		// refresh icon.
		app.themeManager.theme.PrimaryBgColor = "DARK";
		activity.supportInvalidateOptionsMenu();
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu(activity).findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
	}

	@Test
	public void loadErrorShowsALocalPageAndRefreshLoadsTheContent() {
		activity = start(1);
		// A load error shows its description as a toast and loads a local page containing
		// page_not_found_desc.
		client().onReceivedError(web(), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", LINK);
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(web()).getLastLoadDataWithBaseURL().data.contains(app.getString(R.string.page_not_found_desc)));
		web().loadUrl("about:blank");
		// After an error, refresh loads the module URL again with loadUrl, so the reload count
		// stays 0.
		menu(activity).performIdentifierAction(R.id.menu_refresh, 0);
		assertEquals(LINK, shadowOf(web()).getLastLoadedUrl());
		assertEquals(0, shadowOf(web()).getReloadInvocations());
	}

	@Test
	public void progressBarFollowsThePage() {
		activity = start(1);
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.web_progress);
		// Below 100 the bar is shown with that value; at 100 it is hidden.
		chrome().onProgressChanged(web(), 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		chrome().onProgressChanged(web(), 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void linksToOtherAppsOpenThem() {
		activity = start(1);
		// Links the fragment hands to other apps return true and start an ACTION_VIEW intent with
		// the same URL.
		assertTrue(tap("https://www.bbc.com/burmese/index.xml/latest.rss"));
		assertStarted(Intent.ACTION_VIEW, "https://www.bbc.com/burmese/index.xml/latest.rss");
		assertTrue(tap("https://twitter.com/intent/tweet?url=x"));
		assertStarted(Intent.ACTION_VIEW, "https://twitter.com/intent/tweet?url=x");
		assertTrue(tap("market://details?id=com.example"));
		assertStarted(Intent.ACTION_VIEW, "market://details?id=com.example");
		// The wellaren.youtube: prefix becomes vnd.youtube: and the rest becomes VIDEO_ID:
		// wellaren.youtube:abc gives vnd.youtube:abc and VIDEO_ID abc.
		assertTrue(tap("wellaren.youtube:abc"));
		Intent video = next();
		assertEquals("vnd.youtube:abc", video.getDataString());
		assertEquals("abc", video.getStringExtra("VIDEO_ID"));
		assertTrue(tap("wtai://wp/mc;0912345"));
		assertStarted(Intent.ACTION_VIEW, "tel:0912345");
		assertTrue(tap("tel:0912345"));
		assertStarted(Intent.ACTION_DIAL, "tel:0912345");
		assertTrue(tap("mailto:news@example.com"));
		assertStarted(Intent.ACTION_SENDTO, "mailto:news@example.com");
		// No app takes it: a store search for its package.
		assertTrue(tap("intent://scan#Intent;scheme=zxing;package=com.example.scanner;end"));
		assertStarted(Intent.ACTION_VIEW, "market://search?q=pname:com.example.scanner");
		// Handed to the system with startActivityIfNeeded, which Robolectric doesn't record.
		assertTrue(tap("geo:16.8,96.1"));
		assertTrue(tap("geo:16.8,96.1"));
		assertTrue(tap("https://www.example.com/simple-loading.html"));
		// about:blank is the one URL here left for the WebView to load.
		assertFalse(tap("about:blank"));
		// None of the later taps recorded a start, so the queue is empty.
		assertNull(next());
	}

	@Test
	public void mediaLinksOpenThePlayers() {
		activity = start(1);
		// The wellaren.video: prefix is stripped and the remaining URL goes to
		// ExoMediaPlayerActivity.
		assertTrue(tap("wellaren.video:https://www.example.com/news.mp4"));
		assertStarted(com.wellaren.activity.ExoMediaPlayerActivity.class, "https://www.example.com/news.mp4");
		// Robolectric's media player shadow accepts only data sources given media info beforehand;
		// MediaInfo(1000, 0) gives the mp3 a duration of 1000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://www.example.com/news.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertTrue(tap("wellaren.audio:https://www.example.com/news.mp3"));
		assertEquals("com.wellaren.activity.MediaPlayerActivity", next().getComponent().getClassName());
		// Once the looper runs, the app's audio player is playing the stream and is not looping.
		idle();
		assertTrue(app.audioPlayer.player.isPlaying());
		assertFalse(app.audioPlayer.player.isLooping());
		// Plain links to a video or an image file open WebActionActivity rather than loading in
		// place.
		assertTrue(tap("https://www.example.com/clip.mp4"));
		assertStarted(com.wellaren.activity.WebActionActivity.class, "https://www.example.com/clip.mp4");
		assertTrue(tap("https://www.example.com/photo.jpg"));
		assertStarted(com.wellaren.activity.WebActionActivity.class, "https://www.example.com/photo.jpg");
	}

	@Test
	public void pageLinksOpenTheBrowserOrLoadInPlaceDuringARedirect() {
		activity = start(2);
		assertTrue(tap("http://wellaren_base/www.example.com/about.html"));
		assertStarted(com.wellaren.activity.WebBrowserActivity.class, "http:///www.example.com/about.html");
		assertTrue(tap("https://www.example.com/story.html"));
		assertStarted(com.wellaren.activity.WebBrowserActivity.class, "https://www.example.com/story.html");
		// Handing links to the browser starts no page load, so cancel stays hidden.
		activity.supportInvalidateOptionsMenu();
		assertFalse(menu(activity).findItem(R.id.menu_cancel).isVisible());

		// While a page is still loading, a new URL counts as a redirect: the fragment loads it in
		// place and starts nothing.
		client().onPageStarted(web(), "https://www.example.com/go", null);
		assertTrue(client().shouldOverrideUrlLoading(web(), "https://www.example.com/there"));
		assertEquals("https://www.example.com/there", shadowOf(web()).getLastLoadedUrl());
		assertNull(next());
	}

	/**
	 * Assumes the newest request has the largest id among those the query returns; with no rows
	 * the id stays 0.
	 */
	private static ShadowDownloadManager.ShadowRequest lastRequest(DownloadManager manager) {
		Cursor cursor = manager.query(new DownloadManager.Query());
		long id = 0;
		while (cursor.moveToNext()) {
			id = Math.max(id, cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
		}
		return shadowOf(shadowOf(manager).getRequest(id));
	}

	@Test
	public void downloadsNeedStoragePermission() {
		activity = start(1);
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Without storage permission, a file link asks for it (request code 123) and enqueues
		// nothing.
		assertTrue(tap("https://www.example.com/annual.pdf"));
		assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(0, shadowOf(manager).getRequestCount());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(tap("https://www.example.com/report.pdf"));
		// The title is the URL's last path segment, the MIME type follows the .pdf ending, and the
		// destination comes from downloadHelper for that file name.
		ShadowDownloadManager.ShadowRequest request = lastRequest(manager);
		assertEquals("report.pdf", request.getTitle());
		assertEquals("https://www.example.com/report.pdf", request.getDescription());
		assertEquals("application/pdf", request.getMimeType());
		assertEquals(app.downloadHelper.getDestinationUri("report.pdf"), request.getDestination());
		// With no active network set, the request allows both mobile and Wi-Fi, but not roaming.
		assertEquals(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
		assertFalse(request.getAllowedOverRoaming());
		assertEquals("Downloading: report.pdf", ShadowToast.getTextOfLatestToast());

		// With Wi-Fi as the active network, the next request allows only Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// The download listener path takes its MIME type from the argument passed to it, here for
		// a URL with no file ending.
		shadowOf(web()).getDownloadListener().onDownloadStart("https://www.example.com/get?id=7", "agent", null, "application/zip", 10);
		request = lastRequest(manager);
		assertEquals("application/zip", request.getMimeType());
		assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
	}

	@Test
	public void uploadAnswersThePageWithThePickedFileOrNull() {
		activity = start(1);
		// answers records each callback value in order and calls counts them.
		final Uri[][] answers = new Uri[2][];
		final int[] calls = new int[1];
		ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				answers[calls[0]++] = value;
			}
		};
		// Returning true claims the request and starts a chooser for a result.
		assertTrue(chrome().onShowFileChooser(web(), callback, null));
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// An OK result with data gives the callback a one-element array holding that Uri.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/photo.jpg")));
		assertEquals(Uri.parse("file:///sdcard/photo.jpg"), answers[0][0]);

		chrome().onShowFileChooser(web(), callback, null);
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		// Two cancels for one chooser still bring calls to only 2 across both choosers, so the
		// callback is answered once with null and the second cancel is ignored.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNull(answers[1]);
		assertEquals(2, calls[0]);
	}

	@Test
	public void pageScriptsShowToastsAndReadTheTheme() {
		activity = start(1);
		// The bridge is registered under the name WellaRen.
		WebFragment.JavascriptBridge bridge = (WebFragment.JavascriptBridge) shadowOf(web()).getJavascriptInterface("WellaRen");
		bridge.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// The default theme reports LIGHT.
		assertEquals("LIGHT", bridge.getDisplayTheme());
	}

	@Test
	public void commentSignInPagesReloadTheContent() {
		activity = start(1);
		CookieManager.getInstance().setCookie("http://disqus.com", "session=1");
		web().loadUrl("http://disqus.com/logout/");
		// When the Disqus logout page finishes, the cookies for disqus.com are removed, LINK is
		// loaded again and the history is cleared.
		client().onPageFinished(web(), "http://disqus.com/logout/");
		assertNull(CookieManager.getInstance().getCookie("http://disqus.com"));
		assertEquals(LINK, shadowOf(web()).getLastLoadedUrl());
		assertTrue(shadowOf(web()).wasClearHistoryCalled());

		web().loadUrl("http://disqus.com/next/login-success/");
		// A finished login-success page also reloads LINK.
		client().onPageFinished(web(), "http://disqus.com/next/login-success/");
		assertEquals(LINK, shadowOf(web()).getLastLoadedUrl());
		web().loadUrl("http://comment.example.com/");
		// A page start on another host also sends the view back to LINK, replacing the load of
		// comment.example.com.
		client().onPageStarted(web(), "http://comment.example.com/", null);
		assertEquals(LINK, shadowOf(web()).getLastLoadedUrl());
	}

	@Test
	public void adsAndAnalyticsFollowTheModuleSetting() {
		activity = start(1);
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.admob_web_toolbar);
		// Module 1 gets an AdBanner in the toolbar slot and records the Web screen once.
		assertTrue(ads.getChildAt(0) instanceof AdBanner);
		assertEquals(Collections.singletonList("Web"), app.analytics.screens);

		activity = start(2);
		// Module 2 gets no banner and adds no screen, so the list, shared across starts in the
		// app, keeps one entry.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admob_web_toolbar)).getChildCount());
		assertEquals(1, app.analytics.screens.size());
	}

	@Test
	public void savedStateIsRestoredAndPauseResumeReachTheWebView() {
		activity = start(1);
		assertTrue(tap("https://www.example.com/story.html"));
		// A second tap on the same story starts nothing, so only one start is queued.
		assertTrue(tap("https://www.example.com/story.html"));
		next();
		assertNull(next());
		// After pause and resume, tapping the same story starts it again.
		controller.pause();
		assertTrue(shadowOf(web()).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(web()).wasOnResumeCalled());
		assertTrue(tap("https://www.example.com/story.html"));
		assertEquals("https://www.example.com/story.html", next().getStringExtra("URL"));

		shadowOf(web()).pushEntryToHistory(LINK);
		shadowOf(web()).pushEntryToHistory("https://www.bbc.com/burmese/news");
		// After recreate, the new WebView loads the last history entry and can go back.
		activity = controller.recreate().get();
		idle();
		assertEquals("https://www.bbc.com/burmese/news", shadowOf(web()).getLastLoadedUrl());
		assertTrue(web().canGoBack());
	}
}
