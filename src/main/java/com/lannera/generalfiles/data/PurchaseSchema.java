/*
 * Supplies the five keys from which a purchase Item's value map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class PurchaseSchema extends Schema implements Serializable {
	private String [] fieldNames = {"key", "name", "description", "cost", "expire"};
	
	@Override
	public String[] keys() {
		return fieldNames;
	}

}
