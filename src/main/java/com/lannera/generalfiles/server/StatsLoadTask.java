/*
 * Runs StatsClient.load on a worker thread, then closes the progress dialog on the UI thread and
 * reports the client's error code to a Handler. onPreExecute opens the dialog when showProgress is
 * set, doInBackground delegates to loadInBackground, and onPostExecute goes through onResult to
 * dispatchResult. setParam adds to the same StatsClient that load later uses, so parameters added
 * before execute are in place when the background load starts. The message field is overwritten on
 * each dispatch.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

/**
 * Runs a StatsClient load off the UI thread, optionally behind a progress dialog, then posts the
 * outcome to the handler.
 */
public class StatsLoadTask extends AsyncTask<Void,Void,Void>{

	private LogHelper errorReporter=new LogHelper(this);
	/**
	 * Set only by onPreExecute and only when showProgress is true; otherwise it stays null, which
	 * onResult checks before cancelling.
	 */
	protected ProgressDialog progressDialog;
	private Activity activity;
	private Handler handler;
	private Message message;
	/**
	 * Null until onPreExecute first needs it; then it holds the default loading text.
	 */
	private String progressMessage;	
	protected boolean showProgress=false;
	protected StatsClient statsClient;
	
	public StatsLoadTask(Activity activity,Handler handler) {
		statsClient=new StatsClient();
		// attach always turns the dialog on, so every task built here shows one.
		attach(activity);
		this.handler=handler;
	}

	/**
	 * Called only through doInBackground; the return value is always null, and the outcome is read
	 * later from statsClient.getErrorCode.
	 */
	protected Void loadInBackground(Void... params) {
		// Exceptions from load are logged so that onPostExecute still runs.
		try{statsClient.load();}catch(Exception e){errorReporter.logException(e);}
		return null;
	}
	
	protected void dispatchResult(int status){
		// Error code 1 (fetch failed) sends 1; anything else, including 2, sends message 2 with
		// the built request.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			default:
				message=handler.obtainMessage(2,statsClient.buildRequest());
				handler.sendMessage(message);
		}		
	}
	
	/**
	 * The stored activity supplies both the dialog's context and its text resource, so it must be
	 * non-null whenever showProgress is true.
	 */
	public void attach(Activity activity){
		this.activity=activity;
		showProgress=true;		
	}	
	
	public void setParam(String key,String val){
		statsClient.addParam(key,val);		
	}
	
	protected void onResult(Void result) {//callled if result is ready
		// A failed cancel is swallowed so that dispatchResult still runs.
		if(showProgress&&progressDialog!=null&&progressDialog.isShowing()){
			try{
				progressDialog.cancel();
			}catch(Exception e){};
		}
		
		dispatchResult(statsClient.getErrorCode());
	}	
	
	@Override
	protected Void doInBackground(Void... params) {
		// Runs on the worker thread; nothing here touches views or the handler.
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground has returned, so the dialog is closed and the
		// handler messaged from there.
		onResult(result);
	}	
	
	@Override
	protected void onPreExecute() {
		if(showProgress){
			// The default text is read from resources only when no message was set.
			if(progressMessage==null){
				progressMessage=activity.getString(R.string.progress_loading);
			}
			// Indeterminate dialog with an empty title; the reference is kept so onResult can
			// cancel it.
			progressDialog=ProgressDialog.show(activity,"",progressMessage,true);
		}
	}	
	
	
}
