/*
 * Supplies the single key from which an error Item's value map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class ErrorSchema extends Schema implements Serializable{
	
	private String [] fieldNames = {
			"error"};
	
	@Override
	public String[] keys() {
		return fieldNames;
	}
}
