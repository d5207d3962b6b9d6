/*
 * Starts loading a file's full data when a volume row is tapped, with the result delivered to a
 * FileDataHandler.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final VolumesFragment fragment;

    FileItemClickListener(VolumesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.items, the list backing the adapter, so the two must be the
        // same list; a row without d_id makes toString throw.
        Map<String,Object> selected = (Map<String,Object>)fragment.items.get(position);

        FileDataHandler h = new FileDataHandler(this);
        // A fresh handler and task are created for every tap.
        com.lannera.generalfiles.server.ModelLoadTask task = new com.lannera.generalfiles.server.ModelLoadTask(fragment.getActivity(), h );
        task.addParam( "id", selected.get( "d_id" ).toString() );
        task.execute( );
    }
}
