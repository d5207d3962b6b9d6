/*
 * An Item whose value map starts with the host schema's three keys, each mapped to null.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;

public class HostData extends Item implements Serializable{
	
	private LogHelper logger = new LogHelper(this);
	// schema should be initialized here
	public HostData(){
		schema = new HostSchema();		
		values = schema.createEmptyMap();
	}	
}
