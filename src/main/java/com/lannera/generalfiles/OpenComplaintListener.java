/*
 * Opens ActivityComplaint for the shown file, passing its d_id as the "id" extra and its name as
 * "filename", with the fragment's activity as context and the fragment launching it.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

class OpenComplaintListener implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    OpenComplaintListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.activity, com.lannera.generalfiles.ActivityComplaint.class);
        intent.putExtra("id", fragment.fileInfo.getString("d_id"));
        intent.putExtra("filename", fragment.fileInfo.getString("name"));
        fragment.startActivity(intent);
    }
}
