/*
 * Shows the start page: six category buttons over one shared list. onCreateView hides all buttons,
 * builds an empty list and starts HomeFilesTask; StartPageHandler then calls showCategory for each
 * category present in the reply, which shows the button, and the list takes the lowest-numbered
 * category delivered. A tapped button swaps the list to that category's rows through
 * CategoryClickListener. items, currentFiles and currentCategory are shared with those helpers and
 * must change together.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfiles.server.HomeFilesTask;
import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;

public class StartPageFragment extends Fragment {
	
	private View rootView;
	private SimpleAdapter adapter;
	
	ArrayList items;
	
	Button latestAddedButton;
	Button hotFilesButton;
	Button mostDownloadedFilesButton;
	Button mostDownloadedMp3Button;
	Button mostDownloaded3gpButton;
	Button mostDownloadedAviButton;
	
	/**
	 * The category whose rows are on screen; item taps index into it.
	 */
	DataList currentFiles;
	
	DataList latestAddedFiles;
	DataList hotFiles;
	DataList mostDownloadedFiles;
	DataList mostDownloadedMp3Files;
	DataList mostDownloaded3gpFiles;
	DataList mostDownloadedAviFiles;
	
	ActivitySearch activity;
	LogHelper logger = new LogHelper(this);
	/**
	 * Number, 1 to 6, of the category on screen; 0 until one is shown.
	 */
	int currentCategory = 0;
	
	private ListView listView;
	Handler handler = new StartPageHandler(this);
	
	/**
	 * currentCategory is reset first so the first category in the reply is shown.
	 */
	private void loadCategories() {
		currentCategory = 0;		
		new HomeFilesTask(getActivity(), handler).execute();
	}
	
	private void bindCategory(Button button, DataList files) {
		button.setOnClickListener(new CategoryClickListener(this, files));
	}
	
	/**
	 * Shows the category's list when none is shown yet or this one ranks lower; with 3 on screen,
	 * category 2 takes over while 4 only gets its button shown and bound.
	 */
	void showCategory(int category, Button button, DataList files) {
		button.setVisibility(View.VISIBLE);
		if(currentCategory==0 || category<currentCategory) {
			button.setEnabled(false);
			currentFiles = files;
			items = files.toRows();
			setupList();
			currentCategory = category;
		}
		// Rebinds so the listener holds this list, not the value the field had when onCreateView
		// bound it before the reply.
		bindCategory(button, files);
	}

	/**
	 * Builds a new adapter over the current items and sets the tap listener again; callers set
	 * items and currentFiles first.
	 */
	final void setupList() {
		String[] from = { "type", "NUM", "name", "hosting", "size_formated" };
		int[] to = { R.id.type_ic, R.id.num, R.id.name, R.id.hosting, R.id.size };

		adapter = new SimpleAdapter(activity, items, R.layout.list_item, from, to);

		listView = (ListView) rootView.findViewById(R.id.lvSimple);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StartPageItemClickListener(this));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_start, null);
		
		latestAddedButton = (Button) rootView.findViewById(R.id.latest_added_files);
		hotFilesButton = (Button) rootView.findViewById(R.id.hot_files);
		mostDownloadedFilesButton = (Button) rootView.findViewById(R.id.most_downloaded_files);
		mostDownloadedMp3Button = (Button) rootView.findViewById(R.id.most_downloaded_mp3);
		mostDownloaded3gpButton = (Button) rootView.findViewById(R.id.most_downloaded_3gp);
		mostDownloadedAviButton = (Button) rootView.findViewById(R.id.most_downloaded_avi);
		
		latestAddedButton.setVisibility(View.GONE);
		hotFilesButton.setVisibility(View.GONE);
		mostDownloadedFilesButton.setVisibility(View.GONE);
		mostDownloadedMp3Button.setVisibility(View.GONE);
		mostDownloaded3gpButton.setVisibility(View.GONE);
		mostDownloadedAviButton.setVisibility(View.GONE);
		
		// The first button starts disabled as current, though all buttons stay hidden until data
		// arrives.
		new CategoryButtonSelector(this).select(latestAddedButton);
		
		bindCategory(latestAddedButton, latestAddedFiles);
		bindCategory(hotFilesButton, hotFiles);
		bindCategory(mostDownloadedFilesButton, mostDownloadedFiles);
		bindCategory(mostDownloadedMp3Button, mostDownloadedMp3Files);
		bindCategory(mostDownloaded3gpButton, mostDownloaded3gpFiles);
		bindCategory(mostDownloadedAviButton, mostDownloadedAviFiles);
		
		// An empty row list lets the list show before categories load.
		items = new ArrayList();
		setupList();

		// Loading starts last, after the buttons and list exist, since showCategory uses them.
		loadCategories();
		return rootView;
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.activity = (ActivitySearch) activity;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
