/*
 * Orders folder names ignoring case for loadFolders. compare casts both arguments to String.
 */
package com.downloader.module.folderchooser;

import java.util.Comparator;

public class NameComparator implements Comparator {
	public int compareNames(String str1, String str2) {
		return str1.compareToIgnoreCase(str2);
	}

	@Override
	public int compare(Object first, Object second) {
		String s1 = (String)first;
		String s2 = (String)second;
		return compareNames(s1, s2);
	}
	
	
}
