/*
 * Shows the application's shared download list through a FileListAdapter and lets the user add,
 * sort, pause, resume, share, open and delete downloads. onAttach must run before onCreateView,
 * which reads the host activity, builds the adapter over the same list object the application
 * holds, and registers a DownloadsHandler so messages from download threads refresh the list or
 * open the error dialog. Context menu entries depend on each item's flags: isActive false means a
 * transfer is running, and isPaused true means the server accepted a byte range. Deletions go
 * through confirmation dialogs whose listeners call back into this fragment.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.filelist.FileListAdapter;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.io.File;
import java.util.List;

public class DownloadsFragment extends Fragment {

	/**
	 * Set in onAttach; the host must be both an ActivityDownload and a CallbackListener, or the
	 * casts there throw ClassCastException.
	 */
	ActivityDownload activity;

	FileListAdapter adapter;

	DownloaderApplication application;

	CallbackListener listener;
	
	LogHelper logger = new LogHelper(DownloadsFragment.this);

	/**
	 * Context menu item ids, used both when building the menu and when dispatching a selection, so
	 * they must stay distinct.
	 */
	final int openFileId = 11;
	final int shareFileId = 12;
	final int deleteFileId = 13;
	final int pauseId = 14;
	final int resumeId = 15;
	final int deleteDownloadId = 16;
	
	/**
	 * First stops every running item (isActive false), then deletes each item's file and database
	 * row, then empties the shared list in place. The adapter wraps that same list, so
	 * notifyDataSetChanged shows it empty.
	 */
	final void clearAllDownloads() {
		List<DownloadItem> items = application.getDownloads();
		for (DownloadItem download : items) {
			if (!download.isActive()) {
				logger.log("InProgress" + download.getId());
				adapter.stopDownload(download.getId());
			}
		}

		for (DownloadItem download : items) {
			application.deleteFile(download.getSavePath(), download.getFile().getName());
			application.getDatabase().deleteFile(download.getId());
		}

		application.getDownloads().clear();

		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Bundle.getBoolean returns false for a missing full key, so such arguments take the plain URL
	 * path.
	 */
	private void addDownloadFromBundle(Bundle bundle){
		if (bundle.getBoolean("full")) {
			String url = bundle.getString("url");
			String name = bundle.getString("name");
			String fileId = bundle.getString("file_id");
			String typeId = bundle.getString("type_id");
			adapter.addNamedDownload(url, name, fileId, typeId);
		} else {
			String url = bundle.getString("url");
			adapter.addDownload(url);
		}
	}
	
	/**
	 * The MIME type comes from the file extension, e.g. a name ending in .mp4 gives extension mp4
	 * and type video/mp4; an unknown extension leaves the type null.
	 */
	private void shareFile(DownloadItem download) {
		File f = new File(download.getSavePath(), download.getFile().getName());
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		Uri phoneUri = Uri.fromFile(f);
		sendIntent.putExtra(Intent.EXTRA_STREAM, phoneUri);
		String ext = MimeTypeMap.getFileExtensionFromUrl(phoneUri.toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		sendIntent.setType(type);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.share_file) + " " + f.getName()));
	}
	
	/**
	 * Stops the item if it is running, then drops its database row and list entry but leaves the
	 * file on disk.
	 */
	void removeDownload(DownloadItem download) {
		pauseItem(download);
		application.getDatabase().deleteFile(download.getId());
		application.removeDownload(download);
		adapter.notifyDataSetChanged();
	}
	
	private AlertDialog createDeleteFileDialog(DownloadItem download){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(String.format(getString(R.string.dialog_file_delete_message), download.getFile().getName()));
		builder.setPositiveButton(getString(R.string.delete_file), new ConfirmDeleteFileListener(DownloadsFragment.this, download));
		// A null negative listener still closes the dialog when pressed and changes nothing.
		builder.setNegativeButton(getString(R.string.button_cancel), null);
		return builder.create();
	}
	
	private AlertDialog createDeleteDownloadDialog(DownloadItem download){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(String.format(getString(R.string.dialog_download_delete_message), download.getFile().getName()));
		builder.setPositiveButton(getString(R.string.delete_download), new ConfirmDeleteListener(DownloadsFragment.this, download));
		builder.setNegativeButton(getString(R.string.button_cancel), null);
		return builder.create();
	}
	
	public Dialog createSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getString(R.string.sort_by));
		// The current sort index is preselected, and the chosen index goes to SortDialogListener.
		builder.setSingleChoiceItems(getResources().getStringArray(R.array.sort_filter_downloads), adapter.getSortOrderIndex(), new SortDialogListener(DownloadsFragment.this));
		return builder.create();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_download_list, null);

		application = (DownloaderApplication) activity.getApplication();

		DownloadsHandler handler = new DownloadsHandler(DownloadsFragment.this);
		// Thread messages reach this fragment only while this handler is registered; onDestroy() clears it
		// again.
		application.setHandler(handler);
		ListView lvDownloads = (ListView) rootView.findViewById(R.id.activity_main_downloadsList);

		// The adapter is given the application's own list, so additions and removals made there
		// appear after notifyDataSetChanged.
		adapter = new FileListAdapter(activity, application.getDownloads());

		// Restores the sort order saved under the downloads_sort_by setting.
		adapter.setSortOrder(activity.getStringSetting("downloads_sort_by"));
		lvDownloads.setAdapter(adapter);
		lvDownloads.setOnItemClickListener(new ItemClickListener(DownloadsFragment.this));
		lvDownloads.setOnCreateContextMenuListener(DownloadsFragment.this);
		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
		header.setOnClickListener(new NoOpClickListener(DownloadsFragment.this));

		Button btnSort = (Button) rootView.findViewById(R.id.buttonSort);
		btnSort.setOnClickListener(new ShowSortDialogListener(DownloadsFragment.this));

		Button btnAddLink = (Button) rootView.findViewById(R.id.buttonAddLink);
		btnAddLink.setOnClickListener(new ShowAddLinkDialogListener(DownloadsFragment.this));

		Button btnDeleteAll = (Button) rootView.findViewById(R.id.buttonDeleteAll);
		btnDeleteAll.setOnClickListener(new DeleteAllClickListener(DownloadsFragment.this));

		View backButton = rootView.findViewById(R.id.header);
		backButton.setOnClickListener(new BackClickListener(DownloadsFragment.this));

		Bundle bundle = getArguments();
		// Arguments describe a download to start; it is added each time the view is created with
		// them.
		if (bundle!=null){
			addDownloadFromBundle(bundle);
		}
		return rootView;
	}
	
	/**
	 * The message is filled in only while a download with this id is still in the list; the
	 * report, delete and retry listeners each receive the item and this dialog.
	 */
	public void showErrorDialog(int id, String error) {
		Dialog dialog = new Dialog(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogContent = inflater.inflate(R.layout.dialog_error, null);

		TextView textView = (TextView) dialogContent.findViewById(R.id.dialog_error_textview_error);

		DownloadItem download = application.findDownload(id);

		if (download != null) {
			textView.setText(getString(R.string.error) + ": " + error + "\n" + getString(R.string.listview_item_files_fileName) + ": " + download.getFile().getName() + "\n " + getString(R.string.from_url) + " \n" + download.getUrl());
		}

		dialog.setContentView(dialogContent);
		dialog.setTitle(getString(R.string.error));

		Button buttonReport = (Button) dialog.findViewById(R.id.dialog_error_id_button_cancel);
		buttonReport.setOnClickListener(new ErrorReportListener(DownloadsFragment.this, download, dialog));

		Button buttonDeleteFile = (Button) dialog.findViewById(R.id.dialog_error_id_button_deleteFile);
		buttonDeleteFile.setOnClickListener(new ErrorDeleteListener(DownloadsFragment.this, download, dialog));

		Button buttonTryAgain = (Button) dialog.findViewById(R.id.dialog_error_id_button_tryAgain);
		buttonTryAgain.setOnClickListener(new ErrorRetryListener(DownloadsFragment.this, download, dialog));

		dialog.show();

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ActivityDownload) activity;
		this.listener = (CallbackListener) activity;
	}

	/**
	 * Same as removeDownload, but it also deletes the saved file; the item is stopped first if
	 * still running.
	 */
	public void deleteDownloadAndFile(DownloadItem download) {
		pauseItem(download);
		application.deleteFile(download.getSavePath(), download.getFile().getName());
		application.getDatabase().deleteFile(download.getId());
		application.removeDownload(download);
		adapter.notifyDataSetChanged();
	}

	public void reportBrokenLink(String fileId) {
		// Runs a ReportTask tagged broken; the error dialog listeners in this package pass the
		// file's URL here.
		new ReportTask(DownloadsFragment.this, fileId, "broken").execute();
	}

	/**
	 * Only itemId 1 builds a dialog, the delete-all confirmation; any other id returns null.
	 */
	protected Dialog createConfirmDialog(int itemId) {
		AlertDialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		switch (itemId) {
		case 1:
			builder.setTitle(R.string.delete_all_downloads_title);
			builder.setMessage(R.string.delete_all_downloads_msg);
			builder.setPositiveButton(R.string.button_delete_all, deleteAllListener);
			builder.setNegativeButton(R.string.button_cancel, cancelListener);
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	public void showAddLinkDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.dialog_link_download);
		dialog.setTitle(getString(R.string.dialog_add_link_title));
		Button buttonOk = (Button) dialog.findViewById(R.id.dialog_link_download_button_ok);
		buttonOk.setOnClickListener(new AddLinkClickListener(DownloadsFragment.this, dialog));
		dialog.show();
	}
	

	/**
	 * Both listeners are built with the fragment and reused by every confirm dialog it creates.
	 */
	DialogInterface.OnClickListener cancelListener = new NoOpDialogListener(DownloadsFragment.this);
	DialogInterface.OnClickListener deleteAllListener = new DeleteAllConfirmListener(DownloadsFragment.this);
	
	/**
	 * Acts only on a running item (isActive false); stopped or finished items are left alone.
	 */
	public void pauseItem(DownloadItem download) {
		if (download.isActive() == false) {
			adapter.stopDownload(download.getId());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		int listIndex = menuInfo.position;
		DownloadItem download = null;
		boolean isException = false;
		// If getItem throws for this position, the menu choice is ignored.
		try {
			download = (DownloadItem) adapter.getItem(listIndex);
		} catch (Exception e) {
			isException = true;
		}

		if (!isException) {
			switch (item.getItemId()) {
			case openFileId:
				this.listener.openFile(download);
				break;

			case shareFileId:
				shareFile(download);
				break;

			case deleteFileId:
				createDeleteFileDialog(download).show();
				break;

			case deleteDownloadId:
				createDeleteDownloadDialog(download).show();					
				break;

			case resumeId:
				resumeItem(download);
				break;

			case pauseId:
				pauseItem(download);				

			default:
				break;
			}

		}

		// Returns the superclass result, which for a fragment defaults to false, so the selection
		// is not reported as consumed here.
		return super.onContextItemSelected(item);
	}

	/**
	 * Acts only on a stopped item (isActive true), which the adapter restarts by id.
	 */
	public void resumeItem(DownloadItem download) {
		if (download.isActive()) {
			adapter.resumeDownload(download.getId());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int listIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

		DownloadItem download = (DownloadItem) adapter.getItem(listIndex);

		// Finished items get open and share. Unfinished ones get pause while running or resume
		// while stopped, but only when the server accepted a range. The two delete entries are
		// added for every item.
		if (download.isFinished()) {
			menu.add(0, openFileId, 0, getString(R.string.open_file));
			menu.add(0, shareFileId, 0, getString(R.string.share_file));
		} else {
			if (!download.isActive() && download.isPaused()) {
				menu.add(0, pauseId, 0, getString(R.string.pause_downloading));

			} else if (download.isActive() && download.isPaused()) {
				menu.add(0, resumeId, 0, getString(R.string.resume_downloading));
			}
		}
		
		menu.add(0, deleteFileId, 0, getString(R.string.delete_file));
		menu.add(0, deleteDownloadId, 0, getString(R.string.delete_download));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		application.setHandler(null);
	}

}
