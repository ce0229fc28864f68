/*
 * Shows one Web record in a WebView, either a URL or inline HTML, with toolbar navigation, file
 * upload, downloads and scheme-based routing of tapped links. onCreate looks up the record and
 * module by the "ModuleId" argument. onViewCreated configures the WebView, attaches
 * AppWebChromeClient and AppWebViewClient, and loads the content unless saved state is restored.
 * The flags isPageFinished and isRedirecting are written by the view client's callbacks and read
 * by onPrepareOptionsMenu, which picks refresh or cancel; needsReload is set by onReceivedError
 * and consumed by the refresh item. File chooser callbacks stored by the chrome client are
 * answered and cleared in onActivityResult under request code 1.
 */
package com.wellaren.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.wellaren.activity.ExoMediaPlayerActivity;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.activity.WebActionActivity;
import com.wellaren.activity.WebBrowserActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.data.Web;
import com.wellaren.helper.AdBanner;
import com.wellaren.helper.LocaleHelper;
import com.wellaren.manager.ErrorReporter;
import com.wellaren.manager.ThemeManager;
import com.wellaren.util.MimeTypeHelper;
import com.wellaren.util.UriPathResolver;
import com.myanmar.video.news.R;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public final class WebFragment extends Fragment {
	/**
	 * Starts true so refresh is offered before the first load; onPageStarted clears it, as does
	 * shouldOverrideUrlLoading whenever it leaves a URL to the WebView, and onPageFinished sets it
	 * again unless a redirect is in progress.
	 */
	boolean isPageFinished = true;
	/**
	 * Set by shouldOverrideUrlLoading when a URL arrives before the current page finished;
	 * onPageFinished resets it.
	 */
	boolean isRedirecting = false;
	/**
	 * True after onReceivedError has replaced the page with local error HTML. Refresh then reloads
	 * the record's own content, because webView.reload() would only reload the error page.
	 */
	private boolean needsReload;
	private Web web;
	private WebView webView;
	private String baseUrl = "http://wellaren_base";
	/**
	 * The last URL to get past the early checks in shouldOverrideUrlLoading; the same URL again is
	 * dropped until onResume clears it.
	 */
	private String lastUrl;
	private ProgressBar progressBar;
	/**
	 * Callback from the single-Uri openFileChooser variants; the array form below comes from
	 * onShowFileChooser. onActivityResult answers whichever is set and clears both.
	 */
	private ValueCallback<Uri> filePathCallback;
	private ValueCallback<Uri[]> filePathArrayCallback;
	private Long moduleId;
	private Module module;
	private ViewGroup adContainer;
	private AdBanner adView;
	private ApplicationContext appContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast requires the application class to be ApplicationContext; its dataManager, adManager
		// and helpers are used throughout.
		this.appContext = (ApplicationContext)this.getActivity().getApplicationContext();
		
		// Bundle.getLong yields 0 when the key is missing, so the lookups below then use id 0.
		moduleId = this.getArguments().getLong("ModuleId");
		this.web = appContext.dataManager.getWeb(moduleId);
		this.module = appContext.dataManager.getModule(moduleId);
		
		// Needs an AppCompatActivity host; the title stays the app name until onReceivedTitle
		// supplies the page title.
		final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		// Without this the options menu callbacks below are never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		View rootView = inflater.inflate(R.layout.web_toolbar, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// All setup shares one try, so an exception is reported and every step after the failing
		// one is skipped, for example the content load or the ad.
		try {
			progressBar = (ProgressBar) view.findViewById(R.id.web_progress);
			progressBar.setMax(100);

			webView = (WebView) view.findViewById(R.id.web);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				webView.getSettings().setDomStorageEnabled(true);
			}
			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setSavePassword(false);
			// JavaScript is on so page scripts can use the bridge registered below; form and
			// password saving, zoom, plugins, extra windows and geolocation are all turned off.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
			webView.getSettings().setUserAgentString(appContext.userAgent);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setPluginState(PluginState.OFF);
			webView.getSettings().setSupportMultipleWindows(false);
			webView.getSettings().setLoadWithOverviewMode(false);
			webView.getSettings().setGeolocationEnabled(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.getSettings().setDisplayZoomControls(false);
			}
			webView.getSettings().setUseWideViewPort(false);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// The chrome client drives the progress bar, title and file chooser; the view client
			// decides where each tapped URL goes.
			webView.setWebChromeClient(new AppWebChromeClient((AppCompatActivity)getActivity()));
			webView.setWebViewClient(new AppWebViewClient());
			webView.setFocusableInTouchMode(true);
			webView.setFocusable(true);
			webView.setHorizontalScrollBarEnabled(false);
			// Gives the WebView focus on each press and release so page inputs can take keyboard
			// focus; returning false leaves the touch to the WebView's own handling.
			webView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_DOWN:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {

					// Before Gingerbread the download goes to whatever activity views the URL;
					// later versions use DownloadManager.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
						Intent intent;
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
					else
					{
						String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
						// Without storage write permission the request is made under code 123 and
						// this download is not queued.
						if (EasyPermissions.hasPermissions(getActivity(), perms)) 
						{
							appContext.downloadHelper.ensureDownloadDir();
	
							DownloadManager dm;
							dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
	
							Request req = new Request(Uri.parse(url));
							// The name comes from the URL and MIME type only; no content
							// disposition is passed.
							String filename = appContext.downloadHelper.buildFileName(null, url, mimetype);
							req.setDestinationUri(appContext.downloadHelper.getDestinationUri(filename));
							
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
							}else{
								req.setShowRunningNotification(true);
							}
	
							// On Wi-Fi the download is limited to Wi-Fi; otherwise mobile or Wi-Fi
							// may be used, never roaming.
							if (appContext.connectivity.isWifi()){
								req.setAllowedNetworkTypes(Request.NETWORK_WIFI);
							}
							else{
								req.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
							}
							req.setAllowedOverRoaming(false);
							req.setTitle(filename);
							req.setDescription(url);
							req.setMimeType(mimetype);
							dm.enqueue(req);
							Toast.makeText(appContext, getString(R.string.downloading) + ": " + filename, Toast.LENGTH_LONG).show();
						} 
						else 
						{
							EasyPermissions.requestPermissions(getActivity(), 123, perms);
						}
					}
				}
			});
			// Exposed to page scripts as window.WellaRen. Only the methods annotated with
			// @JavascriptInterface are callable from JavaScript on API 17 and above.
			webView.addJavascriptInterface(new JavascriptBridge(getActivity()), "WellaRen");

			// Accept third party cookies
			try {
				// The sync manager must exist before syncing; third-party cookies are accepted
				// only from Lollipop on, where the per-WebView switch exists.
				CookieSyncManager.createInstance(getActivity());
				CookieManager cookieManager = CookieManager.getInstance();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					cookieManager.setAcceptThirdPartyCookies(webView, true);
				}
				CookieSyncManager.getInstance().sync();
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}

			// Read saved state or load url
			if (savedInstanceState != null)
			{
				// Restores history and current page saved by onSaveInstanceState, so no fresh load
				// happens.
				webView.restoreState(savedInstanceState);
			}
			else
			{
				// A "Link" record holds a URL loaded with an Accept-Language header; any other
				// type holds HTML rendered against baseUrl.
				if (web.getType().equals("Link")) {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Accept-Language", LocaleHelper.getAcceptLanguage(appContext));   
					webView.loadUrl(web.getData(), extraHeaders);
				} else {
					webView.loadDataWithBaseURL(baseUrl, web.getData(), "text/html", "UTF-8", "");
				}

				needsReload = false;
			}
			

			// The banner and the "Web" screen tracking both happen only when the module's ad
			// settings allow ads.
			if (this.appContext.adManager.getAdSettings(module.getGuid()).IsShowAd)
			{
				this.adContainer = (ViewGroup) getView().findViewById(R.id.admob_web_toolbar);
	
				// The banner object is kept in a field, so a recreated view reuses it.
				if (this.adView == null)
					this.adView = new AdBanner(getActivity());
	
				this.adView.show(this.adContainer);
	
				appContext.analytics.trackScreen("Web");
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			// WebView.onPause is public only from Honeycomb; earlier versions invoke it by
			// reflection and only print failures.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			} else {

				try {
					Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		// Cleared so a link that launched another activity can be followed again after returning.
		lastUrl = null; // This is for "Block multiple URI load" patch in shouldOverrideUrlLoading()
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			} else {
				try {
					Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
					.invoke(webView, (Object[]) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}


		// Unlike onCreate, this cast needs the host to be MainActivity itself.
		final ActionBar actionBar = ((MainActivity) getActivity())
				.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// After an error the record's own content is loaded again; otherwise a "Link" reloads the
		// current page, and inline HTML is re-rendered from the record because it has no URL to
		// reload.
		case R.id.menu_refresh:
			if (needsReload) {
				if (web.getType().equals("Link")) {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Accept-Language", LocaleHelper.getAcceptLanguage(appContext));   
					webView.loadUrl(web.getData(), extraHeaders);
				} else {
					webView.loadDataWithBaseURL(baseUrl, web.getData(), "text/html", "UTF-8", "");
				}
				needsReload = false;
			} else {
				if (web.getType().equals("Link")) {
					webView.reload();
				} else {
					webView.loadDataWithBaseURL(baseUrl, web.getData(), "text/html", "UTF-8", "");
				}
			}
			// Each item invalidates the menu so onPrepareOptionsMenu recomputes which items show.
			getActivity().supportInvalidateOptionsMenu();
			break;
		case R.id.menu_forward:
			webView.goForward();
			getActivity().supportInvalidateOptionsMenu();
			break;
		case R.id.menu_backward:
			webView.goBack();
			getActivity().supportInvalidateOptionsMenu();
			break;
		case R.id.menu_cancel:
			webView.stopLoading();
			getActivity().supportInvalidateOptionsMenu();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.web_fragment_option_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		
		// Back and forward appear only when the WebView history allows that step.
		if (webView != null && webView.canGoBack())
			menu.findItem(R.id.menu_backward).setVisible(true);
		else
			menu.findItem(R.id.menu_backward).setVisible(false);
		
		if (webView != null && webView.canGoForward())
			menu.findItem(R.id.menu_forward).setVisible(true);
		else
			menu.findItem(R.id.menu_forward).setVisible(false);
		// Cancel shows while a page loads or redirects, refresh otherwise.
		if (isPageFinished && !isRedirecting) {
			menu.findItem(R.id.menu_cancel).setVisible(false);
			menu.findItem(R.id.menu_refresh).setVisible(true);
		} else {
			menu.findItem(R.id.menu_cancel).setVisible(true);
			menu.findItem(R.id.menu_refresh).setVisible(false);
		}

		MenuItem refresh = menu.findItem(R.id.menu_refresh);
		MenuItem cancel = menu.findItem(R.id.menu_cancel);
		MenuItem forward = menu.findItem(R.id.menu_forward);
		MenuItem back = menu.findItem(R.id.menu_backward);

		// Icons follow the theme so they contrast with a dark or light toolbar.
		if (appContext.themeManager.getTheme() == ThemeManager.ThemeMode.DARK) {
			refresh.setIcon(R.drawable.ic_refresh_white_24dp);
			cancel.setIcon(R.drawable.holo_dark_navigation_cancel);
			forward.setIcon(R.drawable.holo_dark_navigation_forward);
			back.setIcon(R.drawable.holo_dark_navigation_back);
		} else {
			refresh.setIcon(R.drawable.ic_refresh_black_24dp);
			cancel.setIcon(R.drawable.holo_light_navigation_cancel);
			forward.setIcon(R.drawable.holo_light_navigation_forward);
			back.setIcon(R.drawable.holo_light_navigation_back);
		}

		// For inline HTML this hides refresh even after the step above showed it; for example a
		// finished inline page ends with neither refresh nor cancel visible.
		if (web.getType().equals("Link"))
			refresh.setVisible(isPageFinished && !isRedirecting);
		else
			refresh.setVisible(false);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves WebView history into the bundle for restoreState in onViewCreated.
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Methods page scripts can call through the "WellaRen" object.
	 */
	public final class JavascriptBridge {
		/**
		 * Context used only for the toasts shown on behalf of the page.
		 */
		Context context;

		/** Instantiate the interface and set the context */
		JavascriptBridge(Context c) {
			context = c;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			// Shows whatever text the page passes, as a short toast.
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
		
		@JavascriptInterface
		public String getDisplayTheme() {
			// Hands page scripts the current theme's PrimaryBgColor string.
			return appContext.themeManager.theme.PrimaryBgColor;
		}
	}

	/**
	 * Feeds page progress and title into the fragment's views and opens a system chooser for page
	 * file inputs.
	 */
	class AppWebChromeClient extends WebChromeClient {
		private ProgressBar progressView;
		private AppCompatActivity activity;
		private ApplicationContext appContext;
		private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		public AppWebChromeClient(AppCompatActivity activity) {
			this.activity = activity;
			this.appContext = (ApplicationContext)this.activity.getApplicationContext();
		}
		
		// file upload callback (hidden method)
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// Stores the callback for onActivityResult; the chooser is started from the fragment,
			// so the result returns there under request code 1.
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		// file upload callback (hidden method)
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			// The accept type is ignored; every file type is offered.
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		// file upload callback (hidden method)
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			// Accept type and capture are both ignored; the chooser is the same as in the other
			// variants.
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		// file upload callback (public method)
		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// The parameter shadows the fragment field of the same name, so the array callback
			// goes to filePathArrayCallback. Returning true tells WebView this code will answer
			// the callback; the chooser params are ignored.
			filePathArrayCallback = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			return true;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Created once and reused for every video load.
			if (progressView == null) {
				progressView = new ProgressBar(appContext);
			}
			return progressView;
		}
		
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// For example progress 40 shows the bar at 40; at 100 the bar hides and resets to 0
			// for the next page.
			if (progress < 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
			} else {
				progressBar.setVisibility(View.GONE);
				progressBar.setProgress(0);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			try {
				// Empty titles are skipped so the bar keeps its previous title; exceptions, such
				// as calls after the fragment detached, are reported.
				if (!TextUtils.isEmpty(title))
					((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle(title);
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
	}

	class AppWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Shows the error text, marks the content for a full reload on refresh, and replaces
			// the page with local error HTML built from string resources.
			Toast.makeText(appContext, description, Toast.LENGTH_SHORT).show();
			needsReload = true;

			webView.loadDataWithBaseURL(baseUrl,
					"<html><head>"
							+ "<meta charset=\"utf-8\"> <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"> <title>"
							+ WebFragment.this.getString(R.string.page_not_found)
							+ "</title> <style type=\"text/css\"> body{"
							+ "padding-top:40px;background-color:#F7F7F7;-webkit-font-smoothing:antialiased;font-style:normal;font-family:sans-serif}"
							+ " .material404{background-color:#757575;box-shadow:0px 4px 6px rgba(187, 187, 187, 1);padding:25px;} .container{width:95%;vertical-align:middle;} "
							+ "div.material404 h1{color:#FFFFFF;font-size:1.75em;} div.material404 p{color:#FFFFFF;font-size:1.4em;}"
							+ " @media only screen and (min-width : 990px) { .container{width:80%;}"
							+ "div.material404 h1{color:#FFFFFF;font-size:3em;}div.material404 p{color:#FFFFFF;font-size:2.0em;} } </style> </head>"
							+ " <body> <center> <div class=\"container\"> <center><div class=\"material404\"><h1>"
							+ WebFragment.this.getString(R.string.page_not_found)
							+ "</h1> <br /> <p>"
							+ WebFragment.this.getString(R.string.page_not_found_desc)
							+ "<br></p></div></center> <br /> </div> </center> </body> </html>",
					"text/html", "UTF-8", "");
		}

		/**
		 * Returning true means the URL was handled outside or dropped; false lets this WebView
		 * load it. Handlers run in order: loading page, RSS, share and comment links, repeats,
		 * store, YouTube, video, audio, base-relative links, WTAI, tel, about, mailto, redirects,
		 * other schemes, then http(s) by MIME type.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL intercepted while a page loads counts as a redirect. Only a URL left to this
			// WebView (return false) marks the page loading, since one handed on or dropped loads
			// nothing here. The order of the checks below decides which handler wins.
			if (!isPageFinished) {
				isRedirecting = true;
			}

			// Ignore the simple loading page
			if (url.endsWith("simple-loading.html")) {
				return true;
			}

			// RSS feed links go to an outside viewer.
			if (url.endsWith("/latest.rss"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}

			if (url.contains("//redirect.disqus.com")
					|| url.startsWith("https://www.facebook.com/sharer.php")
					|| url.startsWith("https://twitter.com/intent/tweet?url=")
					|| url.equals("http://disqus.com/")
					|| url.equals("http://disqus.com/account/")
					|| url.startsWith("http://docs.disqus.com/kb")) {
				String url2 = url;
				if (url2.startsWith("//")) {
					url2 = "http:" + url2;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
				startActivity(intent);
				return true;
			}

			if (url == null)
				return false;

			// Block multiple URI load
			if (lastUrl != null && lastUrl.equals(url))
				return true;
			else
				lastUrl = url;

			// From here a URL repeated back to back is dropped. Any exception below is reported
			// and falls through to the generic ACTION_VIEW attempt at the end.
			try {
				// Store links go to whatever app handles market URIs.
				if (url != null && url.startsWith("market://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}

				try
				{
					// Play YouTube Video using native player
					final String prefix = "wellaren.youtube:";
					// Example: "wellaren.youtube:abc" opens "vnd.youtube:abc" with VIDEO_ID "abc". A
					// bare prefix with no id falls through to the later handlers.
					if (url.startsWith(prefix) && url.length() > prefix.length()) {
						String id = url.substring(prefix.length());
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
						intent.putExtra("VIDEO_ID", id);
						startActivity(intent);
						return true;
					}
				}catch (Exception ex)
				{
					ErrorReporter.report(ex);
				}

				// Play video in the app's media player
				try
				{
					final String prefix = "wellaren.video:";
					if (url.startsWith(prefix)) {
						String videoUrl = url.replace(prefix, "");

						try {
							Intent intent = new Intent(appContext, ExoMediaPlayerActivity.class);
							intent.putExtra("URL", videoUrl);
							appContext.startActivity(intent);
						} catch (Exception ex) {
							ErrorReporter.report(ex);
						}

						return true;
					}
				}catch (Exception ex)
				{
					ErrorReporter.report(ex);
				}

				// Play sound in the app's media player
				try
				{
					final String prefix = "wellaren.audio:";
					if (url.startsWith(prefix)) {
						String audioUrl = url.replace(prefix, "");

						try {
							// The shared audio player gets the URL as both arguments and no
							// repeat; MediaPlayerActivity is then opened to show it.
							appContext.audioPlayer.play(audioUrl,audioUrl);
							appContext.audioPlayer.setRepeat(false);

							Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
							startActivity(intent);
						} catch (Exception ex) {
							ErrorReporter.report(ex);
						}

						return true;
					}
				}catch (Exception ex)
				{
					ErrorReporter.report(ex);
				}

				try
				{
					// Links relative to the local base URL open in the browser
					if (url.startsWith(baseUrl)) {
						Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
						intent.putExtra("URL", url.replace(baseUrl, "http://"));
						getActivity().startActivity(intent);
						return true;
					}
				}catch (Exception ex)
				{
					ErrorReporter.report(ex);
				}

				try
				{
					// WTAI make-call links
					final String wtaiPrefix = "wtai://wp/";
					if (url.startsWith(wtaiPrefix)) {
						if (url.startsWith(wtaiPrefix + "mc;")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
									+ url.substring(wtaiPrefix.length() + 3)));
							appContext.startActivity(intent);
							return true;
						}
					}
				}catch (Exception ex)
				{
					ErrorReporter.report(ex);
					// On failure the URL is left to the WebView and the page counts as loading.
					isPageFinished = false;
					return false;
				}

				try
				{
					// Don't allow <a href="tel:+123456789">call<a> to call without
					// ask
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
						return true;
					}
				}catch (Exception ex)
				{
					ErrorReporter.report(ex);
					isPageFinished = false;
					return false;
				}

				// about: pages load inside the WebView.
				if (url.startsWith("about:")) {
					isPageFinished = false;
					return false;
				}
				if (url.startsWith("mailto:")) {
					// mailto links go to apps that handle ACTION_SENDTO.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// During a redirect the target loads in this view with the language header, so a
				// redirect chain stays here instead of going to WebBrowserActivity.
				if (isRedirecting) {
					try {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Accept-Language", LocaleHelper.getAcceptLanguage(appContext));
						view.loadUrl(url, extraHeaders);
						return true;
					} catch (Exception ex) {
						ErrorReporter.report(ex);
					}
				}

				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					Intent intent = null;

					try {
						// Non-http(s) URLs are parsed as intent URIs; an unparsable one is left to
						// the WebView.
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					} catch (URISyntaxException ex) {
						Log.w("Browser", "Bad URI " + url + ": " + ex.getMessage());
						isPageFinished = false;
						return false;
					}

					try
					{
						// When no activity resolves and the intent names a package, a store search
						// for that package opens instead.
						if (appContext.getPackageManager().resolveActivity(intent, 0) == null) {
							// No application can handle this intent
							String packagename = intent.getPackage();
							if (packagename != null) {
								Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
								marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
								appContext.startActivity(marketIntent);
								return true;
							}
						}
					}catch (Exception ex)
					{
						ErrorReporter.report(ex);
						isPageFinished = false;
						return false;
					}
					if (intent != null) {
						// Clearing component and selector and adding BROWSABLE limits the intent
						// to activities that accept browsable links, not a component the page
						// names.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
							intent.setSelector(null);
						}
					}
					try {
						// With request code -1, false means this activity would handle the intent
						// itself, so routing continues.
						if (getActivity().startActivityIfNeeded(intent, -1)) {
							return true;
						}
					} catch (ActivityNotFoundException ex) {
						ErrorReporter.report(ex);
					}

					// We haven't found anything, have no clue, just try to show
					// whatever this links to
				}

				// http(s) URLs are routed by the MIME type guessed from the URL: video, audio or
				// image to WebActionActivity; application types other than xhtml to
				// DownloadManager as in the download listener; anything else, including no type,
				// to WebBrowserActivity.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					try {
						String mimeType = MimeTypeHelper.getMimeType(url);
						if (mimeType != null && (
								mimeType.contains("video") || mimeType.contains("audio") || mimeType.contains("image"))) {
							Intent intent = new Intent(getActivity(), WebActionActivity.class);
							intent.putExtra("URL", url);
							getActivity().startActivity(intent);
						} else if (mimeType != null && mimeType.contains("application") && !mimeType.contains("xhtml") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
							
							String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
							if (EasyPermissions.hasPermissions(getActivity(), perms)) 
							{
								appContext.downloadHelper.ensureDownloadDir();

								DownloadManager dm;
								dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

								Request req = new Request(Uri.parse(url));
								String filename = appContext.downloadHelper.buildFileName(null, url, mimeType);
								req.setDestinationUri(appContext.downloadHelper.getDestinationUri(filename));

								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								}else{
									req.setShowRunningNotification(true);
								}

								if (appContext.connectivity.isWifi()){
									req.setAllowedNetworkTypes(Request.NETWORK_WIFI);
								}
								else{
									req.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
								}
								req.setAllowedOverRoaming(false);
								req.setTitle(filename);
								req.setDescription(url);
								req.setMimeType(mimeType);
								dm.enqueue(req);
								Toast.makeText(appContext, getString(R.string.downloading) + ": " + filename, Toast.LENGTH_LONG).show();
							} 
							else 
							{
								EasyPermissions.requestPermissions(getActivity(), 123, perms);
							}
						}  else {
							Intent intent = new Intent(getActivity(),
									WebBrowserActivity.class);
							intent.putExtra("URL", url);
							getActivity().startActivity(intent);
						}
						// Every routed http(s) URL returns true, so outside redirects these pages
						// never load in this WebView.
						return true;
					} catch (Exception ex) {
						ErrorReporter.report(ex);
					}
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}

			try {
				// Last resort for anything not yet handled or after an exception: hand the URL to
				// any ACTION_VIEW activity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				getActivity().startActivity(intent);
				return true;
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}

			// Only when even that fails does the WebView load the URL itself.
			isPageFinished = false;
			return false;
		}

		private void reloadPage(WebView view) {
			// Loads the record's own content the same way onViewCreated does, reporting any
			// exception.
			try {
				if (web.getType().equals("Link")) {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Accept-Language", LocaleHelper.getAcceptLanguage(appContext));   
					view.loadUrl(web.getData(), extraHeaders);
				} else {
					view.loadDataWithBaseURL(baseUrl, web.getData(), "text/html", "UTF-8", "");
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Marks loading and refreshes the menu so cancel replaces refresh; the null check
			// covers a detached fragment.
			isPageFinished = false;

			if (getActivity() != null)
				getActivity().supportInvalidateOptionsMenu();

			if (url.equals(baseUrl)) {
				return;
			} else if (url.startsWith("http://comment")) {
				reloadPage(view);
				return;
			} else if (url.startsWith("http://disqus.com/_ax/google/complete/")
					|| url.startsWith("http://disqus.com/_ax/facebook/complete/")) {
				super.onPageStarted(view, url, favicon);
				return;
			}
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
			// Trace: while redirecting, isPageFinished stays false and only the redirect flag is
			// cleared, with no menu refresh; the next finish without a redirect sets it true and
			// refreshes the menu.
			if (!isRedirecting) {
				isPageFinished = true;
			}
			if (!isPageFinished || isRedirecting) {
				isRedirecting = false;
			} else {
				if (getActivity() != null)
					getActivity().supportInvalidateOptionsMenu();
			}

			// On logout every cookie is removed, then the original content reloads and history is
			// cleared so back cannot return to signed-in pages; login completion also reloads and
			// clears history.
			if (url.startsWith("http://disqus.com/logout")) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				reloadPage(webview);
				webView.clearHistory();
			} else if (url.startsWith("http://disqus.com/next/login-success/")
					|| url.startsWith("http://disqus.com/_ax/twitter/complete/")) {
				reloadPage(webview);
				webView.clearHistory();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 1 is shared by every chooser variant. A cancel or missing data answers
		// null, which the WebView needs before another file input can open a chooser.
		if (requestCode == 1) {
			if (filePathCallback != null) {
				// Check that the response is a good one
				Uri result = null;
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}

				if (result != null) {
					// The content Uri is resolved to a path and passed back as a file Uri.
					String filePath = UriPathResolver.getPath(getActivity(), result);
					Uri uriResult = Uri.fromFile(new File(filePath));
					filePathCallback.onReceiveValue(uriResult);
				} else {
					filePathCallback.onReceiveValue(null);
				}
			}
			if (filePathArrayCallback != null) {
				// Check that the response is a good one
				Uri result = null;
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}

				if (result != null) {
					String filePath = UriPathResolver.getPath(getActivity(), result);
					Uri uriResult = Uri.fromFile(new File(filePath));
					filePathArrayCallback.onReceiveValue(new Uri[]{uriResult});
				} else {
					filePathArrayCallback.onReceiveValue(null);
				}
			}
			// Both fields are cleared so a later result cannot reach a stale callback.
			filePathCallback = null;
			filePathArrayCallback = null;
		}
	}
}
