/*
 * Sends one report as an HTTP GET off the UI thread. The report id and parameter are appended as
 * query values to a fixed service URL. The URL is logged through the fragment's logger, and the
 * request is run with a new DefaultHttpClient. Errors are only logged, and onPostExecute calls the
 * empty onReportSent hook.
 */
package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

        public class ReportTask extends AsyncTask<Void, Void, Void> {
                final DownloadsFragment fragment;
                String reportId;
                String reportParam = "";


                ReportTask(DownloadsFragment fragment, String reportId, String reportParam) {
                        this.fragment = fragment;
                        this.reportId = reportId;
                        this.reportParam = reportParam;
                }


                @Override
                protected void onPreExecute() {

                }

                protected Void sendReport(Void... params) {
                        try {
                                HttpClient httpclient = new DefaultHttpClient();
                                // Both values are joined into the URL exactly as given, so an id
                                // of "7" and a param of "x" end the URL with "&id=7&param=x".
                                String url = "http://service.example:4180/android/?action=report&id=" + reportId + "&param=" + reportParam;
                                fragment.logger.log(url);
                                // The response is discarded; only a thrown exception is noticed,
                                // through the catch below.
                                httpclient.execute(new HttpGet(url));
                        } catch (Exception e) {
                                fragment.logger.logException(e);
                        }

                        return null;
                }

                protected void onReportSent(Void result) {
                }


                @Override
                protected Void doInBackground(Void... params) {
                        return sendReport(params);
                }

                @Override
                protected void onPostExecute(Void result) {
                        onReportSent(result);
                }
        }
