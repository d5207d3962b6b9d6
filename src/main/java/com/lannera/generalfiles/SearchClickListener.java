package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class SearchClickListener
  implements android.view.View.OnClickListener
{
  SearchClickListener(ActivitySearch activitysearch)
  {
    search = activitysearch;
  }

  @Override
  public void onClick(View view)
  {
    // Shows the search view only when warnIfOffline returns false and both searchQuery and
    // searchResultsFragment are non-null.
    if(!search.warnIfOffline(R.string.dialog_offline_function) && null != search.searchQuery && null != search.searchResultsFragment)
        search.showSearchView();
  }

  final ActivitySearch search;
}
