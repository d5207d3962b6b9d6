/*
 * An Item whose value map starts with the hoster schema's three keys, each mapped to null.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;

public class HosterData extends Item implements Serializable{
	
	private LogHelper logger = new LogHelper(this);
	// schema should be initialized here
	public HosterData(){
		schema = new HosterSchema();		
		values = schema.createEmptyMap();
	}	
}
