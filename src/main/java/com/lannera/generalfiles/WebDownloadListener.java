package com.lannera.generalfiles;

import android.webkit.DownloadListener;

/**
 * Hands page downloads to the activity. Name, id and type come from the fragment's arguments. The
 * server's user agent, disposition, mimetype and size are not used.
 */
class WebDownloadListener implements DownloadListener {
    final WebBrowserFragment fragment;
    final String fileName;
    final String fileId;
    final String typeId;

    WebDownloadListener(WebBrowserFragment fragment, String fileName, String fileId, String typeId) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.fileId = fileId;
        this.typeId = typeId;
    }

    @Override
    public void onDownloadStart(String url, // The full url to the content
                                // that should be downloaded
                                String userAgent, // the user agent to be
                                // used for the download. string
                                String contentDisposition, // Content-disposition
                                // http header, if present
                                String mimetype, // The mimetype of the content
                                // reported by the server
                                long size // The file size reported by the server
    ) {
        // These values are recorded on the fragment's LogHelper before openDownload is called.
        fragment.errorHandler.addParam("url", url);
        fragment.errorHandler.addParam("file_name", fileName);
        fragment.errorHandler.addParam("file_id", fileId);
        fragment.searchActivity.openDownload(url, fileName, fileId, typeId);
    }
}
