/*
 * Keeps an ordered list of Item objects with a side map of extras, and reads one field across all
 * items as arrays or as row maps. setChecked nulls a field on every item and then sets it to true
 * at the given positions, so getBooleans then reads true there and false elsewhere.
 */
package com.lannera.generalfiles.data;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DataList implements Serializable {
	private LogHelper logger = new LogHelper(this);
	protected ArrayList items = new ArrayList();
	
	/**
	 * Cleared and refilled on each toRows call, and the same list object is returned every time.
	 */
	private ArrayList rows = new ArrayList();
	private HashMap extras = new HashMap();
	
	public Item getItem(int index){
		return (Item)items.get(index);
	}
	
	public ArrayList getItems(){
		return items;
	}
	
	public void addAll(DataList list){
		ArrayList inputItems = list.getItems();
		for (int i = 0; i < inputItems.size(); i++)
			addItem((Item)inputItems.get(i));
	}
	
	public void addItem(Item item){
		items.add(item);
	}
	
	public void putExtra(String field, Object value){
		extras.put(field, value);
	}

	/**
	 * Each index must be an Integer inside the list, or the cast or get throws; a null list just
	 * leaves the field cleared.
	 */
	public void setChecked(String field, ArrayList indices){
		clearField(field);
		if (indices != null)
			for (int i = 0; i < indices.size(); i++)
				getItem(((Integer)indices.get(i)).intValue()).setValue(field, true);
	}
	
	public String []getValues(String field){
		String[] result = new String[items.size()];
		for (int i = 0; i < items.size(); i++)
			result[i] = ((Item)items.get(i)).getString(field);
		return result;
	}
	
	
	public ArrayList getIndices(){
		ArrayList result = new ArrayList();
		for (int i = 0; i < items.size(); i++)
			result.add(i);
		return result;
	}
	
	public boolean [] getBooleans(String field){
		boolean[] result = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++)
			result[i] = ((Item)items.get(i)).getBoolean(field);
		return result;
	}
	
	/**
	 * Each item's own map gets a 1-based NUM key, which stays in the item afterwards, and that
	 * live map is added; e.g. the third item gets NUM 3.
	 */
	public ArrayList toRows(){
		rows.clear();
		for (int i = 0; i < items.size(); i++){
			HashMap extra = new HashMap();
			extra.put("NUM", i+1);
			Item item = (Item)items.get(i);
			item.mergeValues(extra);
			rows.add(item.getValues());			
		}
		return rows;
	}
	
	public void clearField(String key){
		for (int i = 0; i < items.size(); i++)
			getItem(i).clearValue(key);
	}
	
	public Object getExtra(String field){
		return extras.get(field);
	}
	
}
