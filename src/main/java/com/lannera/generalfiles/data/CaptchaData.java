/*
 * An Item whose value map starts with the captcha schema's two keys, each mapped to null.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;

public class CaptchaData extends Item implements Serializable{
	private LogHelper logger = new LogHelper(this);
	
	public CaptchaData(){
		schema = new CaptchaSchema();		
		values = schema.createEmptyMap();
	}	
}
