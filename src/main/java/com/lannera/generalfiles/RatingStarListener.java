/*
 * Click handler shared by the five rating stars. While the record's "voted" value is 0, it redraws
 * the stars to show the chosen rating and stores that count in the fragment's ratingValue, which
 * VoteDialogListener submits later.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class RatingStarListener implements View.OnClickListener
{
	final DownloadDetailFragment owner;
	
	RatingStarListener(DownloadDetailFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		int rating = 0;
		
		// A nonzero "voted" value means a rating was already recorded, so clicks then change
		// nothing.
		if( 0 == owner.model.getInt("voted").intValue())
		{
			// All stars are reset first, so choosing a lower rating after a higher one leaves no
			// extra stars lit.
			owner.ratingButton5.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
			owner.ratingButton4.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
			owner.ratingButton3.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
			owner.ratingButton2.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
			owner.ratingButton1.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
			
			// Cases fall through so every star up to the clicked one is lit and counted
			switch (v.getId())
			{
			    // Example: clicking rating3 enters at that case and lights stars 3, 2 and 1, and
			    // rating counts 1, 2, 3. Here rating is set to 1 rather than incremented, which
			    // gives the same result because it starts at 0.
			    case R.id.rating5: owner.ratingButton5.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark); rating = 1;
			    case R.id.rating4: owner.ratingButton4.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark); rating++;
			    case R.id.rating3: owner.ratingButton3.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark); rating++;
			    case R.id.rating2: owner.ratingButton2.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark); rating++;
			    case R.id.rating1: owner.ratingButton1.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark); rating++;
			    	break;
			    	
			    // Any other view id leaves every star off and sets ratingValue to 0.
			    default:
			    	break;
			}
			
			owner.ratingValue = rating;
		}
	}
	
}
