/*
 * An Item whose value map starts with the user schema's six keys, each mapped to null.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;

public class UserData extends Item implements Serializable{
	private LogHelper logger = new LogHelper(this);
	// schema should be initialized here
	public UserData(){
		schema = new UserSchema();
		values = schema.createEmptyMap();
	}	
}
