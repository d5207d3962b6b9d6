/*
 * Background task that reports a file to the server with one HTTP GET. doInBackground calls
 * sendReport, which puts the file id and reportParam into the query, logs the request, executes it
 * and shuts the client down. onPostExecute then calls the empty onSent hook. The response is never
 * read, and exceptions are logged and dropped.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDetailReportTask extends AsyncTask<Void, Void, Void> {
    final FileDetailFragment fragment;
    String fileId;
    /**
     * The constructor overwrites the empty default, so the value sent is whatever the caller
     * passed; a null becomes the text null in the query.
     */
    String reportParam = "";

    FileDetailReportTask(FileDetailFragment fragment, String fileId, String reportParam)
    {
        this.fragment = fragment;
        this.fileId = fileId;
        this.reportParam = reportParam;
    }

    protected void onSent(Void result)
    {
    }

    protected Void sendReport(Void... params)
    {
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            String url = "http://www.catalogapi.example:4180/android/?action=report&id=" + fileId + "&param=" + reportParam;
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
        return sendReport(params);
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
