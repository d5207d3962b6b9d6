package com.lannera.generalfiles;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDetailRateTask extends AsyncTask<Void, Void, Void> {
    final FileDetailFragment fragment;
    String fileId;
    int rating;

    public FileDetailRateTask(FileDetailFragment fragmentdetail, String s, int i)
    {
        fragment = fragmentdetail;
        rating = 0;
        fileId = s;
        rating = i;
    }

    protected void onSent(Void void1)
    {
    }

    protected Void sendRating(Void avoid[])
    {
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            String s = (new StringBuilder()).append("http://www.catalogapi.example:4180/android/?action=rate&id=").append(fileId).append("&rate=").append(rating).toString();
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
        return sendRating(avoid);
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
