/*
 * Handles the reply to PreviewLoader's request. An error code goes to the fragment's
 * previewErrorHandler as event 2, and a captcha opens the activity's captcha dialog. Loaded file
 * data replaces fileInfo and starts ResolveUrlTask, whose outcome goes to a new
 * ResolveResultHandler.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.CaptchaData;

class PreviewLoaderHandler extends Handler {
    final PreviewLoader loader;

    PreviewLoaderHandler(PreviewLoader previewloader) {
        super();
        loader = previewloader;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                loader.fragment.previewErrorHandler.handleEvent(2);
                break;
            case 2: {
                CaptchaData captchadata = (CaptchaData) message.obj;
                loader.fragment.activity.showCaptchaDialog(loader.fragment.previewRetryListener, captchadata);
                break;
            }
            case 3: {
                // fileInfo is replaced before the task is built, so the task and the rest of the
                // fragment work from the fresh record.
                loader.fragment.fileInfo = (com.lannera.generalfiles.data.FileData) message.obj;
                ResolveResultHandler resolveresulthandler = new ResolveResultHandler(this);
                (new ResolveUrlTask(loader.fragment, resolveresulthandler, loader.fragment.fileInfo)).execute(new Void[0]);
                // A successful load resets the count kept by previewErrorHandler.
                loader.fragment.previewErrorHandler.resetCount();
                break;
            }
            default:
                break;
        }
    }
}
