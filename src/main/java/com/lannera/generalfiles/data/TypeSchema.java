/*
 * Supplies the four keys, including checked, from which a type Item's map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class TypeSchema extends Schema implements Serializable{
	public String [] fieldNames = {"type", "type_id", "ext_list", "checked"};

	@Override
	public String[] keys() {
		return fieldNames;
	}

}
