/*
 * Dialog button handler that submits the star rating chosen through RatingStarListener. The
 * positive button sends it with RateFileTask and records it in "voted". The negative button clears
 * the pending rating, and the neutral button does nothing.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.widget.Toast;

class VoteDialogListener implements DialogInterface.OnClickListener
{
    final DownloadDetailFragment owner;
    
	VoteDialogListener(DownloadDetailFragment owner) 
	{
		this.owner = owner;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(which)
		{
		    case DialogInterface.BUTTON_POSITIVE:
		    	
		    	if(0 == owner.model.getInt("voted").intValue())
				{
					// A ratingValue of 0 means no star was chosen.
					if(0 != owner.ratingValue)
					{
						// The stars stop taking clicks once a vote is sent.
						owner.ratingButton5.setClickable(false);
						owner.ratingButton4.setClickable(false);
						owner.ratingButton3.setClickable(false);
						owner.ratingButton2.setClickable(false);
						owner.ratingButton1.setClickable(false);
						
						new RateFileTask(owner, owner.model.getString("d_id"), owner.ratingValue).execute();
						
						// Storing the rating (1 to 5) as "voted" makes it nonzero, so later star
						// clicks and this button are refused. The task runs in the background, so
						// the record is saved without waiting for the request.
						owner.model.setValue("voted", Integer.valueOf(owner.ratingValue));

						owner.database.saveMap(owner.model);

						Toast.makeText(owner.activity, "Voted!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(owner.activity, "Can't send empty report!", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(owner.activity, "You've already voted for this file!", Toast.LENGTH_SHORT).show();
				}
		    	
			    break;
			    
		    case DialogInterface.BUTTON_NEGATIVE:
		    	// Clearing ratingValue means a cancelled choice cannot be submitted later,
		    	// although the lit stars stay as drawn.
		    	owner.ratingValue = 0;
			    break;
			    
		    case DialogInterface.BUTTON_NEUTRAL:
			    break;
		}
	}

}
