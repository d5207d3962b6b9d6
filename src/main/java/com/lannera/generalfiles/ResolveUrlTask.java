package com.lannera.generalfiles;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.lannera.generalfilesdonate.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ResolveUrlTask extends AsyncTask<Void, Void, Void> {
    final FileDetailFragment fragment;
    private Handler handler;
    private ProgressDialog progressDialog;
    private com.lannera.generalfiles.data.FileData fileInfo;
    private String resolvedUrl;
    boolean resolved;

    ResolveUrlTask(FileDetailFragment fragmentdetail, Handler handler, com.lannera.generalfiles.data.FileData filedata)
    {
        fragment = fragmentdetail;
        resolved = false;
        this.handler = handler;
        fileInfo = filedata;
    }

    protected void deliverResult(Void void1)
    {
        super.onPostExecute(void1);
        if(progressDialog.isShowing())
            progressDialog.cancel();
        if(!fragment.isHostingAllowed(fileInfo.getString("hosting")))
            handler.sendEmptyMessage(2);
        else
        if(resolved)
            handler.sendMessage(handler.obtainMessage(0, resolvedUrl));
        else
            handler.sendEmptyMessage(1);
    }

    public boolean isDownloadable(String s)
    {
        boolean flag = false;
        try
        {
            fragment.fileUrl = new URL(s);
            URLConnection urlconnection = fragment.fileUrl.openConnection();
            urlconnection.connect();
            String s1 = urlconnection.getContentType();
            if(s1 != null)
            {
                fragment.logger.addParam("content_type", s1);
                // An HTML answer is a page, not the file itself
                if(!s1.matches("(?i).*html.*"))
                    flag = true;
            }
        }
        catch(IOException ioexception)
        {
            // Unreachable or malformed URL counts as not downloadable
        }
        return flag;
    }

    protected Void resolveUrl(Void avoid[])
    {
        if(fragment.isHostingAllowed(fileInfo.getString("hosting")))
        {
            if(!resolved && !fileInfo.getString("hosting").equals("direct link"))
            {
                resolved = isDownloadable(fileInfo.getString("url_proxy"));
                if(resolved)
                    resolvedUrl = fileInfo.getString("url_proxy");
            }
            if(!resolved && fileInfo.getString("hosting").equals("direct link"))
            {
                resolved = isDownloadable(fileInfo.getString("url"));
                if(resolved)
                    resolvedUrl = fileInfo.getString("url");
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... avoid)
    {
        return resolveUrl(avoid);
    }

    @Override
    protected void onPostExecute(Void void1)
    {
        deliverResult(void1);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(fragment.activity, "", fragment.activity.getString(R.string.progress_loading), true);
    }
}
