package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

class ComplaintClickListener implements View.OnClickListener
{
    final DownloadDetailsFragment owner;
    
    ComplaintClickListener(DownloadDetailsFragment owner)
    {
        this.owner = owner;
    }
    
	@Override
	public void onClick(View view) 
	{
		// Opens ActivityComplaint for the shown file, passing its "d_id" as "id" and its "name" as
		// "filename".
		Intent intent = new Intent(owner.activity, ActivityComplaint.class);

		intent.putExtra("id", owner.fileModel.getString("d_id"));
		intent.putExtra("filename", owner.fileModel.getString("name"));

		owner.startActivity(intent);
	}
}
