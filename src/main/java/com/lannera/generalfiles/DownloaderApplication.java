/*
 * Holds app-wide state shared by the activities and DownloaderService: the in-memory download
 * list, the file database, a UI Handler and an optional map. The download list is loaded lazily by
 * the first caller of getDownloads, findDownload or addDownload. loadDownloads also drops stored
 * records whose files no longer exist on disk. On startup, if autostart is enabled, each
 * unfinished paused download is handed to DownloaderService with code 0 and the resume flag.
 * Static helpers apply a locale and decide whether the network may be used under the wifi-only
 * preference.
 */
package com.lannera.generalfiles;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.widget.Toast;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DownloaderApplication extends Application{
	
	/**
	 * Cached download list, null until the first lazy load. After that, every caller shares and
	 * changes this same list instance.
	 */
	private List downloads;
	private DataList dataStore;
	private HashMap map;
	private LogHelper logger = new LogHelper(this);
	/**
	 * Supplied by the UI through setHandler. getMessenger wraps it so the service can post
	 * messages back.
	 */
	private Handler handler;
	/**
	 * Created lazily by getDatabase. updateAdsTimer reads this field directly, so getDatabase or
	 * loadDownloads must have run first.
	 */
	private FileDatabase database;
	private boolean mapLoaded = false;
	private boolean adsEnabled = false;
	
	int i = 0;

	/**
	 * Sets the JVM default locale and pushes it into this context's resource configuration, so
	 * strings loaded afterwards through that context use the new language.
	 */
	public static void setLocale(Context context, Locale locale) {
	    
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    context.getResources().updateConfiguration(
	        config, context.getResources().getDisplayMetrics()
	    );
	}
		
	public static boolean isNetworkAvailable(Context context, boolean checkWifi) {
	    NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
	    boolean connected;
	    // Counts as connected only when an active network exists and reports both connected and
	    // available. A null active network means offline.
	    if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.isAvailable())) {
	      connected = true;
	    } else {
	      connected = false;
	    }
	    boolean available;
	    if (connected) {
	      available = connected;
	      // Wifi-only is enforced only when the caller asks for it. For example, on mobile data
	      // with wifi-only on, checkWifi true gives false but checkWifi false gives true.
	      if ((checkWifi) && (Preferences.isWifiOnly(context))) {
	        available = connected;
	        if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
	          available = false;
	        }
	      }
	    } else {
	      available = connected;
	    }
	    return available;
	  }
	
	private void autoStartDownloads(){
		
		// Reads a fresh list from the database rather than the cached field; this local variable
		// shadows the field, so the cache stays unset.
		List downloads = loadDownloads();
		
		for(int i=0; i < downloads.size(); i++){
			DownloadItem downloadItem = (DownloadItem) downloads.get(i);
			// Only unfinished, paused downloads are resumed. Each is sent to DownloaderService as
			// code 0 with the resume flag.
			if(!downloadItem.isFinished() && downloadItem.isPaused()){
				
				// The network is rechecked for each item. On the first failure a toast is shown
				// and the loop ends, so the remaining items are not started.
				if(!DownloaderApplication.isNetworkAvailable(this, true)){
					Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
					break;
				}else{
				
					Intent intent = new Intent(this, DownloaderService.class);
					intent.putExtra("key_code", 0);
					intent.putExtra("key_id", downloadItem.getId());
					intent.putExtra("key_resume_download", true);
					startService(intent);			
				}
			}
		}

	}
	
	public DownloadItem findDownload(int id){
		
		DownloadItem download = null;
		
		if(downloads == null){
			downloads = loadDownloads();
		}
		
		// Linear search by id; the first item with a matching id is returned.
		for(int i = 0; i < downloads.size(); i++){
			download = (DownloadItem)downloads.get(i);
			if(download.getId() == id){
				return download;
			}
		}
					
		
		// When nothing matches, each loaded id is attached as crash extra data under
		// "_fm_<index>", plus the searched id under "_id", before returning null. For example, ids
		// [7, 3] searched for 5 record _fm_0=7, _fm_1=3 and _id=5.
		for(int i = 0; i < downloads.size(); i++){
			com.bugsense.trace.BugSenseHandler.addCrashExtraData("_fm_"+String.valueOf(i), String.valueOf((((DownloadItem)downloads.get(i)).getId())));
		}
		com.bugsense.trace.BugSenseHandler.addCrashExtraData("_id", String.valueOf(id));
		
		return null;
	}
	
	public DataList getDataStore() {
		return dataStore;
	}

	public void setHandler(Handler uiHandler) {
		this.handler = uiHandler;
	}

	/**
	 * Removes by reference, not by id, and only the first match. It does not load the list itself,
	 * so another accessor must already have loaded downloads.
	 */
	public void removeDownload(DownloadItem download) {
		
		Iterator iter = downloads.iterator();

		while (iter.hasNext()) {
		    DownloadItem obj = (DownloadItem) iter.next();
		    if (obj == download) {
		        iter.remove();
		        break;
		    }
		}		
	}

	public void setDataStore(DataList dataStore) {
		this.dataStore = dataStore;
	}
	// Метод для удаления файла
	public void deleteFile(String path, String fileName){
		String fullPath = path+File.separator+fileName;
		File file = new File(fullPath);
		Log.e(this.getClass().getSimpleName(),"deleting file: " + fullPath);
		// Only an existing regular file is deleted; directories and missing paths are just logged.
		if(file.exists() && file.isFile()){
			if(file.delete()){
				Log.e(this.getClass().getSimpleName(),"deleting file success");
			} else {
				Log.e(this.getClass().getSimpleName(),"deleting file fail");
			}
		} else {
			Log.e(this.getClass().getSimpleName(),"file not exists");
		}
		
	}
	public void setMap(HashMap hashMap){
		map = hashMap;
		// mapLoaded mirrors whether the map last set was non-null.
		if(hashMap == null){
			mapLoaded = false;
			Log.d("MAP", "MAP NULL");
		}else{
			mapLoaded = true;
			Log.d("MAP", "MAP NOT NULL");
		}
	}
	public void setAdsEnabled(boolean b){
		adsEnabled = b;
	}
	public void addDownload(DownloadItem download){
		if(downloads == null){
			downloads = loadDownloads();
		}
		// New downloads go to index 0, so the list stays newest first.
		downloads.add(0,download);
	}
	public boolean getAdsEnabled(){
		return adsEnabled;
	}
	public HashMap getMap(){
		return map;
	}
	public void updateAdsTimer(){
		// Replaces the stored value with the current time in milliseconds as a decimal string,
		// deleting the old key first.
		database.deleteKey("ads_timer");
		database.saveString("ads_timer", String.valueOf(System.currentTimeMillis()));
	}
	public List getDownloads(){
		if(downloads == null){
			downloads = loadDownloads();
		}
		return downloads;
	}
	public FileDatabase getDatabase(){
		if(database == null){
			database = new FileDatabase(this);
		}
		return database;
	}
	public Messenger getMessenger() {
		// Creates a new Messenger on each call and returns null when no handler is set, so callers
		// must check for null.
		if(handler != null){
			return new Messenger(handler);
		}else{
			return null;
		}
	}
	
	public List loadDownloads() {	
		// Each call builds a new synchronized list and does not store it; the lazy accessors are
		// what assign it to the cache.
		List list = Collections.synchronizedList(new ArrayList());		
		if(database == null){
			database = getDatabase();
		}
		for(DownloadItem item : (List<DownloadItem>) database.getAllFiles()){
			// Any exception while checking an item is swallowed, so that item is left out of the
			// list and the loop goes on.
			try{
				// The expected location is the save path plus the file's name. Records whose file
				// is gone are removed from the database and left out of the result.
				String filePath = item.getSavePath() + File.separator +item.getFile().getName();
				File file = new File(filePath);
				if (!file.exists()){
					// удаляем его из бд
					database.deleteFile(item.getId());
					Log.e(this.getClass().getSimpleName(),"файл " + item.getFile().getName() + " не найден в " + item.getSavePath()+" удаляем его из бд.");
				} else {
					list.add(item);
				}
			}catch(Exception e){	
			}
		}

		return list;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		com.bugsense.trace.BugSenseHandler.initAndStartSession(getApplicationContext(), "YOUR_APP_KEY");
		// Autostart runs once per process start, and only when the preference is on.
		if(Preferences.isAutostartEnabled(this)){
			autoStartDownloads();
		}
	}
}
