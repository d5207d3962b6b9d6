/*
 * An Item over the file schema's twenty keys whose copies are deep: copy and clone both go through
 * duplicate, which rebuilds the value map with new strings and nested maps.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;
import java.util.HashMap;

public class FileData extends Item implements Serializable{
	private LogHelper logger = new LogHelper(this);
	
	// schema should be initialized here
	public FileData(){
		schema = new FileSchema();
		values = schema.createEmptyMap();
	}
	
	/**
	 * Values that are neither null, String nor HashMap are skipped, so duplicate leaves those
	 * fields null in the new item.
	 */
	private  HashMap deepCopy(HashMap inHash){
		HashMap outHash = new HashMap();
		for (Object keyObject : inHash.keySet()){
			String key = (String)keyObject;
			Object value = inHash.get(key);
			if (value == null)
				outHash.put(new String(key), null);
			else if (value instanceof String)
				outHash.put(new String(key), new String((String)value));	
			else if (HashMap.class.isInstance(value))
				outHash.put(new String(key), deepCopy((HashMap)value));
		}
		return outHash;			
	}
	
	@Override
	public Item copy(){
		return this.duplicate();
	}
	
	/**
	 * Copies every schema field read as a string, except d_id, url, url_proxy, voted and reported,
	 * which keep this item's values.
	 */
	public void copyFrom(Item input){
		String[] keys = schema.keys();
		for (int i = 0; i < keys.length; i++){
			if (keys[i].equals("d_id") || keys[i].equals("url") || keys[i].equals("url_proxy") || keys[i].equals("voted") || keys[i].equals("reported"))
				continue;			
			setValue(keys[i], input.getString(keys[i]));
		}
			
	}	
	
	public FileData duplicate(){
		FileData result = new FileData();
		result.setValues(deepCopy(values));
		return result;
	}
	
	@Override
	public Object clone(){
		return this.duplicate();
	}	
}
