package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class SearchClickListener
  implements android.view.View.OnClickListener
{
  SearchClickListener(ActivitySearch activitysearch)
  {
    activity = activitysearch;
  }

  @Override
  public void onClick(View view)
  {
    // Shows the search view only when warnIfOffline returns false and both searchQuery and
    // searchResultsFragment are non-null.
    if(!activity.warnIfOffline(R.string.dialog_offline_function) && null != activity.searchQuery && null != activity.searchResultsFragment)
        activity.showSearchView();
  }

  final ActivitySearch activity;
}
