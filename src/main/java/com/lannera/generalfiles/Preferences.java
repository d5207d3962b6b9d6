/*
 * Settings screen plus static accessors used across the app. Folder paths and an integer id
 * counter live in the private "prefs" file. The wifi-only, autostart, parallel-limit and language
 * settings are read from the default shared preferences. onCreate binds a listener to each
 * preference item and shows the current folders and language as summaries. A folder picker result
 * returns through onActivityResult and is saved under the key chosen by its pref_name. The
 * delete-downloads flow sends stop requests to DownloaderService, then clears both the database
 * and the in-memory list.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lannera.generalfiles.database.SuggestionDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Preferences extends PreferenceActivity{

	private CheckBoxPreference notifPref;
	private Preference customFolderPref;
	private Preference audioFolderPref;
	private Preference videoFolderPref;
	private Preference docsFolderPref;
	private Preference picturesFolderPref;
	ListPreference languagePref;
	private Preference clearHistoryPref;
	
	private LogHelper logger = new LogHelper(this);
	/**
	 * Request code matched in onActivityResult; only results carrying it are applied.
	 */
	int requestCode = 1456;
	/**
	 * Shared by both buttons of the clear-history dialog built in onCreateDialog.
	 */
	DialogInterface.OnClickListener dialogListener = new ClearHistoryConfirmListener(this);
	
	/**
	 * A stored "path" overrides the default folder.
	 */
	public static String getDownloadPath(Context context) {
		// The default is computed first, so getDefaultPath may create its folder even when a
		// stored path exists.
		String path = getDefaultPath();
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		return settings.getString("path", path);
	}

	public static String getDefaultPath() {
		// The default folder is Download/GeneralDownloader under external storage. mkdirs creates
		// it with any missing parents, and the path is returned even if mkdirs fails.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/Download/GeneralDownloader");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	public static String getAudioPath(Context context) {
		String path = getDefaultPath();
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Defaults are built from getDefaultPath, not from the stored "path", so a custom main
		// folder does not move the Audio, Video, Docs or Pict defaults.
		return settings.getString("path_audio", path + "/Audio");
	}
	public static String getVideoPath(Context context) {
		String path = getDefaultPath();
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		return settings.getString("path_video", path + "/Video");
	}
	public static String getDocsPath(Context context) {
		String path = getDefaultPath();
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		return settings.getString("path_docs", path + "/Docs");
	}
	public static String getPicturesPath(Context context) {
		String path = getDefaultPath();
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		return settings.getString("path_pict", path + "/Pict");
	}
	public static int getStoredId(Context context) {
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Returns 0 when no id was ever stored.
		return settings.getInt("id", 0);
	}
	public static Boolean isWifiOnly(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Both this flag and the autostart flag default to false when unset.
		return preferences.getBoolean("pref_wifi_only",false);
	}
	public static Boolean isAutostartEnabled(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("pref_autostart_downloads",false);
	}
	public static int getMaxParallels(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String maxStr = preferences.getString("pref_max_parallels", null);
		int max;
		// null, blank or "0" (after trimming) mean no limit and return Integer.MAX_VALUE. Anything
		// else goes untrimmed to Integer.valueOf, so "3" gives 3, while non-numeric text throws
		// NumberFormatException.
		if(maxStr == null || maxStr.trim().equals("0") || maxStr.trim().equals("")){
			max = Integer.MAX_VALUE;
		}else{
			max = Integer.valueOf(maxStr);
		}
		return max;
	}	
	public static String getLanguage(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty string means no language was chosen; onCreate then shows the current locale
		// instead.
		return preferences.getString("pref_language", "");
	}	
	public static void incrementId(Context context) {
		// Reads the current id, adds one and writes it back with a synchronous commit, so 0
		// becomes 1.
		int storedId = getStoredId(context);
		storedId++;

		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("id", storedId);
		editor.commit();
	}
	final void showDeleteDownloadsDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage(R.string.clear_download_list);
        // Deletion runs only from the positive button; the negative button has no listener and
        // just dismisses the dialog.
        alertDialog.setPositiveButton(R.string.button_delete,new DeleteDownloadsConfirmListener(this));
        alertDialog.setNegativeButton(R.string.button_cancel, null);

        alertDialog.create().show();
	}
	public void clearHistory(){
		// Clears the stored search suggestions and confirms with a toast.
		SuggestionDatabase db = new SuggestionDatabase(this);
		db.clearSuggestions();
		Toast.makeText(this, R.string.history_has_been_cleared,	Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned intent must carry pref_name, which selects the folder: common saves to
		// path, audio to path_audio, video to path_video, docs to path_docs and pict to path_pict.
		// Each branch also updates that folder's summary, and any other name is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		 // Only results for request code 1456 are handled.
		 if (requestCode == this.requestCode && resultCode == RESULT_OK)	
		 
		 	if(data.getStringExtra("pref_name").equals("common"))	{
		 		// The summary shows the new folder at once, and commit writes it synchronously so
		 		// getDownloadPath returns it on its next call.
		 		customFolderPref.setSummary(data.getStringExtra("folder_name"));
		 		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		 		SharedPreferences.Editor editor = settings.edit();
		 		editor.putString("path", data.getStringExtra("folder_name"));
		 		editor.commit();
		 		
		 	}else if(data.getStringExtra("pref_name").equals("audio")){
			 		audioFolderPref.setSummary(data.getStringExtra("folder_name"));
			 		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
			 		SharedPreferences.Editor editor = settings.edit();
			 		editor.putString("path_audio", data.getStringExtra("folder_name"));
			 		editor.commit(); 		 	
			 }else if(data.getStringExtra("pref_name").equals("video")){
			 		videoFolderPref.setSummary(data.getStringExtra("folder_name"));
			 		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
			 		SharedPreferences.Editor editor = settings.edit();
			 		editor.putString("path_video", data.getStringExtra("folder_name"));
			 		editor.commit(); 		 	
			 }else if(data.getStringExtra("pref_name").equals("docs")){
			 		docsFolderPref.setSummary(data.getStringExtra("folder_name"));
			 		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
			 		SharedPreferences.Editor editor = settings.edit();
			 		editor.putString("path_docs", data.getStringExtra("folder_name"));
			 		editor.commit(); 		 	
			 }else if(data.getStringExtra("pref_name").equals("pict")){
			 		picturesFolderPref.setSummary(data.getStringExtra("folder_name"));
			 		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
			 		SharedPreferences.Editor editor = settings.edit();
			 		editor.putString("path_pict", data.getStringExtra("folder_name"));
			 		editor.commit(); 		 	
			 }
	}
	
	final void deleteAllDownloads(){
		DownloaderApplication app = (DownloaderApplication)getApplication();
		List downloads = app.getDownloads();
		// сначало останавливаем загрузки
		
		for(Iterator i = downloads.iterator(); i.hasNext();){
			// A stop request (code 1) is sent for each item whose isActive() is false; the service
			// handles these intents asynchronously.
			DownloadItem current = (DownloadItem) i.next();
			if(!current.isActive()){
				Intent intent = new Intent(this, DownloaderService.class);
				intent.putExtra("key_code", 1);
				intent.putExtra("key_id", current.getId());
				startService(intent);		
			}
		}
		// удаляем список загрузок
		for(Iterator i = downloads.iterator(); i.hasNext();){
			DownloadItem current = (DownloadItem) i.next();
			// Every item, stopped or not, is then removed from the database by id.
			app.getDatabase().deleteFile(current.getId());
		}
		// getDownloads returns the same cached list the application shares, so clearing it empties
		// the list other screens see, without a reload.
		app.getDownloads().clear();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each findPreference below expects its key to exist in the inflated preference XML.
		addPreferencesFromResource(R.xml.preferences);	
		
		notifPref = (CheckBoxPreference) findPreference("notif");
		notifPref.setOnPreferenceClickListener(new RestartNoticeClickListener(this));

		customFolderPref = findPreference("customFolder");
		customFolderPref.setOnPreferenceClickListener(new CommonFolderClickListener(this));
		// Folder summaries show the effective paths, whether stored or default.
		customFolderPref.setSummary(getDownloadPath(this));
		
		
		audioFolderPref = findPreference("customFolderAudio");
		audioFolderPref.setOnPreferenceClickListener(new AudioFolderClickListener(this));
		audioFolderPref.setSummary(getAudioPath(this));	
		
		videoFolderPref = findPreference("customFolderVideo");
		videoFolderPref.setOnPreferenceClickListener(new VideoFolderClickListener(this));
		videoFolderPref.setSummary(getVideoPath(this));		
		docsFolderPref = findPreference("customFolderDocs");
		docsFolderPref.setOnPreferenceClickListener(new DocsFolderClickListener(this));
		docsFolderPref.setSummary(getDocsPath(this));		
		picturesFolderPref = findPreference("customFolderPicturies");
		picturesFolderPref.setOnPreferenceClickListener(new PictFolderClickListener(this));
		picturesFolderPref.setSummary(getPicturesPath(this));		
		
		clearHistoryPref = findPreference("clearQueryHistory");
		clearHistoryPref.setOnPreferenceClickListener(new ClearHistoryClickListener(this));
		
		Preference delDownloads = findPreference("deleteDownloadHistory");
		delDownloads.setOnPreferenceClickListener(new DeleteDownloadsClickListener(this));		
		
		languagePref = (ListPreference)findPreference("pref_language");
		languagePref.setOnPreferenceChangeListener(new LanguageChangeListener(this));
		
		String lang = getLanguage(this);
		// A stored language code is shown by its display name; otherwise the app's current
		// configuration locale is shown.
		if(!lang.equals("")){
			Locale loc = new Locale(lang);
			languagePref.setSummary(loc.getDisplayLanguage());
		}else{
			Configuration config = getApplicationContext().getResources().getConfiguration();
			languagePref.setSummary(config.locale.getDisplayLanguage());
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Only id 1 builds a dialog, the clear-history confirmation; any other id returns null.
		switch (id) {
		case 1:
            builder.setTitle(R.string.clear_query_history);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(R.string.button_clear, dialogListener);
            builder.setNegativeButton(R.string.button_cancel, dialogListener);
            dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}	

}
