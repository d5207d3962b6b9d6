package com.lannera.generalfiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.CaptchaData;
import com.lannera.generalfiles.data.FileData;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Handles replies for a download start on the looper thread that created it, and reaches the
 * fragment's state through owner.owner.
 */
class DownloadMessageHandler extends Handler {
	
	final DownloadStarter owner;

	DownloadMessageHandler(DownloadStarter downloadStarter) {
		owner = downloadStarter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.owner.downloadErrorHandler.handleEvent(2);

			break;
		case 2:
			CaptchaData img_captcha = (CaptchaData) msg.obj;
			owner.owner.activity.showCaptchaDialog(owner.owner.downloadListener, img_captcha);
			break;
		case 3: // url loaded
			FileData fileData = (FileData) msg.obj;
			// The fragment's file data is replaced first, so both url fields, the cached record and
			// the mode branches below read the newly loaded file.
			owner.owner.fileInfo = fileData;
			
			owner.owner.fileRecord.setValue("url", owner.owner.fileInfo.getString("url"));
			owner.owner.fileRecord.setValue("url_proxy", owner.owner.fileInfo.getString("url_proxy"));
			owner.owner.fileCache.saveMap(owner.owner.fileRecord);
			
			// Mode 11 resolves the link in a background task that reports back to a
			// DownloadResultHandler. Mode 12 passes the raw url to whatever app handles
			// ACTION_VIEW. Any other mode only records history.
			switch (owner.mode) {
			case 11:
				final ResolveUrlTask task = new ResolveUrlTask(owner.owner, new DownloadResultHandler(DownloadMessageHandler.this), fileData);
				task.execute();
				break;
			case 12:
				Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(owner.owner.fileInfo.getString("url")));
				owner.owner.startActivity(intent);
				break;
			}
			
			// A loaded url counts as a success, so the error counter starts over.
			owner.owner.downloadErrorHandler.resetCount();
			final String url = "http://server.example:4180/android/?action=write_to_history&id=" +
									owner.owner.fileInfo.getString("d_id");
			// The handler runs on the main looper, so the request is sent from its own thread. Any
			// failure, including a network error, is only logged and does not undo the steps above.
			new Thread() {
				@Override
				public void run() {
					try {
						HttpClient client = new DefaultHttpClient();
						client.execute(new HttpGet(url));
						client.getConnectionManager().shutdown();
					} catch (final Exception e) {
						owner.owner.logger.logException(e);
					}
				}
			}.start();

			break;
		}
	}
}
