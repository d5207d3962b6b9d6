package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDetailReportTask extends AsyncTask<Void, Void, Void> {
    final FileDetailFragment fragment;
    String fileId;
    String reportParam;

    FileDetailReportTask(FileDetailFragment fragmentdetail, String s, String s1)
    {
        fragment = fragmentdetail;
        reportParam = "";
        fileId = s;
        reportParam = s1;
    }

    protected void onSent(Void void1)
    {
    }

    protected Void sendReport(Void avoid[])
    {
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            String s = (new StringBuilder()).append("http://www.catalogapi.example:4180/android/?action=report&id=").append(fileId).append("&param=").append(reportParam).toString();
            fragment.logger.setUserAgentSuffix(s);
            httpclient.execute(new HttpGet(s));
            httpclient.getConnectionManager().shutdown();
        }
        catch(Exception exception)
        {
            fragment.logger.logException(exception);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... avoid)
    {
        return sendReport(avoid);
    }

    @Override
    protected void onPostExecute(Void void1)
    {
        onSent(void1);
    }

    @Override
    protected void onPreExecute()
    {
    }
}
