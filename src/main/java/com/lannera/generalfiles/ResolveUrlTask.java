/*
 * Finds a URL the preview can stream, off the main thread and behind a progress dialog. For an
 * allowed hosting it probes url_proxy, or url when the hosting is "direct link". A URL counts as
 * usable when the server gives a content type that is not HTML. The handler gets code 0 with the
 * URL, 1 when nothing usable was found, or 2 when the hosting is not allowed.
 */
package com.lannera.generalfiles;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfilesdonate.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ResolveUrlTask extends AsyncTask<Void, Void, Void> {
    final FileDetailFragment fragment;
    private Handler handler;
    private ProgressDialog progressDialog;
    private FileData fileInfo;
    private String resolvedUrl;
    boolean resolved;

    ResolveUrlTask(FileDetailFragment fragment, Handler handler, FileData fileInfo)
    {
        this.fragment = fragment;
        resolved = false;
        this.handler = handler;
        this.fileInfo = fileInfo;
    }

    protected void deliverResult(Void result)
    {
        super.onPostExecute(result);
        // The dialog is cancelled before any message is sent, whatever the outcome.
        if(progressDialog.isShowing())
            progressDialog.cancel();
        // Hosting is checked again here so a disallowed hosting reports 2, not the 1 an unresolved
        // URL would give.
        if(!fragment.isHostingAllowed(fileInfo.getString("hosting")))
            handler.sendEmptyMessage(2);
        else
        if(resolved)
            handler.sendMessage(handler.obtainMessage(0, resolvedUrl));
        else
            handler.sendEmptyMessage(1);
    }

    public boolean isDownloadable(String url)
    {
        boolean downloadable = false;
        try
        {
            // As side effects the probed URL is kept in fragment.fileUrl and the content type is
            // logged, even when the answer turns out not to be downloadable.
            fragment.fileUrl = new URL(url);
            URLConnection connection = fragment.fileUrl.openConnection();
            connection.connect();
            String contentType = connection.getContentType();
            if(contentType != null)
            {
                // For example "text/html; charset=utf-8" matches and gives false, while
                // "audio/mpeg" gives true; a null content type also leaves false.
                fragment.logger.addParam("content_type", contentType);
                // An HTML answer is a page, not the file itself
                if(!contentType.matches("(?i).*html.*"))
                    downloadable = true;
            }
        }
        catch(IOException e)
        {
            // Unreachable or malformed URL counts as not downloadable
        }
        return downloadable;
    }

    protected Void resolveUrl(Void... params)
    {
        if(fragment.isHostingAllowed(fileInfo.getString("hosting")))
        {
            // Only one of these two branches runs, chosen by whether hosting equals "direct link",
            // so at most one URL is probed.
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
    protected Void doInBackground(Void... params)
    {
        return resolveUrl(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Indeterminate dialog with an empty title, shown before doInBackground starts and
        // cancelled in deliverResult.
        progressDialog = ProgressDialog.show(fragment.activity, "", fragment.activity.getString(R.string.progress_loading), true);
    }
}
