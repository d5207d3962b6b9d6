/*
 * Lists the volumes of one file, fetched from the server by the file's d_id. onAttach stores the
 * search activity, onCreate builds the ConnectionErrorHandler around the reload callback, and
 * onCreateView reads the file, shows an empty list and starts the fetch. VolumesHandler then
 * replaces items and rebuilds the adapter through setupList. Row taps go to FileItemClickListener.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lannera.generalfiles.data.FileDataParcelable;
import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;

public class VolumesFragment extends Fragment {
    com.lannera.generalfiles.logging.LogHelper errorHandler = new com.lannera.generalfiles.logging.LogHelper(this);
    private View rootView;
    /**
     * Raw list of row maps backing the adapter; FileItemClickListener indexes it by tap position.
     */
    ArrayList items;
    private com.lannera.generalfiles.data.FileData fileData;
    ActivitySearch searchActivity;
    Handler handler = new VolumesHandler(this);
    private SimpleAdapter adapter;
    private ListView listView;
    com.lannera.generalfiles.logging.DialogClickListener callback = new ReloadCallbackImpl(this);
    com.lannera.generalfiles.logging.ConnectionErrorHandler loader;

    private void loadFileData() {
        Bundle bundle = getArguments();
        // The arguments must carry a FileDataParcelable under file_data, or this throws.
        FileDataParcelable parcelable = (FileDataParcelable) bundle.getParcelable("file_data");
        fileData = parcelable.toFileData();
    }

    final void setupList() {
        // Keys map to views by position (NUM to num, name to name, hosting to hosting,
        // size_formated to size), so every row map needs these keys.
        String[] strings = new String[] { "NUM", "name", "hosting", "size_formated" };

        // A new adapter is built on each call, which is how a replaced items list reaches the
        // screen.
        adapter = new SimpleAdapter(getActivity(), items, R.layout.list_item, strings, new int[] {
                        R.id.num, R.id.name, R.id.hosting, R.id.size
                }

        );
        listView = ( ListView ) rootView.findViewById(R.id.lvSimple);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
    }

    final void fetchVolumes() {
        if (DownloaderApplication.isNetworkAvailable(searchActivity, false)) {
            com.lannera.generalfiles.server.VolumesTask task = new com.lannera.generalfiles.server.VolumesTask(getActivity(), handler);
            task.addParam( "id", fileData.getString( "d_id" ));
            task.execute();
        } else {
            // Without a network no task starts; event 1 goes to the error handler instead.
            loader.handleEvent(1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        searchActivity = ((ActivitySearch)activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new com.lannera.generalfiles.logging.ConnectionErrorHandler(getActivity(), callback );
    }

    public VolumesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_volumes, null);
        loadFileData();

        TextView fileNameText = (TextView) rootView.findViewById(R.id.TextFileName);
        fileNameText.setText(getString(R.string.file) + " " + fileData.getString( "name" ) );

        items = new ArrayList();
        setupList();
        fetchVolumes();

        return rootView;
    }
}
