/*
 * Subclasses supply keys, and createEmptyMap turns them into a new map with every key mapped to
 * null.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;
import java.util.HashMap;

public abstract class Schema implements Serializable {

	public abstract String []keys();
	public HashMap createEmptyMap(){
		HashMap result = new HashMap();
		String [] keys = keys();
		for (int i = 0; i < keys.length; i++)
			result.put(keys[i], null);
		return result;
	}
}
