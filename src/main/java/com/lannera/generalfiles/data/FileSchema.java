/*
 * Lists the twenty keys of a file record; FileData builds its map from them and copyFrom skips
 * five.
 */
package com.lannera.generalfiles.data;

import java.io.Serializable;

public class FileSchema extends Schema implements Serializable{
	
	private String [] fieldNames = {
			"d_id", "name", "desc", "rating", "reports", "size", "size_formated", "date", 
			"type", "type_txt", "hosting", "hosting_name", "linksource", "url", "url_proxy",
			"downloads", "is_d_link", "multipart", "voted", "reported"};
	
	@Override
	public String[] keys() {
		return fieldNames;
	}
}
