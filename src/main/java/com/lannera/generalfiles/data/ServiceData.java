/*
 * An Item whose value map starts with the service schema's three keys, each mapped to null.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;

public class ServiceData extends Item implements Serializable{
	private LogHelper logger = new LogHelper(this);
	// schema should be initialized here
	public ServiceData(){
		schema = new ServiceSchema();		
		values = schema.createEmptyMap();
	}	
}
