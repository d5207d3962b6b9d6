/*
 * Orders DownloadItem lists through the raw Comparator interface. compare casts both arguments and
 * defers to compareItems, which subclasses override to change the order.
 */
package com.lannera.generalfiles.sort;

import com.lannera.generalfiles.filelist.DownloadItem;

import java.util.Comparator;

public class DateComparator implements Comparator {
	
	/**
	 * Active items sort after inactive ones and are ordered by date; two inactive items
	 * compare equal.
	 */
	public int compareItems(DownloadItem item1, DownloadItem item2){
		if (item1.isActive()){
			if (item2.isActive())
				return item1.getFile().getDate().compareTo(item2.getFile().getDate());
			
			return 1;
		}
		
		if (item2.isActive())
			return -1;
		
		return 0;
		
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Arguments that are not DownloadItems throw ClassCastException here.
		return compareItems((DownloadItem)lhs, (DownloadItem)rhs);
	}

}
