/*
 * Downloads one URL into a local file on its own thread. When resume is requested and the server
 * answers with a partial response, it continues from the stored byte count. As bytes arrive it
 * updates the shared DownloadItem found by downloadId and sends the application's Messenger a what
 * code: 0 for progress, 1 for an error with the id and exception name, and 2 for finished or
 * paused. requestStop sets a volatile flag that the read loop checks after each read. After
 * success, a stop or a caught I/O failure, the item is saved to the database and the service is
 * told, through threadFinished when a stop was requested and finishThread otherwise.
 */
package com.lannera.generalfiles;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloading thread
 * 
 */
class DownloadThread extends Thread {

	final DownloaderService service;

	private String saveDirectory;

	String fileName;

	private String url;

	int downloadId;

	private Messenger messenger;

	/**
	 * Last whole percent published; progress goes out only when the rounded percent differs from
	 * it, so there is roughly one message per percent.
	 */
	private int lastPercent = 0;

	/**
	 * Whether to append to the existing file from the stored byte count; download() clears it when
	 * the server does not answer 206.
	 */
	private boolean resume;

	/**
	 * Volatile because requestStop is called from another thread while the read loop polls it.
	 */
	private volatile boolean stopRequested = false;

	/**
	 * Save information in database
	 */
	private synchronized void saveToDatabase(int id) {
		
		service.logger.logInt("id", id);
		
		// Inserts a row when the database has none for this item, else updates the existing one;
		// nothing is saved once the item has left the application's list.
		DownloadItem download = service.application.findDownload(id);

		if (download != null) {
			if (!service.database.fileExists(download)) {
				service.logger.log("FILE NOT EXIST IN DB. Adding to db");
				service.database.saveFile(download);
			} else {
				service.logger.log("FILE ALREADY EXIST IN DB. Update data");
				int updateResult = service.database.updateFile(download);
				service.logger.log("number of rows affected = " + updateResult);
			}
		}
	}

	private void sendMessage(Message msg) {
		try {
			// The messenger is fetched anew on every send because the application may hold none;
			// when it is null the message is dropped.
			messenger = service.application.getMessenger(); // get messenger
			if (messenger != null) {
				messenger.send(msg);
			}
		} catch (RemoteException e) {
			service.logger.logException(e);
		}
	}

	private void publishProgress(Integer progress, long bytes, double speed) {

		DownloadItem download = service.application.findDownload(downloadId);

		if (download != null) {

			download.setDownloaded(bytes);
			download.setProgress(progress);
			// The int conversion truncates, e.g. 204.8 KB/s is stored as 204.
			download.setSpeed(Double.valueOf(speed).intValue());

			Message msg = Message.obtain();
			// what 0 carries no id, because the handler only refreshes the whole list.
			msg.what = 0;

			sendMessage(msg);
		}
		// Notification progress is skipped for ids in pendingIds, where resumable downloads that
		// lost their connection are parked.
		if (service.notificationsEnabled && !service.pendingIds.contains(downloadId)) {
			service.updateProgress(downloadId, progress);
		}
	}

	/**
	 * Send error message id if download is null something is going wrong...
	 */
	private void sendError(String error) {

		DownloadItem download = service.application.findDownload(downloadId);

		if (download != null) {

			// run() clears this flag again on the next attempt.
			download.setError(true);

			Message msg = Message.obtain();
			// what 1 with the id in arg1 and the error text in obj is what DownloadsHandler reads
			// to open the error dialog.
			msg.what = 1;
			msg.arg1 = downloadId;
			msg.obj = error;

			sendMessage(msg);
		}

	}

	/**
	 * If download is finished but download is null something is going wtong...
	 * 
	 */
	private void finishDownload() {
		DownloadItem download = service.application.findDownload(downloadId);
		// setActive(true) marks the transfer as no longer running, since the loop start sets it to
		// false; the file size becomes the bytes actually received.
		download.setActive(true);
		download.setFinished(true);
		download.getFile().setSize(download.getDownloaded());

		service.logger.log("FINISHED DOWNLOAD: id= " + downloadId + "; " + download.getFile().getName());
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = downloadId;
		sendMessage(msg);
	}

	private void pauseDownload() {
		DownloadItem download = service.application.findDownload(downloadId);
		if (download != null) {
			download.setActive(true);
			// The item is left unfinished and not running, so the context menu can offer resume
			// for it later.
			download.setFinished(false);
			service.logger.log("PAUSE DOWNLOAD: id= " + downloadId + "; " + download.getFile().getName());
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = downloadId;
			sendMessage(msg);
		}
	}

	public DownloadThread(DownloaderService service, int downloadId, String url, String saveDirectory, String fileName, boolean resume) {
		super();
		this.service = service;
		this.downloadId = downloadId;
		this.url = url;
		this.saveDirectory = saveDirectory;
		this.fileName = fileName;
		this.resume = resume;
	}

	public int getDownloadId() {
		return downloadId;
	}

	public void download(String url) {

		long lastTime;
		double speed = 0;

		Integer progress = 0;
		long downloaded = 0;
		boolean isPaused = false;

		FileOutputStream outputStream = null;
		URL downloadUrl = null;

		URLConnection urlConn = null;

		try {

			downloadUrl = new URL(url);
			urlConn = downloadUrl.openConnection();

			if (!resume) {
				// A fresh download still sends a range from byte 0, so a server that supports
				// ranges answers 206 and the item is marked resumable.
				urlConn.setRequestProperty("Range", "bytes=" + 0 + "-");
			} else {
				// load from what byte to continue downloading
				urlConn.setRequestProperty("Range", "bytes=" + service.application.findDownload(downloadId).getDownloaded() + "-");
			}

			// A read timeout of 0 waits without limit; only the connect attempt is bounded, at 10
			// seconds.
			urlConn.setReadTimeout(0);
			urlConn.setConnectTimeout(10000);
			urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/536.6 (KHTML, like Gecko) Chrome/20.0.1092.0 Safari/536.6 GD/2.0");

			urlConn.connect();

			// HTTP_PARTIAL (206) if downloading is resumable
			int resultCode = ((HttpURLConnection) urlConn).getResponseCode();

			if (resultCode == HttpURLConnection.HTTP_PARTIAL) {
				service.logger.log("resultCode=" + resultCode + "; suport download resume");
			} else if (resultCode == HttpURLConnection.HTTP_OK) {
				service.logger.log("resultCode=" + resultCode + "; NOT suport download resume");
			}

			// The paused flag records whether the server honoured the range, that is, whether this
			// download can be resumed; the context menu and the socket-error path both read it.
			service.application.findDownload(downloadId).setPaused(resultCode == HttpURLConnection.HTTP_PARTIAL);
			// A server that ignores the range sends the whole file, which then replaces the part on disk.
			resume = resume && resultCode == HttpURLConnection.HTTP_PARTIAL;

			File directory = new File(saveDirectory);
			File localFile = new File(directory, fileName);

			// check if fie is presents continue downloading it
			outputStream = new FileOutputStream(localFile, resume);

			InputStream is = urlConn.getInputStream();

			// For a 206 response this is the length of the remaining range, not of the whole file,
			// which is why the resume branch below takes the stored size instead.
			long contentLength = urlConn.getContentLength();

			// A non-positive value means no length was given, and the stored size is then left as
			// it was.
			if (contentLength > 0 && !resume) {
				DownloadItem download = service.application.findDownload(downloadId);
				download.getFile().setSize(contentLength);
			}

			if (!resume) {
				downloaded = 0;
			} else {
				DownloadItem download = service.application.findDownload(downloadId);
				downloaded = download.getDownloaded();
				contentLength = download.getFile().getSize();
			}

			// when resuming, progress is counted against the stored file size
			long size = contentLength;
			
			byte buffer[] = new byte[1024];

			int count = 0;

			// isActive false marks the download as transferring; pauseItem and clearAllDownloads
			// stop only such items.
			service.application.findDownload(downloadId).setActive(false);

			lastTime = System.currentTimeMillis();
			int read;
			// A stop is noticed only after the next read returns; the chunk from that read is
			// neither written nor counted, so downloaded still equals the bytes in the file.
			while ((read = is.read(buffer)) > 0) {
				if (this.stopRequested == true) {
					break;
				}

				// count runs from 0 to 99, so speed is measured on every 100th read, treating each
				// read as a full 1024 bytes. Example: 100 reads in 500 ms give 102400 * 1000 / 500
				// = 204800 bytes/s, stored as speed 200.
				if (count == 99) {
					// about 100 KB have been read since the last measurement; speed in KB/s
					long cur = System.currentTimeMillis();
					double bytesPerSecond = 1024 * 100 * 1000.0 / (cur - lastTime > 0 ? cur - lastTime : 1);
					speed = bytesPerSecond / 1024;
					Log.d("TIME", String.valueOf(bytesPerSecond / 1024));
					count = 0;
					lastTime = System.currentTimeMillis();
				} else {
					count++;
				}

				outputStream.write(buffer, 0, read);

				double percentage = 0;
				downloaded += read;

				// Example: 512000 of 1024000 bytes gives a ratio of 0.5, which FileUtils.round2
				// rounds and which is then scaled to progress 50.
				if (!resume) {
					percentage = (double) downloaded / contentLength;
					percentage = FileUtils.round2(percentage);
					progress = (int) Math.rint(percentage * 100);
				} else {
					percentage = (double) downloaded / size;
					percentage = FileUtils.round2(percentage);
					progress = (int) Math.rint(percentage * 100);
				}
				
				if (lastPercent != progress) {
					lastPercent = progress;
					publishProgress(progress, downloaded, speed);
				}				
			}

			// check if stop download was requested
			if (this.stopRequested == true) {
				isPaused = true;
				service.logger.log("Downloading " + fileName + " has been stoped manualy!");
			}
			// Publishes the last state even when the percentage did not change, so a finished
			// download records every byte written.
			publishProgress(progress, downloaded, speed);

			if (!isPaused) {
				finishDownload(); // this message is sent to update ui
			} else {
				pauseDownload(); // this message is sent to update ui
			}

			outputStream.close();
		} catch (SocketException se) {
			// a resumable download is remembered and shows no error; any other fails
			if (downloaded > 0 && progress > 0) {
				// Speed -1 is sent along with the last known progress when the transfer breaks
				// after some data has arrived.
				publishProgress(progress, downloaded, -1);
			}
			// Resumable downloads, where the server answered 206, are parked in pendingIds instead
			// of being reported as errors.
			if (service.application.findDownload(downloadId).isPaused()) {
				this.service.pendingIds.add(downloadId);
			} else {
				sendError(se.getClass().getSimpleName());
			}
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			if (downloaded > 0 && progress > 0) {
				publishProgress(progress, downloaded, -1);
			}
			sendError(mue.getClass().getSimpleName());
		} catch (IOException e) {
			if (downloaded > 0 && progress > 0) {
				publishProgress(progress, downloaded, -1);
			}
			sendError(e.getClass().getSimpleName());
		}

		// Reached after success, a stop or any of the caught failures, so the database keeps the
		// last published byte count.
		saveToDatabase(downloadId);
		if (stopRequested == true) {
			service.threadFinished(this, 1);
		} else {
			service.finishThread(this);
		}

	}

	/**
	 * Set stop flag true
	 */
	public void requestStop() {
		this.stopRequested = true;
	}

	/*
	 * Starting point
	 */
	@Override
	public void run() {

		// Thread.run with no Runnable does nothing; the error flag is cleared so a retried
		// download no longer shows as failed.
		super.run();
		service.application.findDownload(downloadId).setError(false);
		download(url);
	}
}
