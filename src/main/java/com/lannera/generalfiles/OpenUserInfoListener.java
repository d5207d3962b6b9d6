/*
 * Dialog button handler that opens ActivityUserinfo from the fragment; the button index is
 * ignored, so any button it is attached to behaves the same.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.content.Intent;

class OpenUserInfoListener implements DialogInterface.OnClickListener {
    final FileDetailFragment fragment;
    
    OpenUserInfoListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(fragment.getActivity(), com.lannera.generalfiles.ActivityUserinfo.class);
        fragment.startActivity(intent);
    }
}
