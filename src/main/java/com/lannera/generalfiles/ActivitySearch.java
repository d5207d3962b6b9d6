/*
 * Runs the main search screen: an action bar that can switch to a search box with stored
 * suggestions, one frame whose fragment is swapped between the start page, search results, file
 * info, volumes and a web view, and the search filters (direct links, hostings, file types, size,
 * date, sort). onCreate reads preferences, registers a finish receiver and adds the start page. It
 * then either starts a license check (donate package name) or calls initApp, which warns when
 * offline, shows first-run dialogs, checks stats, ads and updates, reads the serialized filters
 * from the app data directory, and starts login. Filters are refreshed from the server with
 * HostingsLoadTask when they are stale or unreadable, and they are written back on every pause.
 * Server tasks report back through the Handler fields, and an ads timer polls only while ads are
 * enabled and not yet shown.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfiles.data.CaptchaData;
import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.FileDataParcelable;
import com.lannera.generalfiles.data.HosterData;
import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfiles.logging.ConnectionErrorHandler;
import com.lannera.generalfiles.logging.DialogClickListener;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfiles.server.CheckCaptchaTask;
import com.lannera.generalfiles.server.CheckAuthTask;
import com.lannera.generalfiles.server.HostingsLoadTask;
import com.lannera.generalfiles.server.StatsLoadTask;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.database.SuggestionDatabase;
import com.lannera.generalfilesdonate.R;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

public class ActivitySearch extends MainActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	public static String discAcceptedKey = "disc_accepted";

	/**
	 * Salt passed, together with the package name and the device's ANDROID_ID, into the license
	 * objects built in initLicense.
	 */
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Ids passed to showDialog and turned into dialogs by onCreateDialog.
	 */
	protected static final int DIALOG_EMPTY_STRING = 1,
			DIALOG_RATE_APP = 3, DIALOG_APP_NOT_FOUND = 4, DIALOG_CHANGE_LOG = 5,
			DIALOG_ADVANCED_ABOUT = 6;

	/**
	 * DIALOG_SHARE builds the about dialog with its share button, and DIALOG_QUOTE_STRING is shown
	 * by showWrongQueryDialog.
	 */
	private static final int DIALOG_QUOTE_STRING = 7, DIALOG_SHARE = 2;

	/**
	 * Filter lists hold items with "name"/"checked" values plus a "filter_enabled" extra. They are
	 * read from files in loadSavedFilters and written back in onPause.
	 */
	public DataList hostingFilter;
	public DataList typeFilter;
	public DataList directLinkFilter;
	public DataList fileProxyData;

	/**
	 * Key/value store from DownloaderApplication.getDatabase, holding login data, one-shot flags
	 * and timestamps.
	 */
	protected FileDatabase prefs;
	/**
	 * Filter used for accounts whose "fileproxy_3" expiry value is positive. It is cleared when a
	 * login returns no account.
	 */
	protected DataList defaultDirectLinkFilter;
	/**
	 * When this is non-null and its "fileproxy_3" expiry value parses to a positive number,
	 * createDirectLinkFilter returns defaultDirectLinkFilter instead of building one from
	 * resources.
	 */
	protected UserData userAccount;

	/**
	 * Each of these files lives in dataDir and is assigned in initDataFiles, so dataDir must be
	 * set before that call.
	 */
	private File typeFilterFile;
	private File fileProxyFile;

	/**
	 * Uses captchaRetryListener, while errorHandler below uses refreshCallback.
	 */
	ConnectionErrorHandler dialogErrorHandler;

	/**
	 * Stored by checkCaptcha so that ResultHandler can reach the captcha that was submitted.
	 */
	CaptchaData captchaData;

	private File dataDir;

	private AlertDialog.Builder directLinkDialogBuilder;

	Button actionButton;

	private File directLinkFilterFile;

	/**
	 * First fragment in the frame. It is added without a tag and outside the back stack, so
	 * back-stack pops return to it.
	 */
	private StartPageFragment startPageFragment;

	private android.support.v4.app.FragmentTransaction initTransaction;

	/**
	 * Anchored to the action bar menu button and also opened by the hardware menu key in
	 * onKeyDown.
	 */
	ActionBarPopup actionBarMenu;

	DownloaderApplication downloaderApp;

	/**
	 * Created in initLogin. State 1 is set while a visible login runs, 2 after a login returns an
	 * account, and 3 when it returns none or no automatic login is done.
	 */
	AuthStateView loginState;

	private TextView nickView;
	private TextView gpointsView;
	private TextView reputationView;

	private com.google.ads.AdView adView;

	LinearLayout adContainer;

	/**
	 * Non-null only while startPolling's 5-second schedule runs. onPause and onLoginResult cancel
	 * it and set it back to null.
	 */
	Timer pollTimer;

	private Button profileButton;

	private Locale locale;

	/**
	 * Built in onCreate with this activity as both callback listeners, connected in onStart and
	 * disconnected in onStop.
	 */
	com.google.android.gms.plus.PlusClient mPlusClient;

	/**
	 * Created in initViews and read each time the search box opens, so stored queries show as
	 * suggestions.
	 */
	private SuggestionDatabase suggestionDatabase;

	/**
	 * Created in initLicense and handed to the checker each time checkLicense runs.
	 */
	private com.google.android.a.a.m licenseCallback;

	String pendingUrl;

	Button toolbarButton1, toolbarButton2, toolbarButton3, toolbarButton4,
			toolbarButton5;

	TextView headerText;

	/**
	 * Index i of each names array pairs with index i of its checked array, as AlertDialog
	 * multi-choice items require.
	 */
	private String[] fileTypeNames;
	private String[] hostingNames;
	private String[] directLinkNames;

	private boolean[] fileTypeChecked;
	private boolean[] hostingChecked;
	private boolean[] directLinkChecked;

	/**
	 * Rebuilt on every hostings or file-types dialog, so each dialog starts from the filter's
	 * current state.
	 */
	private AlertDialog.Builder filterDialogBuilder;

	private ImageView backIcon;
	private LinearLayout headerLayout;

	Button filtersButton;

	ConnectionErrorHandler errorHandler;

	private WebBrowserFragment webBrowserFragment;

	private FileDetailFragment fileDetailFragment;

	private VolumesFragment volumesFragment;

	SearchResultsFragment searchResultsFragment;

	/**
	 * Holds the most recent transaction begun by showFragment.
	 */
	private android.support.v4.app.FragmentTransaction transaction;

	private File hostingFilterFile;

	/**
	 * Created only in the donate package and released in onDestroy under the same package-name
	 * check.
	 */
	private com.google.android.a.a.i licenseChecker;

	Handler uiHandler;

	/**
	 * Indeterminate progress dialog shown by checkLicense while a license check runs.
	 */
	ProgressDialog checkLicenseDialog;

	DataList pendingFilter;

	/**
	 * The default action bar and customSearchView are swapped by showSearchView and
	 * closeSearchView, so only one of them is visible at a time.
	 */
	View defaultActionBar;

	View customSearchView;

	AutoCompleteTextView searchTextView;

	private View hideSearchView;

	private View voiceSearchButton;

	private View searchButton;

	public android.support.v4.app.FragmentManager fragmentManager;

	LogHelper logger = new LogHelper(this);

	/**
	 * Selected indices into the size, date and sort resource arrays. Value 0 and anything outside
	 * 1..3, 1..4 and 1..7 respectively count as no filter when loadFilterState picks the filters
	 * button icon.
	 */
	public int sizeFilter = 0, dateFilter = 0, sortFilter = 0;

	/**
	 * True while the header back arrow is hidden. The back key then uses the double-press exit,
	 * and once setBackClickListener sets it false, the back key goes to the superclass.
	 */
	private boolean backHandled = true;

	public String directLinksValue = "0";
	/**
	 * Copied from each filter's "filter_enabled" extra by loadFilterState.
	 */
	public boolean directLinkEnabled = false,
			hostingEnabled = false,
			typeEnabled = false;

	Button directLinksButton, hostingsButton, typesButton, sizeButton, dateButton, sortButton;
	TextView hostingsText;

	String searchQuery;

	HashMap<String, Object> licenseData = new HashMap<String, Object>();
	DataList bonusDescData;

	/**
	 * Set by checkCaptcha together with captchaData and captchaText, so a captcha result can be
	 * matched to the dialog that asked for it.
	 */
	DialogClickListener captchaListener = null;

	String captchaId = "";

	String captchaText = "";

	int frameId = R.id.frame;

	/**
	 * Set by showAds and cleared by hideAds and on logout. While it is true, startPolling
	 * schedules nothing.
	 */
	boolean adsShown = false;

	/**
	 * Given to CheckAuthTask in login, so authentication results come back through it.
	 */
	Handler responseHandler = new ResponseHandler(this);

	/**
	 * Registered for "finish_activity" broadcasts in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver finishReceiver = new FinishReceiver(this);

	/**
	 * While true, the back key only closes the search box.
	 */
	private boolean searchViewShown = false;

	/**
	 * Request code that onActivityResult matches to pick out voice recognition results.
	 */
	private int voiceRequestCode = 12;

	/**
	 * Passed to errorHandler in onCreate.
	 */
	DialogClickListener refreshCallback = new LoadFiltersListener(this);

	/**
	 * Receives HostingsLoadTask results started by loadSavedFilters.
	 */
	Handler dataHandler = new DataHandler(this);

	/**
	 * Receives StatsLoadTask results started by checkStatsAds.
	 */
	Handler adsConfigHandler = new AdsConfigHandler(this);

	/**
	 * Each dialog uses one OnClickListener for its OK, clear-all and cancel buttons, so the
	 * listener tells the buttons apart only by the "which" argument.
	 */
	DialogInterface.OnMultiChoiceClickListener directLinkChoiceListener = new DirectFilterChoiceListener(this);

	DialogInterface.OnClickListener directLinkOkListener = new DirectFilterDialogListener(this);

	DialogInterface.OnMultiChoiceClickListener hostingsChoiceListener = new HostingsChoiceListener(this);

	DialogInterface.OnClickListener hostingsOkListener = new HostingsFilterDialogListener(this);

	DialogInterface.OnMultiChoiceClickListener typesChoiceListener = new NoopMultiChoiceListener(this);

	DialogInterface.OnClickListener typesOkListener = new TypesFilterDialogListener(this);

	DialogClickListener captchaRetryListener = new CaptchaRetryListener(this);

	/**
	 * Undoes setBackClickListener. Setting backHandled back to true makes the back key use the
	 * double-press exit again.
	 */
	final void hideBackButton(){
		backIcon.setVisibility(View.INVISIBLE);
		headerLayout.setClickable(false);
		headerLayout.setOnClickListener(null);
		backHandled = true;
	}

	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout.
	 */
	private void initViews(){
		suggestionDatabase = new SuggestionDatabase(this);

		backIcon = (ImageView)findViewById(R.id.icon_back);
		headerLayout = (LinearLayout)findViewById(R.id.header);
		defaultActionBar = findViewById(R.id.default_action_bar);
		customSearchView = findViewById(R.id.custom_search_view);
		searchTextView = (AutoCompleteTextView)findViewById(R.id.search_text_view);
		searchTextView.setOnEditorActionListener(new SearchEditorListener(this));
		voiceSearchButton = findViewById(R.id.btn_voice_search);
		voiceSearchButton.setOnClickListener(new VoiceSearchClickListener(this));
		hideSearchView = findViewById(R.id.hide_search_view);
		hideSearchView.setOnClickListener(new HideSearchClickListener(this));
		searchButton = findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		filtersButton = (Button)findViewById(R.id.bt_filters);
		filtersButton.setOnClickListener(new FiltersClickListener(this));
		// Runs before loadSavedFilters, when the filter lists are still null. Each read in
		// loadFilterState then throws, is logged, and leaves the flag false, so the button shows
		// the idle icon. filtersButton must already be assigned, because loadFilterState sets its
		// background.
		loadFilterState();

		((Button)findViewById(R.id.bt_actionbar_menu)).setOnClickListener(new ActionBarMenuClickListener(this));
		((TextView)findViewById(R.id.header_text)).setOnClickListener(new SearchClickListener(this));
		actionBarMenu = new ActionBarPopup(this, findViewById(R.id.bt_actionbar_menu));
	}

	/**
	 * The recognized text comes back through onActivityResult with voiceRequestCode. If no
	 * activity handles speech recognition, startActivityForResult throws and the warning dialog is
	 * shown instead.
	 */
	final void startVoiceSearch() {
		try {
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 100);
			startActivityForResult(intent, voiceRequestCode);

		} catch (Exception e) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(R.string.dialog_title_warning);
			ad.setMessage(R.string.voice_search_error);
			ad.setIcon(android.R.drawable.ic_dialog_info);
			ad.setPositiveButton("OK", null);
			ad.create().show();
		}
	}

	/**
	 * The adapter is rebuilt on every opening, so queries stored by search since the last opening
	 * are offered.
	 */
	final void showSearchView() {
		ArrayList<String> lastQueriesCursor = suggestionDatabase.getSuggestions();
		ArrayAdapter<String> lastQueriesAdapter = new ArrayAdapter<String>(
				this, R.layout.suggestion_item, lastQueriesCursor);
		searchTextView.setAdapter(lastQueriesAdapter);
		defaultActionBar.setVisibility(View.GONE);
		customSearchView.setVisibility(View.VISIBLE);
		// Focus must be on the text view before showSoftInput, because the input method shows only
		// for the focused view.
		searchTextView.requestFocus();
		searchTextView.selectAll();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchTextView,
				InputMethodManager.SHOW_IMPLICIT);
		searchViewShown = true;
	}

	/**
	 * Each value is read in its own try block, so a missing extra, a null filter or a non-numeric
	 * setting leaves only that field at its previous value.
	 */
	final void loadFilterState() {
		try {
			directLinkEnabled = (Boolean)directLinkFilter.getExtra("filter_enabled");
		} catch (Exception e1) {
			logger.logException(e1);
		}
		try {
			hostingEnabled = (Boolean)hostingFilter.getExtra("filter_enabled");
		} catch (Exception e1) {
			logger.logException(e1);
		}
		try {
			typeEnabled = (Boolean)typeFilter.getExtra("filter_enabled");
		} catch (Exception e1) {
			logger.logException(e1);
		}
		try {
			sizeFilter = Integer.parseInt(getStringSetting("size_selected")) ;
		} catch (Exception e1) {
			logger.logException(e1);
		}
		try {
			dateFilter = Integer.parseInt(getStringSetting("date_selected")) ;
		} catch (Exception e1) {
			logger.logException(e1);
		}
		try {
			sortFilter = Integer.parseInt(getStringSetting("sort_selected")) ;
		} catch (Exception e1) {
			logger.logException(e1);
		}
		// Example: with no list filter enabled and size 0, date 5, sort 0, every value counts as
		// inactive and the idle icon is used. With sizeFilter 2, the condition fails and the
		// active icon is shown.
		if(!directLinkEnabled && !hostingEnabled && !typeEnabled &&
				(dateFilter <=0 || dateFilter > 4)
				&&
				(sizeFilter <=0 || sizeFilter > 3)
				&&
				(sortFilter <=0 || sortFilter > 7) ) 
			filtersButton.setBackgroundResource(R.drawable.button_icon_30_1_a);
		else
			filtersButton.setBackgroundResource(R.drawable.button_icon_30_2);

	}

	/**
	 * An empty language setting means the device configuration's locale is applied. Any other
	 * value is used as a language code for a new Locale.
	 */
	private void applyLocale() {
		String lang = Preferences.getLanguage(getApplicationContext());
		if (lang.equals("")) {
			Configuration conf = getApplicationContext().getResources().getConfiguration();
			DownloaderApplication.setLocale(getApplicationContext(), conf.locale);
		}else {
			Locale locale = new Locale(lang);
			DownloaderApplication.setLocale(getApplicationContext(), locale);	
		}
	}

	/**
	 * Uses the version code as the preference key, so version 42 reads and writes the int stored
	 * under "42". Once 1 is saved, the change log is not shown again for that version.
	 */
	private void checkVersionChangeLog() {
		int currentVersion;

		// Get current version code
		try {
			currentVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}

		// Show the change log once per version code
		if (prefs.getInt(String.valueOf(currentVersion)) == 0) {
			showDialog(DIALOG_CHANGE_LOG);
			prefs.saveInt(String.valueOf(currentVersion), 1);
		}
	}

	/**
	 * AlertDialog writes each toggle back into the hostingChecked array, so the listeners can read
	 * the current selection from this field.
	 */
	final void showHostingsDialog() {
		filterDialogBuilder = new AlertDialog.Builder(this);
		filterDialogBuilder.setTitle(
				getResources().getText(R.string.hostings));

		hostingNames = hostingFilter.getValues("name");
		hostingChecked = hostingFilter.getBooleans("checked");

		filterDialogBuilder.setMultiChoiceItems(hostingNames, hostingChecked, hostingsChoiceListener);

		filterDialogBuilder.setPositiveButton(R.string.button_ok, hostingsOkListener);
		filterDialogBuilder.setNeutralButton(R.string.button_clear_all, hostingsOkListener);
		filterDialogBuilder.setNegativeButton(R.string.button_cancel, hostingsOkListener);
		filterDialogBuilder.create().show();
	}

	/**
	 * If the type list cannot supply names or flags, the matching array is set to null rather than
	 * aborting the dialog.
	 */
	final void showFileTypesDialog() {
		filterDialogBuilder = new AlertDialog.Builder(this);
		filterDialogBuilder.setTitle(
				getResources().getText(R.string.file_types));
		try {
			fileTypeNames = typeFilter.getValues("type");

		} catch (Exception e) {
			fileTypeNames = null;
		}
		try {
			fileTypeChecked = typeFilter.getBooleans("checked");

		} catch (Exception e) {
			fileTypeChecked = null;
		}

		filterDialogBuilder.setMultiChoiceItems(fileTypeNames, fileTypeChecked, typesChoiceListener);

		filterDialogBuilder.setPositiveButton(R.string.button_ok, typesOkListener);
		filterDialogBuilder.setNeutralButton(R.string.button_clear_all, typesOkListener);
		filterDialogBuilder.setNegativeButton(R.string.button_cancel, typesOkListener);
		filterDialogBuilder.create().show();
	}

	/**
	 * The marker file is written before the disclaimer is shown, so the disclaimer appears only
	 * once even if it is dismissed. If writing the marker fails, it appears again on the next
	 * start.
	 */
	private void showDisclaimerIfFirstRun() {
		File disclaimerAcceptedFile = new File(dataDir, "first.dat");
		logger.log(disclaimerAcceptedFile.getAbsolutePath());
		if(!disclaimerAcceptedFile.exists()){
			try {
				FileOutputStream fos = new FileOutputStream(disclaimerAcceptedFile);
				fos.write(new byte[0]);
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			AgreementDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog_disclaimer");
		}
		else
			logger.log("e");
	}

	/**
	 * An existing fragment with the same tag makes the call a replace, otherwise the fragment is
	 * added over the frame's content. For example, a first search adds "Search" and a second one
	 * replaces it. commitAllowingStateLoss lets this run after the activity state is saved without
	 * throwing.
	 */
	private void showFragment(Fragment fragment, Bundle args, String tag, boolean addToBackStack) {
		fragment.setArguments(args);
		transaction = getSupportFragmentManager().beginTransaction();
		Fragment frag;
		try {
			fragmentManager = getSupportFragmentManager();
			frag = fragmentManager.findFragmentByTag(tag);

		} catch (Exception e) {
			logger.logException(e);
			frag = null;
		}
		if(frag == null)
			transaction.add(R.id.frame, fragment, tag);
		else
			transaction.replace(R.id.frame, fragment, tag);
		if(addToBackStack)
			transaction.addToBackStack("");
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Shows the back arrow and routes header clicks to FragmentClickListener with the given
	 * manager. backHandled is set false so the back key reaches the superclass.
	 */
	void setBackClickListener(android.support.v4.app.FragmentManager myFragmentManager){
		backIcon.setVisibility(View.VISIBLE);
		headerLayout.setClickable(true);
		FragmentClickListener fragmentClickListener = new FragmentClickListener(this, myFragmentManager);
		headerLayout.setOnClickListener(fragmentClickListener);
		backHandled = false;
	}

	/**
	 * Every result stops the ads timer and disables ads, whether or not an account came back.
	 */
	void onLoginResult(UserData newUserAccount) {
		if(pollTimer != null){
			pollTimer.cancel();
			pollTimer = null;
		}
		hideAds();
		downloaderApp.setAdsEnabled(false);
		if(newUserAccount != null){
			// Example: an expiry value of "5" switches to the default direct-link filter, while
			// "0" keeps the current one. A missing or non-numeric value throws here.
			if(Integer.parseInt((String)newUserAccount.getMap("expires_data").get("fileproxy_3")) > 0){
				directLinkFilter = defaultDirectLinkFilter;
			}
			loginState.setAuthState(2);
			nickView = (TextView) findViewById(R.id.nick);
			nickView.setText(newUserAccount.getString("nick"));
			gpointsView = (TextView) findViewById(R.id.gpoints);
			gpointsView.setText(newUserAccount.getString("bonus"));
			reputationView = (TextView) findViewById(R.id.greputation);
			reputationView.setText(newUserAccount.getString("rating"));
			((LinearLayout)findViewById(R.id.auth)).setOnClickListener(new UserinfoClickListener(this));
			profileButton = (Button)findViewById(R.id.my_profile);
			profileButton.setOnClickListener(new UserinfoClickListener(this));
		}else {
			loginState.setAuthState(3);
			defaultDirectLinkFilter = null;
			// With no account, the direct-link filter is rebuilt from the resource arrays with
			// every hoster checked.
			directLinkFilter = createDirectLinkFilter();
		}

	}

	/**
	 * Returns true when offline, after showing the warning. Callers proceed only on
	 * false.
	 */
	boolean warnIfOffline(int message) {
		// The extra button in the dialog opens the network settings through
		// WifiSettingsClickListener.
		boolean offline = false;
		if(!DownloaderApplication.isNetworkAvailable(this, false)){
			Button v = new Button(this);
			v.setText(R.string.network_manager);
			v.setOnClickListener(new WifiSettingsClickListener(this));
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(R.string.dialog_title_warning);
			ad.setIcon(android.R.drawable.ic_dialog_info);
			ad.setMessage(message);
			ad.setPositiveButton("OK", null);
			ad.setView(v);
			ad.create().show();
			offline = true;
		}
		return offline;
	}

	/**
	 * Linear scan with equals: {"a","b"} with "b" returns true. A null array, or a null element
	 * reached before a match, throws inside the try block, and the method then returns false.
	 */
	public static boolean containsString(String[] strs, String s) {
		boolean b = false;
		try{
			for (int i = 0; i < strs.length; i++) {
				if(strs[i].equals(s))
					return true;
			}
		}
		catch (Exception e) {
		}
		return b;

	}

	/**
	 * 1 is size, 2 is date and 3 is sort. Any other value shows nothing. The current index is
	 * preselected, and FilterChoiceListener receives filterType so it knows which field to set.
	 */
	void showFilterChoiceDialog(int filterType) {
		SingleChoiceDialog dialog = new SingleChoiceDialog(this);
		Resources res = getResources();
		switch (filterType) {
		case 1:
			dialog.setTitle(getString(R.string.size));
			dialog.setItems(res.getStringArray(R.array.size_filter));
			dialog.setSelectedIndex(sizeFilter);
			dialog.setButtonListener(new FilterChoiceListener(this, filterType));
			dialog.show();
			break;
		case 2:
			dialog.setTitle(getString(R.string.date));
			dialog.setItems(res.getStringArray(R.array.date_filter));
			dialog.setSelectedIndex(dateFilter);
			dialog.setButtonListener(new FilterChoiceListener(this, filterType));
			dialog.show();
			break;
		case 3:
			dialog.setTitle(getString(R.string.sort));
			dialog.setItems(res.getStringArray(R.array.sort_filter));
			dialog.setSelectedIndex(sortFilter);
			dialog.setButtonListener(new FilterChoiceListener(this, filterType));
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates or truncates the file to zero bytes. Reading it later with readObjectFile throws
	 * EOFException, because no stream header is present, so the caller falls back again.
	 */
	private void createEmptyFile(File file) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(new byte[0]);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A silent login skips auth state 1, so the screen shows no progress. Credentials come from
	 * the "login_et" and "password_et" preferences, and the answer returns through
	 * responseHandler.
	 */
	private void login(boolean silent) {
		if(!silent)
			loginState.setAuthState(1);
		CheckAuthTask dt = new CheckAuthTask(this, responseHandler, false);
		dt.addParam("login", prefs.getValue("login_et"));
		dt.addParam("passhash", prefs.getValue("password_et"));
		dt.execute(new Void[0]);
	}

	/**
	 * When the filter is disabled and this is not the first run, a fresh list is built, so the
	 * dialog opens with every hoster checked rather than with the last choices.
	 */
	void showDirectLinksDialog(boolean firstRun) {
		if(!directLinkEnabled && !firstRun){
			directLinkFilter = createDirectLinkFilter();
		}
		directLinkDialogBuilder = new AlertDialog.Builder(this);
		directLinkDialogBuilder.setTitle(
				getResources().getText(R.string.direct_links));

		directLinkNames = directLinkFilter.getValues("name");
		directLinkChecked = directLinkFilter.getBooleans("checked");

		directLinkDialogBuilder.setMultiChoiceItems(directLinkNames, directLinkChecked,
				directLinkChoiceListener);

		directLinkDialogBuilder.setPositiveButton(R.string.button_ok, directLinkOkListener);
		directLinkDialogBuilder.setNeutralButton(R.string.button_clear_all, directLinkOkListener);
		directLinkDialogBuilder.setNegativeButton(R.string.button_cancel, directLinkOkListener);
		directLinkDialogBuilder.create().show();
	}

	// Returns the dialog id to show for an invalid query, or 0 if the query is usable.
	private int isEmptyQuery(String query) {
		// Only the exact empty string is rejected, so " " returns 0 and goes on to a search.
		return query.equals("") ? DIALOG_EMPTY_STRING : 0;
	}

	/**
	 * The offline warning does not stop the remaining steps. They run in order, and
	 * loadSavedFilters must come before initLogin, because a login result replaces
	 * directLinkFilter.
	 */
	final void initApp() {
		warnIfOffline(R.string.dialog_offline_mode);
		showDonateDialog();
		showDisclaimerIfFirstRun();
		checkStatsAds();
		checkForUpdate();
		loadSavedFilters();
		initLogin();
	}

	/**
	 * Builds the checker from the salt, the package name and the device's ANDROID_ID, then starts
	 * the first check right away.
	 */
	private void initLicense() {
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseCallback = new LicenseCheckCallback(this);
		licenseChecker = new com.google.android.a.a.i(
				this, new com.google.android.a.a.t(
						this, new com.google.android.a.a.a_2(
								salt, getPackageName(), deviceId)),
				"YOUR_BASE64_LICENSE_PUBLIC_KEY");
		checkLicense();
	}

	/**
	 * The progress dialog is shown before the check starts, and the result goes to
	 * licenseCallback.
	 */
	final void checkLicense() {
		checkLicenseDialog = ProgressDialog.show(this, "", getString(R.string.checking_license), true);
		licenseChecker.a(licenseCallback);
	}

	private void initLogin() {
		loginState = new AuthStateView(this);
		((Button)findViewById(R.id.login)).setOnClickListener(new SignInOrOfflineClickListener(this));
		((Button)findViewById(R.id.login_help)).setOnClickListener(new LoginHelpClickListener(this));

		// A stored "1" under "on_start" starts a visible login. Otherwise the logged-out state is
		// shown.
		if(prefs.getValue("on_start").equals("1"))
			login(false);
		else
			loginState.setAuthState(3);
		// Ads are handled only in the package without the donate suffix.
		if(getPackageName().equals("com.lannera.generalfiles")){
			downloaderApp.updateAdsTimer();
		}
	}

	final void showLoginInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.login_info));

		builder.setPositiveButton(getString(R.string.button_ok), null);

		builder.create().show();
	}

	/**
	 * Any previous timer is cancelled first, so at most one AdsTimerTask schedule runs. It fires
	 * at once and then every 5000 ms on the Timer's own thread.
	 */
	final void startPolling() {
		if(downloaderApp.getAdsEnabled() && !adsShown){
			if(pollTimer != null)
				pollTimer.cancel();
			pollTimer = new Timer();
			pollTimer.schedule(new AdsTimerTask(this), 0L, 5000L);
		}
	}

	/**
	 * Reuses the container and removes old ad views first, so repeated calls, for example from
	 * onConfigurationChanged, leave exactly one banner. SMART_BANNER sizes the banner to the
	 * current screen width.
	 */
	final void showAds() {

		if(adContainer != null)
			adContainer.removeAllViews();
		else
			adContainer = (LinearLayout)findViewById(R.id.ad_mob_cont);
		adContainer.setVisibility(View.VISIBLE);
		adView = new com.google.ads.AdView(this, com.google.ads.AdSize.SMART_BANNER,
				getString(R.string.admob_publisher_id));
		adContainer.addView(adView);
		adView.loadAd(new com.google.ads.AdRequest());
		adsShown = true;
	}

	private void hideAds() {
		if(adContainer != null){
			adContainer.removeAllViews();
			adContainer.setVisibility(View.GONE);
		}
		adsShown = false;
	}

	/**
	 * Only sets up the File objects. Reading and creating the files happens in loadSavedFilters
	 * and createEmptyFile.
	 */
	private void initDataFiles() {
		directLinkFilterFile = new File(dataDir, "filter_direct_links.dat");
		hostingFilterFile = new File(dataDir, "filter_hostings.dat");
		typeFilterFile = new File(dataDir, "filter_extensions_types.dat");
		fileProxyFile = new File(dataDir, "file_file_proxy_data.dat");
	}

	/**
	 * Marks every item of defaultFilter checked and enabled, then returns a new list whose first
	 * entry is resource hoster 0, followed by all of defaultFilter's items. Example: a 3-item
	 * default gives a 4-item result. The resource arrays must not be empty.
	 */
	protected DataList createDefaultFilter(DataList defaultFilter) {
		defaultFilter.setChecked("checked", defaultFilter.getIndices());
		defaultFilter.putExtra("filter_enabled", Boolean.valueOf(true));
		DataList directFilter = new DataList();
		Resources res = getResources();
		String[] names = res.getStringArray(R.array.direct_downloading_hostings_names);
		String[] ids = res.getStringArray(R.array.direct_downloading_hostings_ids);
		HosterData hoster = new HosterData();
		hoster.setValue("h_id", ids[0]);
		hoster.setValue("name", names[0]);
		hoster.setValue("checked", Boolean.valueOf(true));
		directFilter.addItem(hoster);
		directFilter.addAll(defaultFilter);
		directFilter.putExtra("filter_enabled", Boolean.valueOf(true));
		return directFilter;
	}

	/**
	 * If the ObjectInputStream constructor fails, for example on an empty file, the raw stream is
	 * closed here before rethrowing. A ClassNotFoundException is logged and null is returned,
	 * which callers treat as a missing filter.
	 */
	public Object readObjectFile(File file) throws IOException {
		Object result = null;
		FileInputStream fis = new FileInputStream(file);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(fis);
		} catch (IOException e) {
			fis.close();
			throw e;
		}
		try {
			result = ois.readObject();
		} catch (ClassNotFoundException e) {
			logger.logException(e);
		} finally {
			ois.close();
		}
		return result;
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick retry, which runs the given listener,
	 * or exit.
	 */
	public void showConnectionErrorDialog(DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.no_internet_connection);
		builder.setMessage(R.string.internet_error);
		Button v = new Button(this);
		v.setText(R.string.network_manager);
		v.setOnClickListener(new WirelessSettingsClickListener(this));
		builder.setView(v);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_retry, listener);
		builder.setNegativeButton(R.string.exit, new FinishDialogListener(this));
		builder.create().show();
	}

	protected void showCaptchaDialog(DialogInterface.OnClickListener listener, CaptchaData captcha) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.captcha_title);
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.captcha, null);
		ImageView captchaImage = (ImageView) layout.findViewById(R.id.captcha_img);
		// Invalid base64 throws IllegalArgumentException. Bytes that are
		// not an image give a null bitmap and an empty view.
		byte[] imageBytes = Base64.decode(captcha.getString("captcha"), Base64.DEFAULT);
		captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
		builder.setView(layout);
		builder.setCancelable(false);
		// The listener receives the inflated layout so it can read the typed text when OK is
		// pressed.
		builder.setPositiveButton(R.string.button_ok,
				new CaptchaSubmitListener(this, layout, listener, captcha));
		builder.setNegativeButton(R.string.button_cancel, null);
		builder.create().show();
	}

	/**
	 * The listener must be a DialogClickListener, or the cast throws. The fields are set before
	 * the task starts so that ResultHandler can read them when the answer arrives.
	 */
	protected void checkCaptcha(DialogInterface.OnClickListener listener, CaptchaData captchaData, String text) {
		captchaListener = (DialogClickListener) listener;
		this.captchaData = captchaData;
		captchaText = text;
		ResultHandler resultHandler = new ResultHandler(this);
		CheckCaptchaTask task = new CheckCaptchaTask(this, resultHandler);
		task.addParam("captcha_id", captchaData.getString("captcha_id"));
		task.addParam("captcha", text);
		task.execute(new Void[0]);
	}

	public void showFileInfo(FileDataParcelable fileData) {
		fileDetailFragment = new FileDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("file_data", fileData);
		args.putSerializable("fileproxy_data", fileProxyData);
		args.putString("header", getString(R.string.fileinfo));
		// Tag "Fileinfo" is the one refreshFileInfo looks up.
		showFragment(fileDetailFragment, args, "Fileinfo", true);
	}

	/**
	 * Replaces the whole file with one serialized object, and a null object is written as a
	 * serialized null.
	 */
	public void writeObjectFile(File file, Object object) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(object);
		oos.flush();
		oos.close();
	}

	/**
	 * openDownloads passes empty strings, which opens the download screen without naming a file.
	 */
	public void openDownload(String url, String name, String fileId, String typeId) {
		logger.addParam("url", url);
		logger.addParam("name", name);
		logger.addParam("file_id", fileId);
		Intent intent = new Intent(this, ActivityDownload.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("file_id", fileId);
		intent.putExtra("type_id", typeId);
		startActivity(intent);
	}

	public void setHeaderText(String title, String defaultTitle, boolean singleLine) {
		TextView header = (TextView) findViewById(R.id.header_text);
		// An empty title falls back to defaultTitle, so a web view with an empty name shows the
		// given default.
		header.setText(!title.equals("") ? title : defaultTitle);
		header.setSingleLine(singleLine);
	}

	/**
	 * Example: the first back press shows a toast and sets exitPressed, and ClearFlagRunnable runs
	 * 2000 ms later. A second press before that moves the task to the background instead of
	 * finishing the activity.
	 */
	public boolean handleBackPress(int keyCode, KeyEvent event) {
		boolean dealed = true;
		if (backHandled) {
			if (exitPressed) {
				moveTaskToBack(true);
			} else {
				exitPressed = true;
				Toast.makeText(this, getString(R.string.double_click_to_exit), Toast.LENGTH_SHORT)
						.show();
				new Handler().postDelayed(new ClearFlagRunnable(this), 2000L);
			}
		} else {
			dealed = super.onKeyDown(keyCode, event);
		}
		return dealed;
	}

	public void showVolumes(FileDataParcelable fileData) {
		volumesFragment = new VolumesFragment();
		Bundle args = new Bundle();
		args.putParcelable("file_data", fileData);
		args.putString("header", getString(R.string.volumes));
		showFragment(volumesFragment, args, "Volumes", true);
	}

	/**
	 * The suggestion stored is the text box content, not the query argument, so the two can differ
	 * when search is called with another string.
	 */
	public void search(String query) {
		closeSearchView();
		int result = isEmptyQuery(query);
		if (result != 0) {
			showDialog(result);
		} else {
			suggestionDatabase.addSuggestion(searchTextView.getText().toString());
			showSearchResults(query);
		}
	}

	public void showWebView(String url, String name, String fileId, String typeId) {
		webBrowserFragment = new WebBrowserFragment();
		Bundle args = new Bundle();
		args.putString("file_url", url);
		args.putString("file_name", name);
		args.putString("file_id", fileId);
		args.putString("type_id", typeId);
		args.putString("header", name);
		// The file name doubles as the header text.
		showFragment(webBrowserFragment, args, "Webview", true);
	}

	// id and type are not used; only the link and its name are shared.
	void shareLink(String url, String name, String id, String type) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, url);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, name);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
	}

	/**
	 * retry chooses both the message and the positive button. ExitOrMarketListener gets the same
	 * flag so it can act on the chosen button.
	 */
	protected void showUnlicensedDialog(boolean retry) {
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(retry ? R.string.unlicensed_dialog_retry_body
						: R.string.unlicensed_dialog_body)
				.setPositiveButton(retry ? R.string.retry_button
						: R.string.buy_button, new ExitOrMarketListener(this, retry))
				.setNegativeButton(R.string.quit_button, new FinishConfirmListener(this)).create()
				.show();
	}

	/**
	 * Hiding the keyboard needs the text view's window token.
	 */
	public void closeSearchView() {
		customSearchView.setVisibility(View.GONE);
		defaultActionBar.setVisibility(View.VISIBLE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
		searchViewShown = false;
	}

	public void showSearchResults(String query) {
		// The query is kept in searchQuery after the fragment is created.
		searchQuery = query;
		searchResultsFragment = new SearchResultsFragment();
		Bundle args = new Bundle();
		args.putString("query", query);
		args.putString("header", query);
		showFragment(searchResultsFragment, args, "Search", true);
	}

	public void setHeaderTitle(String title) {
		setHeaderText(title, getString(R.string.app_name), false);
	}

	public void showWrongQueryDialog() {
		showDialog(DIALOG_QUOTE_STRING);
	}

	// Re-attaches the file info fragment so that it redraws its content.
	public void refreshFileInfo() {
		FileDetailFragment fragment = (FileDetailFragment) getSupportFragmentManager().findFragmentByTag("Fileinfo");
		// Runs on each onResume. Detach followed by attach rebuilds the fragment's view without
		// replacing the fragment.
		if (fragment != null && fragment.isAdded()) {
			android.support.v4.app.FragmentTransaction refreshTransaction = getSupportFragmentManager().beginTransaction();
			refreshTransaction.detach(fragment);
			refreshTransaction.attach(fragment);
			refreshTransaction.commit();
		}
	}

	public void openDownloads() {
		openDownload("", "", "", "");
	}

	/**
	 * Names and ids pair by index, so ids must have at least as many entries as names. On the
	 * account branch the result is whatever defaultDirectLinkFilter holds, which may be null.
	 */
	public DataList createDirectLinkFilter() {
		DataList filter;
		if (userAccount != null && Integer.parseInt((String) userAccount.getMap("expires_data").get("fileproxy_3")) > 0) {
			filter = defaultDirectLinkFilter;
		} else {
			filter = new DataList();
			Resources res = getResources();
			String[] names = res.getStringArray(R.array.direct_downloading_hostings_names);
			String[] ids = res.getStringArray(R.array.direct_downloading_hostings_ids);
			for (int i = 0; i < names.length; i++) {
				HosterData hoster = new HosterData();
				hoster.setValue("h_id", ids[i]);
				hoster.setValue("name", names[i]);
				hoster.setValue("checked", Boolean.valueOf(true));
				filter.addItem(hoster);
			}
			filter.putExtra("filter_enabled", Boolean.valueOf(true));
		}
		return filter;
	}

	/**
	 * 86400000 ms is 24 hours. A missing timestamp parses as 0, so the first run always asks the
	 * server. Between checks, the saved "showAds" value decides, and this method does not update
	 * the timestamp itself.
	 */
	protected void checkStatsAds() {
		if(getPackageName().equals("com.lannera.generalfiles")){
			String saved = prefs.getValue("initStatsADTimestamp");
			long time = Long.parseLong(saved == null || saved.equals("") ? "0" : saved) + 86400000L;

			if(System.currentTimeMillis() > time){
				StatsLoadTask statsTask = new StatsLoadTask(this, adsConfigHandler);
				try {
					statsTask.setParam("version",
							"" + getPackageManager().getPackageInfo(
									getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					statsTask.setParam("version", "0");
				}
				statsTask.setParam("info_key", "1");
				statsTask.setParam("q", "1");
				statsTask.execute(new Void[0]);
			}else if(prefs.getValue("showAds").equals("1")){
				downloaderApp.setAdsEnabled(true);
			}else{
				downloaderApp.setAdsEnabled(false);
			}
		}
	}

	/**
	 * Only the first, best-ranked match is put into the text box. No search starts until the user
	 * submits it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == voiceRequestCode && resultCode == RESULT_OK) {
			ArrayList<String> textMatchList = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (textMatchList.size() != 0) {
				searchTextView.setText(textMatchList.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-creates the banner after a rotation only when ads are enabled and no polling timer is
		// running.
		if(pollTimer == null && downloaderApp.getAdsEnabled() && getPackageName().equals("com.lannera.generalfiles"))
			showAds();
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * applyLocale and requestWindowFeature must run before setContentView, and the window feature
	 * cannot be requested after the content is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		applyLocale();
		mPlusClient = new com.google.android.gms.plus.PlusClient.Builder(this, this, this).clearScopes().build();
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		dataDir = new File(getApplicationInfo().dataDir);
		downloaderApp = (DownloaderApplication) getApplication();
		prefs = downloaderApp.getDatabase();

		initDataFiles();
		registerReceiver(finishReceiver, new IntentFilter("finish_activity"));

		setContentView(R.layout.activity_main);
		initViews();

		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new BackStackHeaderListener(this));

		errorHandler = new ConnectionErrorHandler(this, refreshCallback);
		dialogErrorHandler = new ConnectionErrorHandler(this, captchaRetryListener);

		startPageFragment = new StartPageFragment();

		initTransaction = getSupportFragmentManager().beginTransaction();
		initTransaction.add(frameId, startPageFragment);
		initTransaction.commit();

		uiHandler = new Handler();

		// The donate package begins with the license check. Any other package name goes straight
		// to initApp.
		if (getPackageName().equals("com.lannera.generalfilesdonate"))
			initLicense();
		else
			initApp();
	}

	/**
	 * showDialog caches each created dialog by id, so the change log text and other messages are
	 * built only once per activity. Case 8 returns an empty dialog, and unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_EMPTY_STRING:
			builder.setMessage(R.string.empty_string)
			.setNeutralButton(R.string.button_ok, dismissListener);
			break;
		case DIALOG_SHARE: {
			View layout = getLayoutInflater().inflate(R.layout.dialog_share,
					null);
			((Button) layout.findViewById(R.id.dialog_share)).setOnClickListener(new ShareClickListener(this));
			builder.setTitle(R.string.about);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(getString(R.string.app_name) + "\n"
					+ getString(R.string.app_version) + "\n"
					+ getString(R.string.app_release));
			builder.setPositiveButton(R.string.advanced_about_title,
					aboutListener);
			builder.setNeutralButton(R.string.change_log_title, aboutListener);
			builder.setNegativeButton(R.string.button_ok, dismissListener);
			builder.setView(layout);
		}
		break;
		case DIALOG_RATE_APP: {
			builder.setTitle(R.string.alert_rate_app_title);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(R.string.alert_rate_app_message);
			builder.setPositiveButton(R.string.button_alert_rate_app_pos, rateListener);
			builder.setNeutralButton(R.string.button_alert_rate_app_neutr, rateListener);
			builder.setNegativeButton(R.string.button_alert_rate_app_neg, rateListener);
		}
		break;
		case DIALOG_APP_NOT_FOUND: {
			builder.setTitle(R.string.alert_google_play_app_not_found);
			builder.setMessage(R.string.alert_google_play_app_not_found_msg);
			builder.setPositiveButton(R.string.button_alert_rate_app_reopen_in_browser, notFoundListener);
			builder.setNegativeButton(R.string.button_cancel, notFoundListener);
		}
		break;
		case DIALOG_CHANGE_LOG: {
			builder.setTitle(R.string.change_log_title);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			String[] changes = getResources().getStringArray(R.array.change_log);
			String message = "";
			// Entries are joined from last to first, so {"a","b","c"} becomes "cba".
			for (int i = changes.length - 1; i >= 0 ; i--) {
				message += changes[i];
			}
			builder.setMessage(message);
			builder.setNegativeButton(R.string.button_ok, dismissListener);
		}
		break;
		case DIALOG_ADVANCED_ABOUT: {
			builder.setTitle(R.string.advanced_about_title);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(R.string.advanced_about);
			builder.setNegativeButton(R.string.button_ok, dismissListener);
		}
		break;
		case DIALOG_QUOTE_STRING:
			builder.setMessage(R.string.wrong_query_string)
			.setNeutralButton(R.string.button_ok, dismissListener);
			break;
		case 8:
			break;
		default:
			return dialog;
		}
		dialog = builder.create();
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(finishReceiver);
		if(getPackageName().equals("com.lannera.generalfilesdonate")){
			licenseChecker.a();
		}
	}

	/**
	 * Back first closes an open search box, then defers to handleBackPress. Menu opens the popup,
	 * and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(searchViewShown){
				closeSearchView();
			}
			else
				dealed = handleBackPress(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_MENU){
			actionBarMenu.show();
		}else {
			dealed = super.onKeyDown(keyCode, event);
		}
		return dealed;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent, so getIntent returns the newest one.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Cancelled here so the ads task does not keep running while the activity is paused.
		if(pollTimer != null){
			pollTimer.cancel();
			pollTimer = null;
		}
		// Each write has its own try block, so one failure does not stop the later files from
		// being saved.
		try {
			writeObjectFile(directLinkFilterFile, directLinkFilter);
		} catch (IOException e) {
			logger.logException(e);
		}
		try {
			writeObjectFile(hostingFilterFile, hostingFilter);
		} catch (IOException e) {
			logger.logException(e);
		}		
		try {
			writeObjectFile(typeFilterFile, typeFilter);
		} catch (IOException e) {
			logger.logException(e);
		}
		try {
			writeObjectFile(typeFilterFile, typeFilter);
		} catch (Exception e) {
			logger.logException(e);
		}
		// Errors while saving the file proxy data are dropped without logging.
		try {
			writeObjectFile(fileProxyFile, fileProxyData);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null application map triggers a silent re-login.
		if(downloaderApp.getMap() != null){
			login(true);
		}
		// "auth_data" and "logout" are one-shot flags: each is reset to 0 as soon as it is acted
		// on, so it fires only once.
		if(prefs.getInt("auth_data") == 1){
			login(false);
			prefs.saveInt("auth_data", 0);
		}
		if(prefs.getInt("logout") == 1){
			prefs.saveInt("logout", 0);
			loginState.setAuthState(3);
			// Clearing adsShown lets startPolling below schedule the ads timer again.
			adsShown = false;
			if(getPackageName().equals("com.lannera.generalfiles")){
				downloaderApp.setAdsEnabled(true);
				downloaderApp.updateAdsTimer();
			}
		}
		if(getPackageName().equals("com.lannera.generalfiles")){
			startPolling();
		}
		refreshFileInfo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The analytics start/stop and PlusClient connect/disconnect calls are paired between onStart
	 * and onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		mPlusClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		mPlusClient.disconnect();
	}

	/**
	 * Only search_btn is handled. When offline, the warning is shown instead of the search box.
	 */
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.search_btn:
			if(!warnIfOffline(R.string.dialog_offline_function))
				showSearchView();
			break;
		default:
			break;
		}
	}

	/**
	 * Same 24-hour rule as checkStatsAds, but the check runs in every package and sends q "2". The
	 * answer goes to UpdateCheckHandler.
	 */
	protected void checkForUpdate() {
		String saved = prefs.getValue("checkForUpdate");
		long time = Long.parseLong(saved == null || saved.equals("") ? "0" : saved) + 86400000L;

		if(System.currentTimeMillis() > time){
			UpdateCheckHandler uch = new UpdateCheckHandler(this);
			StatsLoadTask statsTask = new StatsLoadTask(this, uch);
			try {
				statsTask.setParam("version",
						"" + getPackageManager().getPackageInfo(
								getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				statsTask.setParam("version", "0");
			}
			statsTask.setParam("info_key", "1");
			statsTask.setParam("q", "2");
			statsTask.execute(new Void[0]);
		}
	}

	/**
	 * reload starts true and takes the value of forced only if the file proxy data was read.
	 * forced is true when "last_init" is missing or unparseable, when it is more than 604800000 ms
	 * (7 days) old, or when the hostings or types file failed. Example: a 3-day-old init with
	 * every file readable skips the download, and an 8-day-old one does not.
	 */
	protected void loadSavedFilters() {
		boolean reload = true;
		checkVersionChangeLog();
		// Filters are refreshed from the server at most once a week unless a file is missing
		boolean forced = true;

		try {
			long lastInit = Long.parseLong(getStringSetting("last_init"));
			forced = System.currentTimeMillis() - lastInit > 604800000L;
		} catch (Exception e) {
		}

		try {
			directLinkFilter = (DataList)readObjectFile(directLinkFilterFile);		
		} catch (IOException e1) {
			e1.printStackTrace();			
			createEmptyFile(directLinkFilterFile);
			// A failed direct-link read rebuilds the list from resources and does not force a
			// server refresh.
			directLinkFilter = createDirectLinkFilter();
		}		

		try {
			hostingFilter = (DataList)readObjectFile(hostingFilterFile);
		} catch (IOException e2) {
			createEmptyFile(hostingFilterFile);
			e2.printStackTrace();
			forced = true;
		}

		try {
			typeFilter = (DataList)readObjectFile(typeFilterFile);
			// The type list is also handed to the application's data store.
			downloaderApp.setDataStore(typeFilter);
		} catch (IOException e3) {
			createEmptyFile(typeFilterFile);
			e3.printStackTrace();
			forced = true;
		}

		try {
			fileProxyData = (DataList)readObjectFile(fileProxyFile);
			reload = forced;
		} catch (IOException e3) {
			createEmptyFile(fileProxyFile);
			e3.printStackTrace();
		}

		// A null list, for example from an unknown class, also forces a refresh. The refresh runs
		// only when the network is available, and only then is "last_init" updated.
		if((reload ||
				directLinkFilter == null || 
				hostingFilter == null ||
				typeFilter == null ||
				fileProxyData == null) && DownloaderApplication.isNetworkAvailable(this, false)){
			new HostingsLoadTask(this, dataHandler).execute(new Void[0]);
			putSetting("last_init", "" + System.currentTimeMillis());	
		}
		locale = getResources().getConfiguration().locale;
		// Called again now that the lists are loaded, so the flags and the filters button icon
		// reflect the saved state.
		loadFilterState();
	}

}
