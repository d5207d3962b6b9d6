/*
 * Supplies the six keys from which a user Item's value map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class UserSchema extends Schema implements Serializable {
	private String [] fieldNames = {"id", "nick", "infolink", "bonus", "rating", "expires_data"};
	
	@Override
	public String[] keys() {
		return fieldNames;
	}

}
