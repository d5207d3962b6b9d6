/*
 * Sends a report about an item to a server as an HTTP GET on a background thread. doInBackground
 * delegates to sendReport on the worker thread, and onPostExecute calls finishReport on the UI
 * thread, where nothing is done.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BrokenReportTask extends AsyncTask<Void, Void, Void> {
    String param = "";
    String id;
    final ActivityDownload activity;

    BrokenReportTask( ActivityDownload activity, String id, String param ) {
        super();
        this.activity = activity;
        this.id = id;
        this.param = param;
    }

    @Override
    protected void onPreExecute() {

    }

    protected Void sendReport(Void... arg0) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // id and param are appended to the query exactly as given, and the server's response
            // is never read.
            String url = "http://service.example:4180/android/?action=report&id=" + id + "&param=" + param;
            activity.activityHelper.log( url );
            HttpGet getRequest = new HttpGet(url);
            httpClient.execute(getRequest);
        } catch (Exception e) {
            activity.activityHelper.logException( e );
        }
        return null;
    }


    protected void finishReport(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendReport(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishReport(result);
    }
}
