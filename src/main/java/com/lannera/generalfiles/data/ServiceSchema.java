/*
 * Supplies the three keys from which a service Item's value map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class ServiceSchema extends Schema implements Serializable{
	private String [] fieldNames = {
			"service_name", "expire", "bonus"};
	
	@Override
	public String[] keys() {
		return fieldNames;
	}

}
