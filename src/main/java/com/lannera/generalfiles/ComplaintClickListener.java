/*
 * Click handler that opens the complaint screen, passing the owning fragment's record id (its
 * "d_id" value) and file name as the intent extras "id" and "filename".
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

class ComplaintClickListener implements View.OnClickListener
{
    final DownloadDetailFragment owner;
    
    ComplaintClickListener(DownloadDetailFragment owner)
    {
        this.owner = owner;
    }
    
	@Override
	public void onClick(View view) 
	{
		Intent intent = new Intent(owner.activity, ActivityComplaint.class);

		intent.putExtra("id", owner.model.getString("d_id"));
		intent.putExtra("filename", owner.model.getString("name"));

		owner.startActivity(intent);
	}
}
