/*
 * Runs downloads on DownloadThread instances and keeps one shared progress notification up to
 * date. onStartCommand dispatches on key_code: 0 starts or resumes the download with key_id unless
 * a thread for it is already running, 1 stops it, and 2 re-sends each id waiting in pendingIds.
 * Each registered thread gets a DownloadRecord in downloadEntries. updateProgress,
 * addDownloadEntry and updateNotificationOnFinish are synchronized on the service and rebuild the
 * notification from those records, showing either one file's progress or the sum over several.
 * Threads report back through threadFinished or finishThread, which remove them from activeThreads
 * and may take the service out of the foreground.
 */
package com.lannera.generalfiles;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.app.resources.DownloadNotification;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloaderService extends Service{ 
	
    LogHelper logger = new LogHelper(this);
    /**
     * Read from the "notif" preference only when the service is created. stopAllDownloads also
     * clears it so that threads finishing late no longer touch notifications.
     */
    boolean notificationsEnabled;
    private NotificationManager notificationManager;
    /**
     * Created anew when the first entry is added to an empty downloadEntries, then reused for
     * every later update, so its text, title and progress carry over between calls.
     */
    private DownloadNotification notificationBuilder;
	/**
	 * One record per download shown in the notification, matched by download id; created in
	 * onCreate.
	 */
	private Vector<DownloadRecord> downloadEntries;
	/**
	 * Threads currently running. Each is registered before it starts and removed in
	 * threadFinished.
	 */
	private ArrayList<DownloadThread> activeThreads;
	DownloaderApplication application;
    FileDatabase database;
	/**
	 * Ids of downloads waiting to run. stopDownload and resumePendingDownloads drain it, and
	 * threadFinished skips notification updates for ids still queued here.
	 */
	ConcurrentLinkedQueue pendingIds = new ConcurrentLinkedQueue();
	
	 
	public DownloaderService(){
		activeThreads = new ArrayList<DownloadThread>();
	}
	private void loadNotificationPreference(){
		SharedPreferences preferences;
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to true when the "notif" preference was never stored.
		notificationsEnabled = preferences.getBoolean("notif", true);
		System.out.print(1);
	}
	// метод обновления нотификации при окончании загрузки
	private synchronized void updateNotificationOnFinish(int id, int success){
		// With a single entry the id is not checked: the final notification is posted under that
		// download's own id, the shared progress notification 8365 is cancelled, and the entry
		// list is emptied.
		if(downloadEntries.size() == 1){
			if(success == 1){
				// завершено
				notificationBuilder.setTitle(getString(R.string.downloading_complete));
			}
			if(success == 0){
				// остановлено
				notificationBuilder.setTitle(getString(R.string.stopped_manually));
			}	
			DownloadRecord download = downloadEntries.get(0);
			notificationManager.notify(download.getId(), notificationBuilder.buildCompleteNotification());
			notificationManager.cancel(8365);
			downloadEntries.clear();
			// false leaves the foreground state without removing the notifications already shown.
			stopForeground(false);
		}else{			
			// With several entries, the one matching the id gets its own completion notification
			// under its id and is removed from the list.
			for(int i = 0; i < downloadEntries.size(); i++){
				DownloadRecord download = downloadEntries.get(i);
				if(id == download.getId()){
					notificationBuilder.setText(download.getName());
					if(success == 0){
						// остановлено
						notificationBuilder.setTitle(getString(R.string.stopped_manually));
					}else{
						// завершено
						notificationBuilder.setTitle(getString(R.string.downloading_complete));
					}
					// пускаем уведомление о завершении
					notificationManager.notify(download.getId(), notificationBuilder.buildCompleteNotification());
					// удаляем файл из списка
					downloadEntries.remove(download);
				}
			}
		
		
			// если остался один файл, показываем его прогресс, если больше одного - показываем количество
			if(downloadEntries.size() == 1){
				// A single remaining file shows its own progress out of 100.
				DownloadRecord download = downloadEntries.get(0);
				notificationBuilder.setText(download.getName());
				notificationBuilder.setMaxProgress(100);
				notificationBuilder.setProgress(download.getProgress());
				notificationBuilder.setTotal(1);
				notificationManager.notify(8365,notificationBuilder.buildProgressNotification());
			}else{
				// Any other count shows the number of files and the summed progress over 100 per
				// file; for example, two files at 40 and 70 show 110 of 200. With an empty list,
				// both the count and the maximum are zero.
				String mesage = String.format(getString(R.string.n_files_downloaded),downloadEntries.size());
				notificationBuilder.setText(mesage);
				int max = downloadEntries.size() * 100;
				notificationBuilder.setMaxProgress(max);
				int progress = 0;
				for(DownloadRecord download : downloadEntries){
					progress += download.getProgress();
				}
				notificationBuilder.setTotal(downloadEntries.size());
				notificationBuilder.setProgress(progress);		
				notificationManager.notify(8365,notificationBuilder.buildProgressNotification());
			}
		}
	}

	/**
	 * Stores a download's new percentage and republishes notification 8365. With one entry, the
	 * percentage goes to that entry whatever id is passed.
	 */
	synchronized void updateProgress(int id, Integer progres) {
		if(downloadEntries.size() == 1){
			DownloadRecord download = downloadEntries.get(0);
			download.setProgress(progres);
			notificationBuilder.setText(download.getName());
			notificationBuilder.setMaxProgress(100);
			notificationBuilder.setProgress(download.getProgress());
		}else{
			// With several entries the maximum is 100 per file and the progress is the sum; for
			// example, three files at 100, 50 and 0 show 150 of 300.
			int max = downloadEntries.size() * 100;
			notificationBuilder.setMaxProgress(max);
			int progress = 0;
			for(int i = 0; i < downloadEntries.size(); i++){
				DownloadRecord download = downloadEntries.get(i);
				if(id == download.getId()){
					download.setProgress(progres);
				}
				progress += download.getProgress();			
			}
			String mesage = String.format(getString(R.string.n_files_downloaded),downloadEntries.size());
			notificationBuilder.setText(mesage);
			notificationBuilder.setProgress(progress);
		}
		notificationBuilder.setTotal(downloadEntries.size());
		notificationManager.notify(8365,notificationBuilder.buildProgressNotification());	
	}

	// метод добавляет файл в содержимое нотификации
	private synchronized void addDownloadEntry(int id, String name){			
		
		// The record is built before the duplicate check. An id already in the list returns
		// without touching the notification.
		DownloadRecord entry = new DownloadRecord(this, id, name, 0);
	
		for(DownloadRecord d: downloadEntries){
			if(id == d.id){
				return;
			}
		}
		// The first entry starts a fresh notification builder that opens ActivityDownload, with
		// icons, a title and the file name as text.
		if(downloadEntries.size() == 0){
			downloadEntries.add(entry);
			notificationBuilder = new DownloadNotification(this, ActivityDownload.class);
            
            notificationBuilder.setIcon(R.drawable.icon_notif);
            notificationBuilder.setLargeIcon(R.drawable.icon);		
            notificationBuilder.setTitle(getString(R.string.downloader_service_trayNotif_title));
            notificationBuilder.setText(name);
		} else {
			// Later entries switch the text to a file count and recompute the summed progress over
			// 100 per file.
			downloadEntries.add(entry);
			String mesage = String.format(getString(R.string.n_files_downloaded),String.valueOf(downloadEntries.size()));
			notificationBuilder.setText(mesage);	
			int max = downloadEntries.size() * 100;
			notificationBuilder.setMaxProgress(max);
			int progress = 0;
			for(int i = 0; i < downloadEntries.size(); i++){
				DownloadRecord download = downloadEntries.get(i);
				progress += download.getProgress();			
			}
			notificationBuilder.setProgress(progress);
		}
		notificationBuilder.setTotal(downloadEntries.size());
		notificationManager.notify(8365,notificationBuilder.buildProgressNotification());	
	}

	/**
	 * Adds the thread to the active list, and adds it to the notification entries only when
	 * notifications are on.
	 */
	private void registerThread(DownloadThread thread){		
		activeThreads.add(thread);
		logger.log("threads active="+activeThreads.size());	
		if(notificationsEnabled){
			addDownloadEntry(thread.downloadId, thread.fileName);							
		}
	}

	/**
	 * stopped == 1 reports success 0 (stopped) to the notification, and any other value reports
	 * completion. Ids still in pendingIds get no notification update.
	 */
	void threadFinished(DownloadThread thread, int stopped) {
		if(stopped == 1 && notificationsEnabled){							
			if(!pendingIds.contains(thread.downloadId)){
				updateNotificationOnFinish(thread.downloadId, 0);
			}	
		} else {
			if(notificationsEnabled){
				if(!pendingIds.contains(thread.downloadId)){				
					updateNotificationOnFinish(thread.downloadId, 1);
				}
			}						
		}

		activeThreads.remove(thread);
		
		// Foreground is left here only when no thread runs, nothing is pending and notifications
		// are off; with notifications on, updateNotificationOnFinish does it instead.
		if(activeThreads.size() == 0 && !notificationsEnabled && pendingIds.isEmpty()){
			stopForeground(false);			
		}
		logger.log("threads active="+activeThreads.size());					
	}
		
	private boolean isThreadActive(int id){
		for(DownloadThread thread : activeThreads){
			if(thread.getDownloadId() == id){
				return true;
			}
		}
		return false;
	}
	
	private void stopAllDownloads(){
		// Notifications are disabled first so that threads finishing after requestStop skip every
		// notification update in threadFinished.
		notificationsEnabled = false;
		int i = 0;
		for(; i < activeThreads.size(); i++){
			activeThreads.get(i).requestStop();
		}
		if(notificationManager != null){
			// cancelAll removes every notification this app posted, including the per-download
			// completion ones.
			notificationManager.cancelAll();
		}
	}

	private void stopDownload(int id){	
		// пытаемся найти среди активных загрузок
		for(int i = 0; i < activeThreads.size(); i++){
			// Only the first thread with the id is asked to stop; it reports back later through
			// threadFinished.
			DownloadThread thread = activeThreads.get(i);
			if(id == thread.getDownloadId()){
				thread.requestStop();
				break;	
			}	
		}
		// загрузка не активная. переводим её в состояние паузы
		if(!pendingIds.isEmpty() && pendingIds.contains(id)){
			// A pending id is taken off the queue and its entry closed as stopped. The matching
			// item is then marked active and not finished, and the UI handler, if one is
			// registered, receives a message with what 2 and arg1 set to the id.
			pendingIds.remove(id);
			updateNotificationOnFinish(id, 0);
			DownloadItem download = application.findDownload(id);
			if(download != null){
				download.setActive(true);
				download.setFinished(false);
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = id;
				try{
					Messenger msgr = application.getMessenger();
					if(msgr != null){
						msgr.send(msg);
					}
				}catch(RemoteException e){
					logger.logException(e);
				}
			}		
		}			
	}

	/**
	 * Reports the thread as completed, not stopped, by passing 0 to threadFinished.
	 */
	void finishThread(DownloadThread thread) {
		threadFinished(thread, 0);
	}


	@Override
	public IBinder onBind(Intent arg0) { 
		// Binding is not supported, so only started commands drive this service.
		return null; 
	} 

	@Override
	public void onCreate(){
		super.onCreate();
		logger.log("onCreate");
		// downloadEntries and application must be set here because every start command and
		// notification method uses them.
		loadNotificationPreference();
		notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		downloadEntries = new Vector<DownloadRecord>();	
		application = (DownloaderApplication)getApplication();
		database = application.getDatabase();
	}
		
	@Override
	public void onDestroy(){
		// true removes the foreground notification; stopAllDownloads then stops the threads and
		// cancels the remaining notifications.
		stopForeground(true);
		stopAllDownloads();
		super.onDestroy();
		logger.log("onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		logger.log("onStartCommand");

		// Intents without extras, including a null intent, do nothing beyond logging.
		if(intent != null){
			Bundle extras = intent.getExtras();

			if(extras != null){
				// Every command with extras puts the service in the foreground before it is
				// handled.
				showForegroundNotification();
				
				// Missing extras read as 0, so an intent without key_code is treated as a start,
				// and one without key_id looks up id 0.
				int id = extras.getInt("key_id");	
				int code = extras.getInt("key_code");
				boolean resuming = extras.getBoolean("key_resume_download", false);
																				
				switch(code){
				case 0:
						// The stored item's fields are read before the thread check, so the item
						// must exist in the application's download list.
						DownloadItem downloadItem = application.findDownload(id);					
						String url = downloadItem.getUrl();
						String path = downloadItem.getSavePath();				
						String fileName = downloadItem.getFile().getName();
						
						// A thread is created and started only if none is already running for this
						// id.
						if(!isThreadActive(id)){
							DownloadThread thread = new DownloadThread(this, id, url, path, fileName, resuming);
							registerThread(thread);
							thread.start();																													
						}
						// The parallel limit is checked after starting. For example, with a limit
						// of 2 and two downloads running, a third start makes three, so that
						// download is stopped again and a toast shows the limit. An unset or 0
						// limit is Integer.MAX_VALUE and never trips.
						if(activeThreads.size() > Preferences.getMaxParallels(this)){
							// останавливаем
							stopDownload(id);		
							Toast tst = Toast.makeText(getApplicationContext(), String.format(getString(R.string.max_parallels_downloads), Preferences.getMaxParallels(this)),Toast.LENGTH_LONG);
							tst.show();
						}
						break;
					case 1 :
						logger.log("stop download");
						stopDownload(id);
						break;
					case 2 :
						resumePendingDownloads();
						break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private void showForegroundNotification(){
	    Intent intent = new Intent();
	    // The pending intent wraps an empty Intent and the notification has no content set; it
	    // only satisfies startForeground under id 42.
	    PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
	    builder.setContentIntent(pendingIntent);
	    startForeground(42, builder.build());
	}
	private void resumePendingDownloads(){
		if(!pendingIds.isEmpty()){
			// The queue size is read once up front, so only ids queued on entry are polled. Each
			// is sent back to this service as a code 0 resume request.
			for(int i = 0, pending = pendingIds.size(); i < pending;i++){
				Integer id = (Integer) pendingIds.poll();
				Intent intent = new Intent(application, DownloaderService.class);
				intent.putExtra("key_code", 0);
				intent.putExtra("key_id", id);
				intent.putExtra("key_resume_download", true);
				startService(intent);
			}
		}
	}		
}
