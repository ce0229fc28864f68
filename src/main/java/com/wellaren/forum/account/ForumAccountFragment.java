/*
 * Shows a forum module's account screen as two list cards: an account card whose rows depend on
 * sign-in state and module config, and a forum card with people and statistics rows.
 * onActivityCreated reads the module id, looks up the module, hides both card views and starts
 * LoadAccountTask. That task loads config, logs in again from the credential store when there is
 * no session, and loads the user off the UI thread. Its onPostExecute then builds fresh cards and
 * invalidates the options menu. Row clicks dispatch on action strings to start activities, or to
 * clear credentials and run ResetTask. Search submissions open the search activity.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.web.BaseFragment;
import com.wellaren.helper.ColorUtils;
import com.wellaren.helper.ErrorReporter;
import com.wellaren.manager.ForumRepository;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.util.BackgroundTask;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.myanmar.video.news.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	/**
	 * Read from the "ARG_MODULE_ID" argument in onActivityCreated, then passed to every repository
	 * call and as the "ARG_MODULE_ID" extra of every launched activity.
	 */
	protected long moduleId;
	/**
	 * Set in onCreate and read by nearly every other method, so none of them may run before
	 * onCreate.
	 */
	protected ApplicationContext appContext;
	/**
	 * Stays null until onCreateOptionsMenu looks it up; onQueryTextSubmit collapses it after a
	 * search.
	 */
	protected MenuItem searchItem = null;
	/**
	 * Looked up once in onActivityCreated; the tasks, the menu and both card builders read its
	 * config and user fields from here.
	 */
	private ForumModule forumModule;
	/**
	 * Both card views start hidden and become visible only when a load finishes, whether or not
	 * that load succeeded.
	 */
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Kept so a refresh tap can check whether a load is still running before starting another.
	 */
	private LoadAccountTask loadTask;
	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The cast requires the application object to be an ApplicationContext.
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the exact theme string "DARK" picks the dark layout; any other value falls through
		// to the light one.
		if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_account_dark, null);
		} else {
			return inflater.inflate(R.layout.forum_account_light, null);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Bundle.getLong gives 0 when the key is absent, so a missing argument looks up module 0
		// rather than failing here.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		forumModule = appContext.forumRepository.getModule(moduleId);

		// Found through the activity, not this fragment's view, so these ids must be unique across
		// the whole activity layout.
		accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		accountCard.setVisibility(View.GONE);

		forumCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);

		// First load; its onPostExecute installs the cards with setCard, while later loads replace
		// them.
		loadTask = new LoadAccountTask();
		loadTask.execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		// Any failure in this block, including a null forumModule, is logged and the menu keeps
		// what inflation gave it.
		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);

			searchItem = menu.findItem(R.id.menu_search);
			// Search shows only when guests may search or the user is signed in, and only inside
			// MainActivity; otherwise the item is hidden.
			if ((forumModule.isGuestSearchEnabled() || forumModule.isSignedIn()) && getActivity() instanceof MainActivity) {
				searchItem.setVisible(true);
				searchView = (SearchView) searchItem.getActionView();

				// A failure setting up the search view is logged here, so the icon colouring below
				// still runs.
				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(getString(R.string.search_hint));
					SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
					if (searchManager != null) {
						// The searchable config comes from the host activity's component, tying
						// the search view to that activity's search setup.
						SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
						searchView.setSearchableInfo(info);
					}
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				} catch (Exception ex) {
					ErrorReporter.log(ex);
				}

				// Icons follow the action bar's contrast colour: a white contrast gives white
				// icons, anything else black. Icons are recoloured only on this branch, so when
				// search is hidden the refresh item keeps its inflated icon.
				int actionBarBg = Color.parseColor(appContext.themeManager.theme.ActionBarBgColor);
				// check Dark or Light Color
				if (ColorUtils.getContrastColor(actionBarBg) == Color.WHITE) {
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				searchItem.setVisible(false);
			}
		} catch (Exception ex) {
			ErrorReporter.log(ex);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// A refresh tap while a load is running is ignored. A new task starts only when none
			// exists or the current one is FINISHED.
			if (loadTask == null || loadTask.status == BackgroundTask.Status.FINISHED) {
				loadTask = new LoadAccountTask();
				loadTask.execute();
			}
			break;
		}
		// The refresh case falls through to super, so the return value is always the superclass's.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Unlike refresh, request code 111 starts a new load without checking whether one is
		// already running.
		if (requestCode == 111) {
			loadTask = new LoadAccountTask();
			loadTask.execute();
		}
	}

	/**
	 * Logs out off the UI thread, then drops the repository's session and cookies so the next load
	 * has no session. The logout result is stored in loaded; onPostExecute only checks that the
	 * fragment is still added.
	 */
	private final class ResetTask extends BackgroundTask {
		private boolean loaded;

		private ResetTask() {
		}

		@Override
		protected Object doInBackground() {
			loaded = appContext.forumRepository.logout(moduleId);
			ForumRepository repository = appContext.forumRepository;
			// These fields are cleared after logout returns, whatever it returned.
			repository.session = null;
			repository.sessionCookies = null;
			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (!isAdded()) {
					return;
				}
			} catch (Exception ex) {
				ErrorReporter.log(ex);
				return;
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

	private final class LoadAccountTask extends BackgroundTask {
		private LoadAccountTask() {
		}

		@Override
		protected Object doInBackground() {
			return this.loadData();
		}

		/**
		 * Config loads before the user, and login runs only when the repository has no session.
		 * After a sign-out the store holds null for both credentials, and those nulls are what
		 * login receives. Any exception is logged and gives false. onPostExecute does not read
		 * this result; the cards are rebuilt from the module's current state either way.
		 */
		private Boolean loadData() {
			try {
				if (forumModule.config == null) {
					appContext.forumRepository.loadConfig(moduleId);
				}
				if (forumModule.user == null) {
					if (!appContext.forumRepository.hasSession()) {
						// relogin with stored info
						String username = appContext.credentialStore.getUserName(forumModule);
						String password = appContext.credentialStore.getPassword(forumModule);
						appContext.forumRepository.login(username, password);
					}
					appContext.forumRepository.loadUser(moduleId);
				}
			} catch (Exception ex) {
				ErrorReporter.log(ex);
				return false;
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Shows the spinner before work starts; if the view is already gone, the failure
				// is only logged.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorReporter.log(ex);
				return;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// A detached fragment has no activity or resources to build cards with, so the result
			// is dropped.
			if (!isAdded()) {
				return;
			}

			// Account card
			AccountCard newAccountCard = new AccountCard(appContext);
			newAccountCard.init();
			// The first load installs the card on the view. Later loads, from refresh or request
			// code 111, pass the new card to accountCard.replaceCard instead.
			if (accountCard.getCard() == null) {
				accountCard.setCard(newAccountCard);
			} else {
				accountCard.replaceCard(newAccountCard);
			}
			accountCard.setVisibility(View.VISIBLE);

			// Forum card
			ForumMenuCard newForumCard = new ForumMenuCard(appContext);
			newForumCard.init();
			if (forumCard.getCard() == null) {
				forumCard.setCard(newForumCard);
			} else {
				forumCard.replaceCard(newForumCard);
			}
			forumCard.setVisibility(View.VISIBLE);
			// The search item depends on the config and user just loaded.
			getActivity().supportInvalidateOptionsMenu();

			try {
				// The fade-out alone leaves the bar VISIBLE; HideProgressListener sets it to GONE
				// when the animation ends.
				if (getView() != null) {
					ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);

					Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					HideProgressListener listener = new HideProgressListener(progressBar);
					anim.setAnimationListener(listener);
					progressBar.startAnimation(anim);
				}
			} catch (Exception ex) {
				ErrorReporter.log(ex);
			}
		}

		@Override
		protected void onCancelled() {

		}

	}

	/**
	 * Hides the progress bar once its fade-out ends; the other two callbacks do nothing.
	 */
	final class HideProgressListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public HideProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Launched from the application context with the module id and the raw query text.
		Intent myIntent = new Intent(appContext, ForumSearchActivity.class);
		myIntent.putExtra("ARG_MODULE_ID", moduleId);
		myIntent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(myIntent);
		// Collapsing the item returns the action bar to its icon state after the search activity
		// starts; returning true marks the submit as handled.
		searchItem.collapseActionView();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to the SearchView's default handling.
		return false;
	}

	@Override
	public boolean onClose() {
		// Returning false lets the SearchView run its default close behaviour.
		return false;
	}

	/** Class to represent Account Card in list **/
	public final class AccountCard extends CardWithList {

		private List<ListObject> items;

		public AccountCard(Context context) {
			super(context);
		}

		/**
		 * Use this method to layout a header
		 */
		@Override
		protected CardHeader initCardHeader() {
			// Add Header
			AccountHeaderCard header = new AccountHeaderCard(getContext());

			// The name and avatar are used only when signed in with a non-empty user name;
			// otherwise the generic title is set and imageUrl stays null, which gives the default
			// avatar.
			if (forumModule.isSignedIn() && !TextUtils.isEmpty(forumModule.user.userName)) {
				header.setTitle(forumModule.user.userName);
				header.imageUrl = forumModule.user.avatarUrl;
			} else {
				header.setTitle(getString(R.string.account));
			}

			return header;
		}

		/**
		 * Use this method to build an init list of {@link ListObject}
		 */
		@Override
		protected List<ListObject> initChildren() {
			// Row order is fixed. Signed out gives Sign In, plus Sign Up when config.signUpEnabled
			// is "1", so 1 or 2 rows. Signed in gives Messages and Conversations as allowed, then
			// Profile and Sign Out, so 2 to 4 rows.
			items = new ArrayList<ListObject>();

			// Sign In
			if (!forumModule.isSignedIn()) {
				AccountMenuItem item = new AccountMenuItem(this);
				item.title = getString(R.string.sign_in);
				item.action = "SIGNIN";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			// Sign up
			if (!forumModule.isSignedIn() && forumModule.config != null && forumModule.config.signUpEnabled != null
					&& forumModule.config.signUpEnabled.equals("1")) {
				AccountMenuItem item = new AccountMenuItem(this);
				item.title = getString(R.string.sign_up);
				item.action = "SIGNUP";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			// Messages
			if (forumModule.isSignedIn() && forumModule.canSendMessages()) {
				AccountMenuItem item = new AccountMenuItem(this);
				item.title = getString(R.string.messages);
				item.action = "MESSAGE";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}

			// Conversations
			if (forumModule.isSignedIn() && forumModule.canUseConversations()) {
				AccountMenuItem item = new AccountMenuItem(this);
				item.title = getString(R.string.conversations);
				item.action = "CONVERSATION";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}

			// Profile
			if (forumModule.isSignedIn()) {
				AccountMenuItem item = new AccountMenuItem(this);
				item.title = getString(R.string.profile);
				item.action = "PROFILE";
				item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(item);
			}

			if (forumModule.isSignedIn()) {
				// Sign Out
				AccountMenuItem item = new AccountMenuItem(this);
				item.title = getString(R.string.sign_out);
				item.action = "SIGNOUT";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			return items;
		}

		/**
		 * This method controls the behavior of cardSwipe items
		 */
		public final class AccountMenuItem extends DefaultListObject {
			public int iconRes;
			public String action;
			public String title;
			public String value;

			public AccountMenuItem(Card parent) {
				super(parent);
				// Clicks dispatch on action, which must match the strings set in initChildren().
				// An unknown action does nothing.
				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(ListObject cardItem) {
						AccountMenuItem item = (AccountMenuItem) cardItem;

						if (item.action.equals("MESSAGE")) {
							// open Message
							Intent myIntent = new Intent(appContext, ForumMessageActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(myIntent);
						} else if (item.action.equals("CONVERSATION")) {
							// open conversations
							Intent myIntent = new Intent(appContext, ForumConversationActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(myIntent);
						} else if (item.action.equals("SETTINGS")) {
							// open settings
							Intent myIntent = new Intent(appContext, ForumSettingsActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(myIntent);
						} else if (item.action.equals("PEOPLE")) {
							Intent myIntent = new Intent(appContext, ForumPeopleActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(myIntent);
						} else if (item.action.equals("PROFILE")) {
							// Sign-in state is checked again at click time, because it can change
							// after the rows were built.
							if (forumModule.isSignedIn()) {
								// open profile
								Intent myIntent = new Intent(appContext, ForumProfileActivity.class);
								myIntent.putExtra("ARG_MODULE_ID", moduleId);
								myIntent.putExtra("ARG_USER_NAME", forumModule.user.userName);
								myIntent.putExtra("ARG_USER_ID", forumModule.user.userId);
								appContext.startActivity(myIntent);
							}
						} else if (item.action.equals("SIGNIN")) {
							// sign in activity
							Intent myIntent = new Intent(appContext, ForumSignInActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							// Started through the host activity with request code 3, so the result
							// is delivered to that activity's onActivityResult.
							getActivity().startActivityForResult(myIntent, 3);
						} else if (item.action.equals("SIGNUP")) {
							// sign up activity
							Intent myIntent = new Intent(appContext, ForumSignUpActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							// Also goes through the host activity, here with request code 7.
							getActivity().startActivityForResult(myIntent, 7);
						} else if (item.action.equals("SIGNOUT")) {
							new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert)
									.setMessage(getString(R.string.sign_out_prompt))
									.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// clear stored credentials
											forumModule.user = null;
											// The user and stored credentials are cleared first,
											// so the reload triggered through refreshAccount finds
											// no user and null credentials.
											appContext.credentialStore.setUserName(forumModule, null);
											appContext.credentialStore.setPassword(forumModule, null);

											// reset
											new ResetTask().execute();

											// Only a MainActivity host is told to refresh its
											// account state; other hosts get no refresh from here.
											if (getActivity() instanceof MainActivity)
												((MainActivity) getActivity()).refreshAccount();
										}
									}).setNegativeButton(getString(R.string.no), null).show();
						}
					}
				});
			}
		}

		/**
		 * Header for the account card; imageUrl, set by initCardHeader, chooses between the user's
		 * avatar and a bundled default.
		 */
		public final class AccountHeaderCard extends CardHeader {

			public String imageUrl;

			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(View view) {
				if (view != null) {
					// header icon
					SimpleDraweeView ico = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);

					if (ico != null) {
						// Without a URL, the bundled default avatar matching the theme is loaded
						// through Fresco from a resource URI.
						if (TextUtils.isEmpty(this.imageUrl)) {
							// default avatar
							try {
								if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
									Uri uri = UriUtil.getUriForResourceId(R.drawable.default_avatar_dark);
									AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build());
									controller.setTapToRetryEnabled(false);
									// Passing the view's current controller lets Fresco reuse it
									// instead of always making a new one.
									ico.setController(controller.setOldController(ico.getController()).build());
								} else {
									Uri uri = UriUtil.getUriForResourceId(R.drawable.default_avatar_light);
									AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build());
									controller.setTapToRetryEnabled(false);
									ico.setController(controller.setOldController(ico.getController()).build());
								}

							} catch (Exception ex) {
								ErrorReporter.log(ex);
							}
						} else {
							try {
								// A malformed or failing URL is logged and leaves the icon as it
								// was.
								Uri uri = Uri.parse(imageUrl);
								AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build());
								controller.setTapToRetryEnabled(false);
								ico.setController(controller.setOldController(ico.getController()).build());
							} catch (Exception ex) {
								ErrorReporter.log(ex);
							}
						}
					}

					TextView topicTitle = (TextView) view.findViewById(R.id.card_header_title);
					if (topicTitle != null) {
						// mTitle holds the text given to setTitle in initCardHeader.
						topicTitle.setText(mTitle);
						// Title colour follows the same "DARK" theme check as the layouts.
						if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
							topicTitle.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							topicTitle.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}

		}

		/**
		 * This method prepare the view
		 */
		@Override
		public View setupChildView(ListObject cardItem, View convertView) {
			// convertView comes from the layout named by getChildLayoutId, so these three ids must
			// exist in both the dark and the light item layouts.
			TextView topText = (TextView) convertView.findViewById(R.id.row_label);
			TextView botText = (TextView) convertView.findViewById(R.id.row_value);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

			AccountMenuItem item = (AccountMenuItem) cardItem;
			topText.setText(item.title);
			botText.setText(item.value);
			icon.setImageResource(item.iconRes);
			// Every row icon gets the same fixed tint, whatever the theme.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			// Row layout follows the same theme check as the fragment layout.
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

		@Override
		protected void initCard() {
			// Shadow is off for this card.
			setShadow(false);
		}

	}

	/**
	 * Same structure as AccountCard, but with fixed rows that depend on people access rather than
	 * on account actions.
	 */
	public final class ForumMenuCard extends CardWithList {

		private List<ListObject> items;

		public ForumMenuCard(Context context) {
			super(context);
		}

		/**
		 * Use this method to layout a header
		 */
		@Override
		protected CardHeader initCardHeader() {
			// Add Header
			ForumHeaderCard header = new ForumHeaderCard(getContext());
			header.setTitle(getString(R.string.forum));
			return header;
		}

		/**
		 * Use this method to build an init list of {@link ListObject}
		 */
		@Override
		protected List<ListObject> initChildren() {
			items = new ArrayList<ListObject>();

			// People
			if (forumModule.config != null && !forumModule.isPeopleDisabled()
					&& ((forumModule.config.guestPeopleAccess != null && forumModule.config.guestPeopleAccess.equals("1"))
							|| forumModule.isSignedIn())) {
				ForumMenuItem item = new ForumMenuItem(this);
				item.title = getString(R.string.people);
				item.action = "PEOPLE";
				item.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(item);
			}

			// Statistics
			ForumMenuItem item = new ForumMenuItem(this);
			item.title = getString(R.string.statistics);
			item.action = "STATISTICS";
			item.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(item);

			return items;
		}

		/**
		 * This method controls the behavior of cardSwipe items
		 */
		public final class ForumMenuItem extends DefaultListObject {
			public int iconRes;
			public String action;
			public String title;
			public String value;

			public ForumMenuItem(Card parent) {
				super(parent);
				// Handles only STATISTICS and PEOPLE; any other action does nothing.
				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(ListObject cardItem) {
						ForumMenuItem item = (ForumMenuItem) cardItem;

						if (item.action.equals("STATISTICS")) {
							// open statistics
							Intent myIntent = new Intent(appContext, ForumStatisticsActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(myIntent);
						} else if (item.action.equals("PEOPLE")) {
							Intent myIntent = new Intent(appContext, ForumPeopleActivity.class);
							myIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(myIntent);
						}
					}
				});
			}
		}

		public final class ForumHeaderCard extends CardHeader {

			public String imageUrl;

			public ForumHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(View view) {
				if (view != null) {
					// header icon
					SimpleDraweeView ico = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);

					if (ico != null) {
						// ForumMenuCard.initCardHeader leaves imageUrl unset, so on this screen the header icon
						// is hidden.
						if (TextUtils.isEmpty(this.imageUrl)) {
							ico.setVisibility(View.GONE);
						} else {
							try {
								Uri uri = Uri.parse(imageUrl);
								AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build());
								controller.setTapToRetryEnabled(false);
								ico.setController(controller.setOldController(ico.getController()).build());
							} catch (Exception ex) {
								ErrorReporter.log(ex);
							}
						}
					}

					TextView topicTitle = (TextView) view.findViewById(R.id.card_header_title);
					if (topicTitle != null) {
						topicTitle.setText(mTitle);
						if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
							topicTitle.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							topicTitle.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}

		}

		/**
		 * This method prepare the view
		 */
		@Override
		public View setupChildView(ListObject cardItem, View convertView) {
			// Same row filling as AccountCard.setupChildView, including the fixed icon tint.
			TextView topText = (TextView) convertView.findViewById(R.id.row_label);
			TextView botText = (TextView) convertView.findViewById(R.id.row_value);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

			ForumMenuItem item = (ForumMenuItem) cardItem;
			topText.setText(item.title);
			botText.setText(item.value);
			icon.setImageResource(item.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			// Uses the same theme-based item layouts as the account card.
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

		@Override
		protected void initCard() {
			// Shadow is off for this card.
			setShadow(false);
		}

	}
}
