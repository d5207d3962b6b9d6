/*
 * Supplies the two field keys from which a captcha Item's value map is built.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class CaptchaSchema extends Schema implements Serializable{
	private String [] fieldNames = {
			"captcha", "captcha_id"};
	
	@Override
	public String[] keys() {
		return fieldNames;
	}
}
