/*
 * Starts the preview chain on construction. It sends a ModelLoadTask for the file's d_id whose
 * replies go to a PreviewLoaderHandler. It keeps the caller's handler in resultHandler for the
 * final outcome.
 */
package com.lannera.generalfiles;

import android.os.Handler;

import com.lannera.generalfiles.server.ModelLoadTask;

public class PreviewLoader {
    final FileDetailFragment fragment;
    String id;
    Handler loaderHandler;
    Handler resultHandler;

    public PreviewLoader(FileDetailFragment fragmentdetail, Handler handler) {
        fragment = fragmentdetail;
        id = "";
        loaderHandler = new PreviewLoaderHandler(this);
        ModelLoadTask modelloadtask = new ModelLoadTask(fragmentdetail.activity, loaderHandler);
        modelloadtask.addParam("id", fragmentdetail.fileInfo.getString("d_id"));
        // Set before execute, so it is in place before any reply reaches the loader handler.
        resultHandler = handler;
        modelloadtask.execute(new Void[0]);
    }
}
