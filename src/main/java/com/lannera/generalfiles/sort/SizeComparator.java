/*
 * Orders download items so inactive ones come before active ones, and active ones by file size,
 * smallest first; two inactive items compare equal.
 */
package com.lannera.generalfiles.sort;

import com.lannera.generalfiles.filelist.DownloadItem;

import java.util.Comparator;

public class SizeComparator implements Comparator {
	
	public int compareItems(DownloadItem item1, DownloadItem item2){
		if (item1.isActive()){
			if (item2.isActive()){
				Long size1 = new Long(item1.getFile().getSize());
				Long size2 = new Long(item2.getFile().getSize());
				return size1.compareTo(size2);
			}
			
			return 1;
		}
		
		if (item2.isActive())
			return -1;
		
		return 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((DownloadItem)lhs, (DownloadItem)rhs);
	}

}
