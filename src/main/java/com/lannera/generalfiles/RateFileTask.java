/*
 * Background task that sends one file rating to the server with a single HTTP GET and does not
 * read the response. When it finishes, onPostExecute calls the onRatingSent hook, which is empty
 * here and can be overridden.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RateFileTask extends AsyncTask<Void, Void, Void> 
{
	String fileId = "";
	int rating = 0;
	final DownloadDetailFragment owner;
	
	public RateFileTask(DownloadDetailFragment owner, String fileId, int rating) 
	{
		super();
		this.owner = owner;
		this.fileId = fileId;
		this.rating = rating;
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
			
			// The id and rating are appended to the query as given; the rating from
			// VoteDialogListener is 1 to 5.
			String url = "http://www.api-host.example:4180/android/?action=rate&id=" + fileId + "&rate=" + rating;
			
			HttpGet httpGet = new HttpGet(url);
	        httpClient.execute(httpGet);
	        // If execute throws, this shutdown is skipped, the exception is caught and ignored,
	        // and the task still returns null.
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
		onRatingSent(result);
	}
	
	protected void onRatingSent(Void result)
	{
		
	}
}
