/*
 * Builds and runs the action-bar menu, a popup tied to an anchor view whose content is inflated
 * from a layout. It holds a +1 button and eight entries, and each entry calls back into the owning
 * ActivitySearch. Every entry wires its Button and its label TextView to one shared listener
 * instance, so a tap on the icon or on the text runs the same code. Those listeners act and then
 * call prepare, which closes the popup and clears dismissed. Content can only be built once
 * activity is set, because the +1 button needs the activity's plus client.
 */
package com.lannera.generalfiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;
import com.google.android.gms.plus.PlusOneButton;

class ActionBarPopup extends BasePopup implements View.OnClickListener {
	/**
	 * Owning activity; the entry listeners reach it through menu.activity to run the chosen
	 * action.
	 */
	final ActivitySearch	activity;

	/**
	 * Set true in show and back to false in prepare.
	 */
	public boolean			dismissed	= false;

	public ActionBarPopup(ActivitySearch activity, View anchor) {
		super(anchor);
		this.activity = activity;
		// BasePopup calls onInit() before the activity is assigned, so the content is built here.
		onInit();
	}

	protected void onInit() {
		// The first call comes from the BasePopup constructor while activity is still null.
		if (activity == null)
			return;
		// The layout is inflated with a null parent, so its root gets no layout params from a
		// container.
		Context context = anchorView.getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.popup_actionbar_menu_layout, null);

		PlusOneButton plus1 = (PlusOneButton) view
				.findViewById(R.id.plus_one_standard_button);
		// Ties the +1 button to the activity's plus client and the store page URL, with request
		// code 0.
		plus1.initialize(
				activity.mPlusClient,
				"https://play.google.com/store/apps/details?id=com.lannera.generalfiles",
				0);

		Button mainTab = (Button) view.findViewById(R.id.bt_view_downloads);
		final ViewDownloadsClickListener downloadMenuListener = new ViewDownloadsClickListener(this);
		mainTab.setOnClickListener(downloadMenuListener);
		TextView mainTabText = (TextView) view
				.findViewById(R.id.bt_view_downloads_text);
		mainTabText.setOnClickListener(downloadMenuListener);

		Button loginTab = (Button) view.findViewById(R.id.bt_login);
		final LoginClickListener loginMenuListener = new LoginClickListener(this);
		loginTab.setOnClickListener(loginMenuListener);
		TextView loginTabText = (TextView) view.findViewById(R.id.bt_login_text);
		loginTabText.setOnClickListener(loginMenuListener);

		Button rateApp = (Button) view.findViewById(R.id.bt_rate_app);
		final RateAppClickListener rateAppListener = new RateAppClickListener(this);
		rateApp.setOnClickListener(rateAppListener);
		TextView rateAppText = (TextView) view
				.findViewById(R.id.bt_rate_app_text);
		rateAppText.setOnClickListener(rateAppListener);

		Button bugReport = (Button) view.findViewById(R.id.bt_bug_report);
		final BugReportClickListener bugReportListener = new BugReportClickListener(this);
		bugReport.setOnClickListener(bugReportListener);
		TextView bugReportText = (TextView) view
				.findViewById(R.id.bt_bug_report_text);
		bugReportText.setOnClickListener(bugReportListener);

		Button settings = (Button) view.findViewById(R.id.bt_settings);
		final SettingsClickListener settingsListener = new SettingsClickListener(this);
		settings.setOnClickListener(settingsListener);
		TextView settingsText = (TextView) view
				.findViewById(R.id.bt_settings_text);
		settingsText.setOnClickListener(settingsListener);

		Button about = (Button) view.findViewById(R.id.bt_about);
		final AboutClickListener aboutListener = new AboutClickListener(this);
		about.setOnClickListener(aboutListener);
		TextView aboutText = (TextView) view.findViewById(R.id.bt_about_text);
		aboutText.setOnClickListener(aboutListener);

		Button helpTranslate = (Button) view
				.findViewById(R.id.bt_help_translate);
		final HelpTranslateClickListener helpTranslateListener = new HelpTranslateClickListener(this);
		helpTranslate.setOnClickListener(helpTranslateListener);
		TextView helpTranslateText = (TextView) view
				.findViewById(R.id.bt_help_translate_text);
		helpTranslateText.setOnClickListener(helpTranslateListener);

		Button exit = (Button) view.findViewById(R.id.bt_exit);
		final ExitClickListener exitListener = new ExitClickListener(this);
		exit.setOnClickListener(exitListener);
		TextView exitText = (TextView) view.findViewById(R.id.bt_exit_text);
		exitText.setOnClickListener(exitListener);

		// Installed only after every listener is attached, so the shown content is already fully
		// wired.
		setContentView(view);
	}

	@Override
	public void show() {
		// Set before the window opens; a plain dismiss() leaves it true, and only prepare clears
		// it.
		dismissed = true;
		super.show();
	}

	/**
	 * Closes the popup, then resets dismissed to false; the entry listeners call this after they
	 * act.
	 */
	public void prepare() {
		dismiss();
		dismissed = false;
	}

	/**
	 * Shows the tapped button's text as a short toast and closes the popup without resetting
	 * dismissed; v must be a Button or the cast throws ClassCastException.
	 */
	public void onClick(View v) {
		Button clicked = (Button) v;
		Toast.makeText(anchorView.getContext(), clicked.getText(),
				Toast.LENGTH_SHORT).show();
		dismiss();
	}
};
