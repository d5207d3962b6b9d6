/*
 * Dialog button handler for reporting a file. Only the negative button acts: if any of the
 * fragment's report flags is set, it saves the flags into the record through the database. The
 * positive and neutral buttons do nothing.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.widget.Toast;

class ReportDialogListener implements DialogInterface.OnClickListener
{
    final DownloadDetailFragment owner;
    
    ReportDialogListener(DownloadDetailFragment owner)
    {
        this.owner = owner;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(which)
		{
		    case DialogInterface.BUTTON_POSITIVE:
			    break;
			    
		    case DialogInterface.BUTTON_NEGATIVE:
                    // Save only if at least one report flag is set
                    for( int i=0 ; i < owner.reported.length ; i++ )
                    {
                        if ( true == owner.reported[i] )
                        {
                            Toast.makeText(owner.activity, "Reports will be added in a few hours",Toast.LENGTH_SHORT).show();
                            
                            // The whole flag array is stored under "reported", then saved through
                            // the database.
                            owner.model.setValue("reported", owner.reported);

                            owner.database.saveMap(owner.model);
   
                            // Leaving the loop at the first set flag means the toast and the save
                            // happen once, however many flags are true.
                            break;
                        }
                    }
			    break;
			    
		    case DialogInterface.BUTTON_NEUTRAL:
			    break;
		}
	}

}
