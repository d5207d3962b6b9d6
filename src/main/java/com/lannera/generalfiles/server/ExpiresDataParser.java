/*
 * Fills an Item from elements: the expires_data element becomes a map of its child element names
 * to their text, and every other element keeps its first child's value.
 */
package com.lannera.generalfiles.server;

import com.lannera.generalfiles.data.Item;

import org.w3c.dom.NodeList;

public class ExpiresDataParser extends NodeParser{
	final FileApiRequest api;

	public ExpiresDataParser(FileApiRequest api,Item bundle) {
		super(bundle);
		this.api=api;
	}

	@Override
	public void storeNode(Item bundle,String name, NodeList childNodeList) {
		if(name.equals("expires_data")){
			bundle.setValue(name,collectMap(childNodeList));
			return;
		}
		bundle.setValue(name,childNodeList.item(0).getNodeValue());
	}
}
