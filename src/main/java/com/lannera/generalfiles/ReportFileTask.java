/*
 * Background task that sends a file report to the server with a single HTTP GET and does not read
 * the response. When it finishes, onPostExecute calls the onReportSent hook, which is empty here
 * and can be overridden.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReportFileTask extends AsyncTask<Void, Void, Void> 
{
	String fileId = "";
	String text   = "";
	final DownloadDetailFragment owner;
	
	ReportFileTask(DownloadDetailFragment owner_, String fileId_, String text_)
	{
		super();
		
		owner   = owner_;
		fileId  = fileId_;
		text    = text_;
	}

	@Override
	protected void onPreExecute() 
	{
		
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			
			// The report text is appended as the "param" value exactly as given.
			String url = "http://www.api-host.example:4180/android/?action=report&id=" + fileId + "&param=" + text;
			
			HttpGet httpGet = new HttpGet(url);
	        httpClient.execute(httpGet);
	        // If execute throws, this shutdown is skipped, and the catch below discards the
	        // exception.
	        httpClient.getConnectionManager().shutdown();
		}
		catch(Exception e)
		{
			
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		onReportSent(result);
	}
	
	protected void onReportSent(Void result)
	{
		
	}
}
