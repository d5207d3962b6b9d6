/*
 * Maps ResolveUrlTask's outcome to the next step. Code 0 carries the resolved URL and starts a
 * PreviewPlayerTask for the fragment. Codes 1 (no usable URL) and 2 (hosting not allowed) both
 * send code 3 to the PreviewLoader's result handler.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

class ResolveResultHandler extends Handler {
    final PreviewLoaderHandler loader;

    ResolveResultHandler(PreviewLoaderHandler previewloaderhandler) {
        super();
        loader = previewloaderhandler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // The player task reports to the same resultHandler, so success and failure both
                // end there.
                String url = (String) message.obj;
                (new PreviewPlayerTask(loader.loader.fragment, loader.loader.resultHandler, url)).execute(new Void[0]);
                break;
            }
            case 1: {
                loader.loader.resultHandler.sendMessage(loader.loader.resultHandler.obtainMessage(3));
                break;
            }
            case 2: {
                loader.loader.resultHandler.sendMessage(loader.loader.resultHandler.obtainMessage(3));
                break;
            }
            default:
                break;
        }
    }
}
