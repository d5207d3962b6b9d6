/*
 * An Item whose value map starts with the purchase schema's five keys, each mapped to null.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;

public class PurchaseData extends Item implements Serializable{
	private LogHelper logger = new LogHelper(this);
	
	public PurchaseData(){
		schema = new PurchaseSchema();
		values = schema.createEmptyMap();
	}	
}
