/*
 * Runs one paged search and shows its results. onCreateView reads the query, collects the checked
 * hosting and type ids from the activity's filters and sends the first request;
 * SearchResultHandler appends each page to fileList and advances offset, and
 * LoadMoreScrollListener asks for further pages until offset reaches totalCount. loadingMore,
 * offset and totalCount are shared with those helpers and keep one request in flight at a time. An
 * empty result swaps the list for a view that explains the filters and may offer an any-words
 * retry.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.FileSchema;
import com.lannera.generalfiles.logging.ConnectionErrorHandler;
import com.lannera.generalfiles.logging.DialogClickListener;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfiles.server.FilesListTask;
import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;

public class SearchResultsFragment extends Fragment {
	
	private String query;
	
	/**
	 * Ids sent as the types and hostings lists; empty until applyFilters fills them from checked
	 * entries.
	 */
	private String[] typeIds = new String[]{};
	private String[] hostingIds = new String[]{};
	
	DataList fileList;
	ArrayList items;
	private FileSchema itemDataFields;
	
	ActivitySearch activity;
	
	private View rootView;
	private Bundle args;
	
	SimpleAdapter adapter;
	private SharedPreferences prefs;
	LayoutInflater inflater;
	
	Resources resources;
	
	LogHelper logger = new LogHelper(this);
	private boolean searchFailed = false;
	
	/**
	 * Index of the next result to request; advanced by limit as each page arrives.
	 */
	int offset = 0;
	int limit = 20;
	/**
	 * True from sending a request until SearchResultHandler handles its reply.
	 */
	boolean loadingMore = false;
	int totalCount = 0;
	/**
	 * Starts from the anyWords preference; when true the query is sent as any_words instead of q.
	 */
	boolean anyWords = false;
	
	/**
	 * Without a network, only event 1 goes to searchErrorHandler. loadingMore is raised once the task
	 * starts, so scroll events don't request the same page again.
	 */
	final void requestSearch() {
		if(DownloaderApplication.isNetworkAvailable(activity, false)) {
			FilesListTask task = new FilesListTask(searchHandler);
			// Both are sent as decimal strings; the third page with the default limit sends offset
			// 40, limit 20.
			String start = offset + "";
			String count = limit + "";
			if(anyWords) {
				task.addParam("any_words", query);
			} else {
				task.addParam("q", query);
			}
			task.addParam("offset", start);
			task.addParam("limit", count);
			task.addParamList("types", typeIds);
			task.addParamList("hostings", hostingIds);
			task.addParam("size_filter", activity.sizeFilter + "");
			task.addParam("date_filter", activity.dateFilter + "");
			// sortFilter picks the sort field and its parity picks the order. For example, index 3
			// uses orderby value 1, so the orderby array needs at least two entries.
			task.addParam("sortby", resources.getStringArray(R.array.sort_filter_values)[activity.sortFilter]);
			task.addParam("orderby", resources.getStringArray(R.array.orderby_filter_values)[activity.sortFilter%2]);
			task.execute();

			// Set after execute so the flag covers the request now under way.
			loadingMore = true;
		} else {
			searchErrorHandler.handleEvent(1);
		}
	}
		
	/**
	 * Builds the multi-line summary of query and active filters shown in the result toast and the
	 * empty view.
	 */
	private String describeFilters(){
		String message = "\n";
		
		message += String.format( getString(R.string.query_query), query );
		
		if(anyWords) {
			message += "\n"+ getString(R.string.search_by_any_words);
		}

		// Each check has its own try, so a filter whose extra is missing only drops its own line;
		// the direct-link line takes the place of the hosting line.
		try {
			if((Boolean) activity.directLinkFilter.getExtra("filter_enabled")) {
				message += "\n"+ getString(R.string.filter_direct_links_only_on);
			} else if((Boolean) activity.hostingFilter.getExtra("filter_enabled")) {
				message += "\n"+ getString(R.string.filter_by_hostings_on);
			}
		} catch (Exception e) {
			logger.logException(e);
		}
		
		try {
			if((Boolean) activity.typeFilter.getExtra("filter_enabled")) {
				message += "\n"+ getString(R.string.filter_by_type_on);
			}
		} catch (Exception e) {
			logger.logException(e);
		}
		
		try {
			// Only sizeFilter 1 to 3 and dateFilter 1 to 4 add a line; 0 adds none.
			if(activity.sizeFilter > 0 && activity.sizeFilter <=3) {
				message += "\n"+ getString(R.string.filter_by_size_on);
			}
		} catch (Exception e) {
			logger.logException(e);
		}
		
		try {
			if(activity.dateFilter > 0 && activity.dateFilter <=4) {
				message += "\n"+ getString(R.string.filter_by_date_on);
			}
		} catch (Exception e) {
			logger.logException(e);
		}
		
		try {
			String[] sort_filter = resources.getStringArray(R.array.sort_filter);
			message += "\n"+ String.format(getString(R.string.sorted_by_sort),sort_filter[activity.sortFilter]);
		} catch (Exception e) {
			logger.logException(e);
		}
		return message;
	}

	/**
	 * With offset 40 and totalCount 45 this is true; after the next page offset is 60 and it is
	 * false.
	 */
	final boolean hasMorePages() {
		return offset < totalCount;
	}

	Handler searchHandler = new SearchResultHandler(this);
	ConnectionErrorHandler searchErrorHandler;
	DialogClickListener searchRetryListener = new SearchRetryListener(this);

	ListView listView;
	View footerView;
	
	/**
	 * Resets paging and attaches an adapter and a loading footer to the list, so the footer shows
	 * while the first page loads.
	 */
	private void setupList(LayoutInflater inflater) {
		offset = 0;

		items = fileList.toRows();
		
		String[] from = {
				"type",
				"NUM",
				"name",
				"hosting_name",
				"size_formated" };
		
		int[] to = { 
				R.id.type_ic,
				R.id.num,
				R.id.name,
				R.id.hosting,
				R.id.size };

		adapter = new SimpleAdapter(activity, items, R.layout.list_item, from, to);
		
		listView = (ListView) rootView.findViewById(R.id.lvSimple);
		
		this.footerView = inflater.inflate(R.layout.list_item_footer, listView, false);
		// The footer is added before setAdapter, which older Android releases require.
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		// Rows stay empty until SearchResultHandler delivers the first page.
		items.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Fills hostingIds and typeIds from the activity's filters, then sends the first request. A
	 * checked entry's id is kept: ids 5, 7, 9 with checked true, false, true give 5 and 9.
	 */
	private void applyFilters() {
		DataList directLinkFilter = activity.directLinkFilter;
		DataList hostingFilter = activity.hostingFilter;
		DataList typeFilter = activity.typeFilter;
		
		boolean filter_enabled = false;
		try {
			filter_enabled = (Boolean) directLinkFilter.getExtra("filter_enabled");
		} catch (Exception e) {
			logger.logException(e);
		}
		// If directLinkFilter is null, getExtra above throws, the error is logged and
		// filter_enabled stays false, so the hosting branch is used.
		if(filter_enabled && directLinkFilter != null) {
			try {
				String[] ids;
				boolean[] checked;
				ids = directLinkFilter.getValues("h_id");
				checked = directLinkFilter.getBooleans("checked");
				ArrayList<String> list = new ArrayList<String>();
				for(int i=0;i<ids.length;i++) {
					if(checked[i]) {
						list.add(ids[i]);
					}
				}
				// A new array sized to the list, so no id from an earlier view stays in it.
				hostingIds = list.toArray(new String[0]);
			} catch (Exception e) {
				logger.logException(e);
			}
		} else if(hostingFilter != null) {
			try {
				String[] ids;
				boolean[] checked;
				ids = hostingFilter.getValues("h_id");
				checked = hostingFilter.getBooleans("checked");
				ArrayList<String> list = new ArrayList<String>();
				for(int i=0;i<ids.length;i++) {
					if(checked[i]) {
						list.add(ids[i]);
					}
				}
				hostingIds = list.toArray(new String[0]);
			} catch (Exception e) {
				logger.logException(e);
			}
		}

		// When typeFilter is null, typeIds keeps its previous value, the empty array at first.
		if(typeFilter != null) {
			String[] ids;
			boolean[] checked;
			ids = typeFilter.getValues("type_id");
			checked = typeFilter.getBooleans("checked");
			ArrayList<String> list = new ArrayList<String>();
			for(int i=0;i<ids.length;i++) {
				if(checked[i]) {
					list.add(ids[i]);
				}
			}
			typeIds = list.toArray(new String[0]);
		}

		// Sent after both id arrays are set, since requestSearch reads them.
		requestSearch();
	}
	
	/**
	 * Hides the list and fills the empty view with the filter summary. The any-words button
	 * appears only for a query with a space while anyWords is off, so "red car" offers it and
	 * "car" does not.
	 */
	final void showEmptyResult() {
		listView.setVisibility(View.GONE);
		
		View emptyResultView = rootView.findViewById(R.id.empty_result_view);
		emptyResultView.setVisibility(View.VISIBLE);
		
		TextView txt = (TextView) rootView.findViewById(R.id.query_params);
		txt.setText(describeFilters());
		
		if (query.contains(" ") && !anyWords) {
			Button btn = (Button) rootView.findViewById(R.id.any_words);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new AnyWordsClickListener(this, emptyResultView));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		itemDataFields = new FileSchema();
		fileList = new DataList();
		
		resources = getResources();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		anyWords = prefs.getBoolean("anyWords", false);
		
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_search, null);
		
		// setupList runs before the query is read and before applyFilters starts the task, so the
		// list, adapter and footer exist for the reply.
		setupList(inflater);
		
		args = getArguments();
		// The arguments must hold "query", since describeFilters and showEmptyResult read it.
		query = args.getString("query");
		
		logger.addParam("query", query);
		
		applyFilters();

		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ActivitySearch) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// searchRetryListener is passed here, so confirming the connection dialog runs the search
		// again.
		searchErrorHandler = new ConnectionErrorHandler(activity, searchRetryListener);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
	}
	
	/**
	 * Shows a count toast, refreshes the rows from fileList, drops the footer on the last page and
	 * sets the scroll and tap listeners.
	 */
	protected void showResults() {
		// In a locale that groups with commas, 12345 becomes "12 345".
		String count = String.format("%,d", totalCount).replace(",", " ");
		String filn = describeFilters();
		
		if(searchFailed || totalCount<=0) {
			Toast.makeText(activity, getString(R.string.files_not_found)+filn, Toast.LENGTH_LONG).show();
		} else {
			String format;
			// While pages remain, the first number is offset, the rows loaded so far; on the last
			// page it is totalCount, so 45 rather than 60.
			if(hasMorePages()) {
				format = String.format(getString(R.string.n_files_of_m), offset, count);
			} else {
				format = String.format(getString(R.string.n_files_of_m), totalCount, count);
			}
			Toast.makeText(activity, format + filn, Toast.LENGTH_LONG).show();
		}
		try {
			items = fileList.toRows();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			logger.logException(e);
		}

		// no more pages
		if (!hasMorePages()) {
			listView.removeFooterView(footerView);
		}

		// listener
		OnScrollListener osl = new LoadMoreScrollListener(this);
		listView.setOnScrollListener(osl);
		listView.setOnItemClickListener(new ResultItemClickListener(this));
	}
}
