/*
 * Posts one link to a collection endpoint off the UI thread. doInBackground delegates to
 * sendLinks, which builds a UTF-8 form body and sends it with a new DefaultHttpClient. The body
 * holds the app version, a local timestamp, the URL, a count of 1 and several empty fields.
 * Exceptions are caught and passed to the fragment's logger, so nothing is returned to the caller.
 * onPostExecute then calls the empty onLinksSent hook.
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

        public class AddLinksTask extends AsyncTask<Void, Void, Void> {
                final DownloadsFragment fragment;
                /**
                 * The constructor overwrites this value, so the empty default lasts only until
                 * construction.
                 */
                String url = "";


                AddLinksTask(DownloadsFragment fragment, String url) {
                        this.fragment = fragment;
                        this.url = url;
                }


                protected void onPreExecute() {

                }

                /**
                 * Runs on the worker thread and always returns null, because the task carries no
                 * result.
                 */
                protected Void sendLinks(Void... params) {
                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost httppost = new HttpPost("http://collector.example/add_links");

                        try {
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
                                nameValuePairs.add(new BasicNameValuePair("ver", fragment.getString(R.string.app_version)));

                                // Calendar.getInstance uses the device's default time zone.
                                Calendar c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                // Calendar.MONTH counts from zero, so January reads 0 and is sent
                                // as 1.
                                int month = c.get(Calendar.MONTH) + 1;
                                // No part is zero-padded, so nine hours and five minutes appear as
                                // "9:5". A slash also follows the year, before the space.
                                String timestamp = c.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + year + "/ "
                                        + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);

                                nameValuePairs.add(new BasicNameValuePair("czas", timestamp));
                                nameValuePairs.add(new BasicNameValuePair("ref", ""));
                                nameValuePairs.add(new BasicNameValuePair("title", ""));
                                nameValuePairs.add(new BasicNameValuePair("count", "1"));
                                nameValuePairs.add(new BasicNameValuePair("url", this.url));
                                nameValuePairs.add(new BasicNameValuePair("fcount", ""));
                                nameValuePairs.add(new BasicNameValuePair("fcode", ""));
                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                                // The response is not read; only an exception thrown while
                                // building or executing the request reaches the catch block.
                                httpclient.execute(httppost);
                                httpclient.getConnectionManager().shutdown();
                        } catch (Exception e) {
                                fragment.logger.logException(e);
                        }

                return null;
        }

        /**
         * Empty hook that runs on the UI thread after sendLinks returns.
         */
        protected void onLinksSent(Void result) {
        }


        @Override
        protected Void doInBackground(Void... params) {
                return sendLinks(params);
        }

        @Override
        protected void onPostExecute(Void result) {
                onLinksSent(result);
        }
}
