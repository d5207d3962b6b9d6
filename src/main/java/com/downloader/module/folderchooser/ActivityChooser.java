/*
 * Lets the user browse directories and returns the chosen folder to the caller. Browsing starts at
 * external storage, or "/" when it is not mounted, and lists the visible subfolders, sorted
 * ignoring case. The field currentPath holds the state that the methods share: loadFolders sets
 * and canonicalizes it, getParentPath rewrites it, and clicks, folder creation and the existence
 * check build child paths from it. The button fragment sends Up, Create and Apply clicks to
 * onClick. Apply returns only a writable folder, under "folder_name", and passes back the caller's
 * "pref_name" extra.
 */
package com.downloader.module.folderchooser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityChooser extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private FolderAdapter folderAdapter;
	private ListView fileListView;
	private TextView pathView;
	/**
	 * Shown folder's path: "/" at the root, otherwise "/a/b" with no trailing slash.
	 */
	private String currentPath;
	private int selectedPosition = 0;

	/**
	 * Checks the canonical path, so ".." segments are resolved; if canonicalizing throws, it falls
	 * back to the path as given.
	 */
	private boolean isReadable(String path) {
		File file = new File(path);
		try {
			if (!path.equals(file.getCanonicalPath())) {
				path = file.getCanonicalPath();
				file = new File(path);
			}
		} catch (Exception e) {
			Log.d("CHOOSER", e.toString());
		}
		return file.canRead();

	}
	private boolean isWritable(String path) {
		File file = new File(path);
		return file.canWrite();
	}
	/**
	 * Falls back to "/" when the storage state is anything but mounted.
	 */
	private String getDefaultStoragePath() {
		String state = Environment.getExternalStorageState();
		String path = "/";
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();

		}
		return path;
	}
	/**
	 * Also sets currentPath and the path label, so pathView must exist first. It returns bare
	 * names, not full paths. For example "/a/b/.." becomes "/a". If canonicalizing fails, the
	 * error is ignored and the given path is kept.
	 */
	private ArrayList loadFolders(String path) {
		ArrayList<String> folders = new ArrayList();
		this.currentPath = path;
		File file = new File(currentPath);
		try {
			if (!currentPath.equals(file.getCanonicalPath())) {
				currentPath = file.getCanonicalPath();
				file = new File(currentPath);
			}
		} catch (Exception e) {}
		Log.d("CHOOSER", currentPath);

		this.pathView.setText(currentPath);
		File[] files = file.listFiles();
		// listFiles() returns null for folders that cannot be listed
		if (files != null) {
			for (File f: files) {
				if(f.isDirectory() && !f.isHidden()){
					folders.add(f.getName());
				}
			}
		}
		// Case-insensitive order, e.g. "apps", "Books", "music".
		Collections.sort(folders, new NameComparator());
		return folders;
	}
	// Drops the last path segment; anything at the top level goes to "/"
	private String getParentPath() {
		// Overwrites currentPath as well as returning it. "/a/b/c" splits to ["", "a", "b", "c"]
		// and the loop rebuilds "/a/b". "/a" gives two parts, which yields "/". "/" splits to an
		// empty array, which also yields "/".
		String[] parts = currentPath.trim().split("/");
		currentPath = "";
		if(parts.length<=2){
			currentPath="/";
			return  currentPath;
		}else{
			for (int i = 1; i < parts.length - 1; i++) {
				currentPath += "/" + parts[i];
			}
		}
		return currentPath;
	}
	/**
	 * Reloads the current folder so a new folder shows up.
	 */
	private void refreshList() {
		folderAdapter.clear();
		folderAdapter.addAll(loadFolders(currentPath));
	}
	/**
	 * A folder that is not writable gets a toast and the activity stays open.
	 */
	private void applySelectedFolder() {
		if (this.isWritable(currentPath)) {
			Intent result = new Intent();
			result.putExtra("folder_name", currentPath);
			result.putExtra("pref_name", getIntent().getStringExtra("pref_name"));
			setResult(RESULT_OK, result);
			finish();
		} else {
			Toast.makeText(this, "Wrong folder", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds the child path without a double slash at the root; afterwards the list is reloaded.
	 */
	public void createFolder(String name) {
		if (this.isWritable(currentPath)) {
			File folder = (!currentPath.equals("/")) ? new File(currentPath + "/" + name) : new File(currentPath + name);
			folder.mkdir();
			refreshList();
		} else {
			Toast.makeText(this, "Access denied", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the same path building as createFolder; the name dialog calls this first.
	 */
	public boolean folderExists(String name) {
		File folder = (!currentPath.equals("/")) ? new File(currentPath + "/" + name) : new File(currentPath + name);
		return folder.exists();
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.button_up) {
			
			folderAdapter.clear();
			folderAdapter.addAll(loadFolders(getParentPath()));
		} else
			if (id == ViewIds.button_apply) {
				applySelectedFolder();
			} else
				if (id == ViewIds.button_create) {
					DialogFragment dialog = new FolderNameDialog();
					dialog.show(getSupportFragmentManager(), "new");
				}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_chooser);
		Fragment fragment;
		// Both fragments wire the same three buttons to this activity; only the layout differs.
		if (getIntent().getBooleanExtra("custom_buttons", false)) {
			fragment = new CustomButtonsFragment(this);
		} else {
			fragment = new DefaultButtonsFragment(this);
		}
		// Must run before loadFolders below, which writes to pathView.
		fileListView = (ListView) findViewById(ViewIds.listView);
		pathView = (TextView) findViewById(ViewIds.path);
		getSupportFragmentManager().beginTransaction()
			.replace(ViewIds.buttonContainer, fragment)
			.commit();
		folderAdapter = new FolderAdapter(this, loadFolders(getDefaultStoragePath()));
		fileListView.setAdapter(folderAdapter);
		fileListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView adapter, View v, int position, long id) {
		final String name = (String) folderAdapter.getItem(position);
		// At the root, the name is appended without a slash so the path never starts with "//".
		if (currentPath.equals("/")) { if(isReadable(currentPath + name)){
				folderAdapter.clear();
				folderAdapter.addAll(loadFolders(currentPath + name));
			}else{
				Toast.makeText(this, "Access denied", Toast.LENGTH_SHORT).show();
			}
		} else {if(isReadable(currentPath + "/" + name)){
				folderAdapter.clear();
				folderAdapter.addAll(loadFolders(currentPath + "/" + name));
			}else{
				Toast.makeText(this, "Access denied", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
