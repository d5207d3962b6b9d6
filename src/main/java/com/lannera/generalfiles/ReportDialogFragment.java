/*
 * Dialog that collects a message from the user and hands a feedback email with device details to a
 * mail app. The send button refuses a blank message. Otherwise buildReportBody prefixes the text
 * with the app version string, the device name and the Android release, and sendReportEmail opens
 * a mailto URI carrying the subject and the encoded body.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

public class ReportDialogFragment extends DialogFragment implements View.OnClickListener {

	private Activity activity;

	private EditText messageField;
	private Button sendButton;

	/**
	 * The given activity supplies the version string and starts the mail intent; getActivity() is
	 * used only for package info lookups.
	 */
	public ReportDialogFragment(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Composing email body
	 */
	private String buildReportBody(String message) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (Exception e) {
		}

		String appVersion = activity.getString(R.string.app_version) + "\n";

		String deviceBrand = getDeviceName() + "\n";

		String androidVersion = Build.VERSION.RELEASE + "\n\n";

		// Example: App <version>\nDevice: Abc X1\nAndroid version: <release>\n\nMessage: \n<text>,
		// where each part ends with its own line breaks.
		String body = "App " + appVersion + "Device: " + deviceBrand + "Android version: " + androidVersion + "Message: \n" + message;
		return body;
	}

	private void sendReportEmail(String reportBody) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			Log.d("OLOLO", packageInfo.versionName);
		} catch (Exception e) {
		}

		// Uri.encode escapes the body so line breaks and symbols survive in the query; the
		// ACTION_VIEW intent on this mailto URI replaces the ACTION_SEND one built above.
		Uri data = Uri.parse("mailto:feedback@mail.example?subject=Report about General Downloader&body=" + Uri.encode(reportBody));
		emailIntent = new Intent(Intent.ACTION_VIEW, data);
		activity.startActivity(emailIntent);
	}

	/**
	 * Null or empty input gives an empty string; otherwise only the first character is
	 * upper-cased, e.g. abc x1 becomes Abc x1.
	 */
	private String capitalizeFirst(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	// Put together the manufacture and device model into one string
	// Then capitlize the first letter of that string
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model already starts with the manufacturer, only the model is used, e.g. abc
		// and abc 12 give Abc 12; otherwise abc and X1 give Abc X1. The check is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalizeFirst(model);
		} else {
			return capitalizeFirst(manufacturer) + " " + model;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.dialog_dont_like_title);
		View view = inflater.inflate(R.layout.dialog_dont_like, null);
		messageField = (EditText) view.findViewById(R.id.dialog_dont_like_editText);
		sendButton = (Button) view.findViewById(R.id.dialog_dont_like_button);
		sendButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Whitespace-only input counts as empty and only shows a toast; the untrimmed text is what
		// gets sent.
		if (messageField.getText().toString().trim().equalsIgnoreCase("")) {
			Toast toast = Toast.makeText(getActivity(), "Field can not be empty", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			sendReportEmail(buildReportBody(messageField.getText().toString()));
		}
	}
}
