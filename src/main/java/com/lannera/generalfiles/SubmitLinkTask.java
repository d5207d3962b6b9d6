/*
 * Background task that sends one url to a server as a form POST. doInBackground calls submitLink,
 * which fills eight fields, including the app version and a local timestamp, then encodes them and
 * executes the request. onPostExecute then calls the empty finishSubmit hook on the UI thread.
 * Errors are only logged through the activity's helper.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Posts one url as a form in the background. The response is never read.
 */
public class SubmitLinkTask extends AsyncTask<Void, Void, Void> {
    /**
     * The constructor replaces this default; it is the only form value that comes from the caller.
     */
    String url = "";
    final ActivityDownload activity;

    SubmitLinkTask( ActivityDownload activity, String url ) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Runs on the background thread, so it must not touch views; it always returns null.
     */
    protected Void submitLink(Void... arg0) {

        HttpClient httpClient = new DefaultHttpClient();
        // Client and request are built outside the try. Everything inside it, including encoding
        // and network errors, is logged and dropped.
        HttpPost httpPost = new HttpPost("http://collector.example/add_links");

        try {
            // Capacity matches the eight fields added below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
            // The version comes from a string resource, so changing that resource changes what the
            // server receives.
            nameValuePairs.add(new BasicNameValuePair("ver",  activity.getString( R.string.app_version)));

            // One Calendar instance is read for every part, so all six parts come from the same
            // instant; separate reads could straddle a second or day boundary.
            Calendar c = Calendar.getInstance();
            int d_y = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
            int d_m = c.get(Calendar.MONTH) + 1;
            int d_d = c.get(Calendar.DATE);
            // HOUR_OF_DAY uses the 24-hour clock, so 3 pm reads 15.
            int h = c.get(Calendar.HOUR_OF_DAY);
            int mi = c.get(Calendar.MINUTE);
            int s = c.get(Calendar.SECOND);
            // Local time with no zero padding. For example, day 5, MONTH 2, 9:07:04 gives
            // "5/3/<year>/ 9:7:4".
            String timestamp = d_d + "/" + d_m + "/" + d_y + "/ " + h + ":" + mi + ":" + s;
            nameValuePairs.add(new BasicNameValuePair("czas", timestamp));
            // ref, title, fcount and fcode are always sent empty, and count is always "1".
            nameValuePairs.add(new BasicNameValuePair("ref", ""));
            nameValuePairs.add(new BasicNameValuePair("title", ""));
            nameValuePairs.add(new BasicNameValuePair("count", "1"));
            nameValuePairs.add(new BasicNameValuePair("url", url));
            nameValuePairs.add(new BasicNameValuePair("fcount", ""));
            nameValuePairs.add(new BasicNameValuePair("fcode", ""));

            // Fields are form-encoded as UTF-8, so non-ASCII urls survive.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

            httpClient.execute(httpPost);
            httpClient.getConnectionManager().shutdown();
        } catch ( Exception e ) {
            activity.activityHelper.logException( e );
        }

        return null;
    }


    /**
     * Called from onPostExecute on the UI thread after submitLink returns; it is empty, so
     * finishing the task has no visible effect.
     */
    protected void finishSubmit(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return submitLink(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishSubmit(result);
    }
}
