/*
 * Background task that sends one rating for a file as an HTTP GET. doInBackground delegates to
 * sendRating, which builds the query from the file id and rating, logs it, executes it and shuts
 * the client down. onPostExecute then calls the empty onSent hook on the UI thread. The response
 * is never read, and any failure is only logged.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDetailRateTask extends AsyncTask<Void, Void, Void> {
    final FileDetailFragment fragment;
    String fileId;
    /**
     * Sent as a decimal number in the rate query parameter.
     */
    int rating = 0;

    public FileDetailRateTask(FileDetailFragment fragment, String fileId, int rating)
    {
        this.fragment = fragment;
        this.fileId = fileId;
        this.rating = rating;
    }

    protected void onSent(Void result)
    {
    }

    protected Void sendRating(Void... params)
    {
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            String url = "http://www.catalogapi.example:4180/android/?action=rate&id=" + fileId + "&rate=" + rating;
            fragment.logger.log(url);
            httpclient.execute(new HttpGet(url));
            httpclient.getConnectionManager().shutdown();
        }
        catch(Exception exception)
        {
            fragment.logger.logException(exception);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return sendRating(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        onSent(result);
    }

    @Override
    protected void onPreExecute()
    {
    }
}
