/*
 * Runs a FileApiRequest on an AsyncTask. onPreExecute can show a spinner on the UI thread, and
 * doInBackground calls fetchAndParse on a worker thread. onPostExecute closes the spinner and
 * passes the request's status to the subclass's onResult. Set parameters and progress options
 * before calling execute().
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

/* Базовый класс для получения данных с сайта
 * с помощью AsyncTask */
public abstract class ApiTask extends AsyncTask<Void, Void, Void> {
	protected FileApiRequest request;
	protected ProgressDialog progressDialog;
	
	private LogHelper errorReporter = new LogHelper(this);
	
	private Activity activity;
	private String message;
	
	protected boolean showProgress = false;
	
	/**
	 * The status is 0 when nothing set it, 1 when the fetch failed, 2 when validation failed and 3
	 * when the server answered with error 202.
	 */
	abstract protected void onResult(int status);
	
	public ApiTask(int action) {
		request = new FileApiRequest(action);
	}
	
	protected Void runRequest(Void... params) {
		try {
			request.fetchAndParse();
		} catch (Exception ex) {
			// Exceptions are logged, not rethrown, so onPostExecute always runs and onResult
			// reports whatever status was set.
			errorReporter.logException(ex);
		}
		return null;
	}
	
	public void showProgressOn(Activity activity) {
		this.activity = activity;
		showProgress = true;
	}
	
	public void showProgressWithMessage(Activity activity, String message) {
		showProgressOn(activity);
		this.message = message;
	}
	
	public void addParam(String key, String value) {
		request.addParam(key, value);
	}
	
	public void addParamList(String key, String[] values) {
		request.addParamList(key, values);
	}
	
	protected void finishRequest(Void result) {
		if(showProgress) {		
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					// Failures while cancelling are ignored so that onResult still runs.
					progressDialog.cancel();
				}catch(Exception e){}
			}
		}
		
	    onResult(request.getStatus());
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRequest(result);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {			
			// A message from showProgressWithMessage wins; otherwise the loading string resource
			// is used.
			if (message == null)
				message = activity.getString(R.string.progress_loading);
			
			// Shows an indeterminate spinner with an empty title.
			progressDialog=ProgressDialog.show(activity, "", message, true); 
		}
	}
}
