/*
 * Handles taps on the five rating stars, but only while fileRecord's "voted" value is 0. It turns
 * all stars off, then lights the tapped star and each lower one. The number lit is stored in the
 * fragment's ratingValue.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class RatingStarsListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    RatingStarsListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        // Stays 0 if the tapped view is none of the five stars, which leaves every star off.
        int rating = 0;
        // Once voted is non-zero a tap changes nothing, so the stars and ratingValue keep their
        // earlier state.
        if (fragment.fileRecord.getInt("voted").intValue() == 0) {
            fragment.ratingButton5.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
            fragment.ratingButton4.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
            fragment.ratingButton3.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
            fragment.ratingButton2.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
            fragment.ratingButton1.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
            // Cases fall through: the pressed star and every lower star light up
            switch (view.getId()) {
                case R.id.rating5:
                    fragment.ratingButton5.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
                    // Starting at 1 here and adding one per lower star gives 5 for rating5; a tap
                    // on rating3 enters below this and gives 0+1+1+1 = 3.
                    rating = 1;
                case R.id.rating4:
                    fragment.ratingButton4.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
                    rating++;
                case R.id.rating3:
                    fragment.ratingButton3.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
                    rating++;
                case R.id.rating2:
                    fragment.ratingButton2.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
                    rating++;
                case R.id.rating1:
                    fragment.ratingButton1.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
                    rating++;
                    break;
                default:
                    break;
            }
            fragment.ratingValue = rating;
        }
    }
}
