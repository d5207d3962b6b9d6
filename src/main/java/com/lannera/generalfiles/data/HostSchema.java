/*
 * Supplies the three keys, including checked, from which a host Item's map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class HostSchema extends Schema implements Serializable{
	public String [] fieldNames = {"h_id", "name", "checked"};

	@Override
	public String[] keys() {
		return fieldNames;
	}

}
