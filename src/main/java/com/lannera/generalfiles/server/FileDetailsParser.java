/*
 * Fills an Item with file details from elements, adding derived entries for some names. size also
 * gets a formatted form, type gets an icon resource plus its raw code, hosting gets "n/a" for
 * blanks and a hosting_name, and reports becomes a name-to-text map.
 */
package com.lannera.generalfiles.server;

import com.lannera.generalfiles.data.Item;
import com.lannera.generalfilesdonate.R;

import org.w3c.dom.NodeList;

public class FileDetailsParser extends NodeParser{
	final FileApiRequest api;
	
	public FileDetailsParser(FileApiRequest api,Item bundle) {
		super(bundle);
		this.api=api;
	}
	
	//maps the file type code to its icon resource
	private Object drawableForType(String str){
		// Codes outside "1" to "7" fall back to type_0, so "9" gives type_0.
		return (str.equals("1") ? R.drawable.type_1:
			(str.equals("2") ? R.drawable.type_2:
			(str.equals("3") ? R.drawable.type_3:
			(str.equals("4") ? R.drawable.type_4:
			(str.equals("5") ? R.drawable.type_5:
			(str.equals("6") ? R.drawable.type_6:
			(str.equals("7") ? R.drawable.type_7:
			(R.drawable.type_0
		))))))));
	}
	
	/**
	 * Blank or whitespace-only values become "n/a"; any other value is returned untrimmed.
	 */
	private String valueOrNa(String str){
		return (str.trim().equals("") ? "n/a":str);
	}

	public String hostingName(String str){
		return (str); 
	}
	
	@Override
	public void storeNode(Item bundle,String name, NodeList node) {
		// A non-numeric size makes parseLong throw, which parseBundle catches, and the whole item
		// becomes null.
		if(name.equals("size")){
			bundle.setValue(name,node.item(0).getNodeValue());
			bundle.setValue("size_formated",FileApiRequest.formatSize(Long.parseLong(node.item(0).getNodeValue())));
		}else if(name.equals("reports")){
			bundle.setValue(name,collectMap(node));
		}else if(name.equals("type")){
			// The icon resource is stored under type and the raw code under type_txt.
			bundle.setValue(name,drawableForType(node.item(0).getNodeValue()));
			bundle.setValue("type_txt",node.item(0).getNodeValue());
		}else if(name.equals("hosting")){
			bundle.setValue(name,valueOrNa(node.item(0).getNodeValue()));
			// hostingName returns its input unchanged, so hosting_name equals hosting.
			bundle.setValue("hosting_name",hostingName(valueOrNa(node.item(0).getNodeValue())));
		}else{
			bundle.setValue(name,node.item(0).getNodeValue());						
		}
	}
}
