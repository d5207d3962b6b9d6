/*
 * Reverses DateComparator's order by overriding compareItems. compare is declared again, but it
 * casts and delegates just as the parent does.
 */
package com.lannera.generalfiles.sort;

import com.lannera.generalfiles.filelist.DownloadItem;

public class ReverseDateComparator extends DateComparator{
	@Override
	public int compareItems(DownloadItem item1, DownloadItem item2){
		// Swapping the arguments reverses the date order and puts active items before inactive
		// ones.
		return super.compareItems(item2, item1);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((DownloadItem)lhs, (DownloadItem)rhs);
	}
}
