/*
 * Fills an Item from elements: ext_list becomes a list holding the first-child value of each child
 * that has children, and every other element keeps its first child's value.
 */
package com.lannera.generalfiles.server;

import com.lannera.generalfiles.data.Item;

import org.w3c.dom.NodeList;

public class ExtListParser extends NodeParser{
	final FileApiRequest api;

	public ExtListParser(FileApiRequest api,Item bundle) {
		super(bundle);
		this.api=api;
	}

	@Override
	public void storeNode(Item bundle,String name, NodeList childNodeList) {
		if(name.equals("ext_list")){
			bundle.setValue(name,collectValues(childNodeList));
			return;
		}
		bundle.setValue(name,childNodeList.item(0).getNodeValue());
	}
}
