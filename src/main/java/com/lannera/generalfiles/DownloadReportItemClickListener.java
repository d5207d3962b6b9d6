/*
 * List item listener that passes only the clicked position to reportFile. The row view and id are
 * ignored, so positions must match the order reportFile expects.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a clicked row's position to the owner's report handling.
 */
class DownloadReportItemClickListener implements AdapterView.OnItemClickListener
{
    final DownloadDetailFragment owner;
    
	DownloadReportItemClickListener(DownloadDetailFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id)
	{
		owner.reportFile(position);
	}
	
}
