package com.wellaren.context;

import android.app.Application;
import android.webkit.WebSettings;

import com.myanmar.video.news.R;
import com.wellaren.helper.Analytics;
import com.wellaren.helper.Connectivity;
import com.wellaren.helper.DownloadHelper;
import com.wellaren.manager.AdManager;
import com.wellaren.manager.AudioPlayer;
import com.wellaren.manager.CredentialStore;
import com.wellaren.manager.DataManager;
import com.wellaren.manager.ForumRepository;
import com.wellaren.manager.ThemeManager;

/**
 * The application: creates the app's managers and helpers once, from the data file in assets, and
 * holds them for every screen.
 */
public class ApplicationContext extends Application {
	public ThemeManager themeManager;
	public DataManager dataManager;
	public ForumRepository forumRepository;
	public CredentialStore credentialStore;
	public AdManager adManager;
	public Analytics analytics;
	public DownloadHelper downloadHelper;
	public Connectivity connectivity;
	public AudioPlayer audioPlayer;
	public String userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		dataManager = new DataManager(this);
		themeManager = new ThemeManager(dataManager.theme);
		forumRepository = new ForumRepository(dataManager);
		credentialStore = new CredentialStore(this);
		adManager = new AdManager(dataManager);
		analytics = new Analytics();
		downloadHelper = new DownloadHelper(this);
		connectivity = new Connectivity(this);
		audioPlayer = new AudioPlayer();
		userAgent = WebSettings.getDefaultUserAgent(this) + " " + getString(R.string.app_name);
	}
}
