package com.downloader.module.folderchooser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class DefaultButtonsFragment extends Fragment {

	ActivityChooser activity;
	/**
	 * Keeps the activity given here. The default_buttons layout must contain button_up,
	 * button_create and button_apply, or the cast call fails.
	 */
	public DefaultButtonsFragment(ActivityChooser activity) {
		this.activity = activity;
	}

	/**
	 * For the system, which re-creates the fragment with the activity; ActivityChooser.onCreate
	 * then puts a new one in its place.
	 */
	public DefaultButtonsFragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(LayoutIds.default_buttons, null);
		((Button) layout.findViewById(ViewIds.button_up)).setOnClickListener(activity);
		((Button) layout.findViewById(ViewIds.button_create)).setOnClickListener(activity);
		((Button) layout.findViewById(ViewIds.button_apply)).setOnClickListener(activity);
		return layout;
		
	}

}
