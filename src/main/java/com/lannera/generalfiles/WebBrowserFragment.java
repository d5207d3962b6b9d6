/*
 * Shows a file's page in an embedded WebView with back, forward, reload and web buttons.
 * onCreateView reads the URL, file name, file id and type id from the arguments, configures the
 * WebView and wires each button to a listener that shares this fragment's progress bar and
 * WebView. Downloads the page starts go, with the file's name, id and type id, to the search
 * activity through WebDownloadListener.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

public class WebBrowserFragment extends Fragment {
    /**
     * Shared with WebDownloadListener, which adds the download URL, file name and file id to it.
     */
    LogHelper errorHandler = new LogHelper( this );
    ProgressBar progressBar;
    private View rootView;
    private Button webButton;
    private Button backButton;
    private Button forwardButton;
    private Button reloadButton;
    private String userAgent;
    boolean pageLoading = false;
    /**
     * Set in onAttach; the cast requires the host activity to be an ActivitySearch.
     */
    ActivitySearch searchActivity;

    public WebBrowserFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        searchActivity = ((ActivitySearch)activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_view, null);
        Bundle bundle = getArguments();
        final String url = bundle.getString("file_url");
        final String fileName = bundle.getString("file_name");
        final String fileId = bundle.getString("file_id");
        final String selectedTypeId = bundle.getString("type_id");

        // Looked up before the listeners and the first load, since all of them toggle it.
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        final WebView webView = (WebView) rootView.findViewById(R.id.webview);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new WebViewTouchListener(this));
        // A fixed user-agent string replaces the WebView's default for requests from this view.
        userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/536.6 (KHTML, like Gecko) Chrome/20.0.1092.0 Safari/536.6 GD/2.0";
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new FileWebViewClient(this));
        webView.setDownloadListener(new WebDownloadListener(this, fileName, fileId, selectedTypeId));

        webButton = (Button) rootView.findViewById(R.id.web);
        webButton.setOnClickListener(new WebButtonClickListener(this, url));

        backButton = (Button) rootView.findViewById(R.id.back);
        backButton.setOnClickListener(new WebBackClickListener(this, webView));

        forwardButton = (Button) rootView.findViewById(R.id.forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this, webView));

        reloadButton = (Button) rootView.findViewById(R.id.reload);
        reloadButton.setOnClickListener(new ReloadClickListener(this, webView));

        // Loading last means the client, listeners and progress bar are all in place when the
        // first page starts.
        webView.loadUrl(url);
        return rootView;
    }
}
