/*
 * Wraps a HashMap of field values whose key set a Schema fixes at construction: setValue and
 * clearValue touch only keys already present, while mergeValues adds any key. The string, int and
 * long getters log an exception and fall back to "" or 0.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;
import java.util.HashMap;

public class Item implements Serializable, Cloneable {
	private LogHelper logger = new LogHelper(this);
	protected HashMap values;
	protected Schema schema;
		
	
	/**
	 * The map is cloned, so setting fields on the copy leaves this item alone, but mutable values
	 * inside are shared; any failure yields null.
	 */
	public Item copy(){
		Item result = null;
		try {
			result = (Item) super.clone();
		    result.values = (HashMap)values.clone();
	    }
	    catch (Exception e) {
	        return null;
	    }
	    return result;	
	}
	
	public void clearValue(String fieldName){
		if (values.containsKey(fieldName))
			values.put(fieldName, null);
	}
	
	public void setValue(String fieldName, Object value){
		if (values.containsKey(fieldName))
			values.put(fieldName, value);
	}
	
	
	/**
	 * Keys the schema lacks are dropped; e.g. {name: "a", x: 1} on a host item sets only name.
	 */
	public void setValues(HashMap input){
		Object[] keySet = input.keySet().toArray();
		for (int i = 0; i < keySet.length; i++){
			String key = keySet[i].toString();
			setValue(key, input.get(key));
		}
	}
	
	public String getString(String fieldName){
		try {
			return (String)values.get(fieldName);
		} catch (Exception e){
			logger.logException(e);
		}
		return "";
	}
	
	public HashMap getValues(){
		return values;
	}
	
	public void mergeValues(HashMap newValues){
		values.putAll(newValues);
	}
	
	public Integer getInt(String fieldName){
		try {
			return Integer.parseInt(values.get(fieldName).toString());
		} catch (Exception e){
			logger.logException(e);
		}
		return 0;
	}
	
	
	@Override
	public Object clone(){
		return this.copy();
	}
	
	public Object getObject(String fieldName){
		return values.get(fieldName);
	}
	
	public Long getLong(String fieldName){
		try {
			return Long.parseLong(values.get(fieldName).toString());
		} catch (Exception e){
			logger.logException(e);
		}
		return (long)0;
	}
	
	public boolean getBoolean(String fieldName){
		// A non-Boolean value throws ClassCastException here, since nothing is caught.
		return values.get(fieldName) == null? false: (Boolean)values.get(fieldName);
	}
	
	public boolean [] getBooleanArray(String fieldName){
		return (boolean[])values.get(fieldName);
	}
	
	public HashMap getMap(String fieldName){
		return (HashMap)values.get(fieldName);
	}
	
	public boolean hasValue(String fieldName){
		return values.containsKey(fieldName);
	}
	
}
