/*
 * Converts DOM node lists into Item and DataList objects. parseList makes one Item per node that
 * has children through parseBundle. parseBundle copies the template bundle and calls storeNode for
 * each element child that has children. Subclasses override storeNode to treat some element names
 * specially, using collectValues or collectMap.
 */
package com.lannera.generalfiles.server;

import java.util.ArrayList;
import java.util.HashMap;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.Item;
import com.lannera.generalfiles.logging.LogHelper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeParser {
	
	private LogHelper errorReporter=new LogHelper(this);
	
	/**
	 * Template item; each parsed entry starts from bundle.copy().
	 */
	Item bundle;
	
	public NodeParser(Item bundle) {
		this.bundle=bundle;
	}
	
	public DataList parseList(NodeList nodes){
		DataList oList=new DataList();
		for(int t=0;t<nodes.getLength();t++){
			// Childless nodes such as text nodes are skipped, but a null returned by parseBundle
			// is still added.
			if(nodes.item(t).hasChildNodes()){
				oList.addItem(parseBundle(nodes.item(t).getChildNodes()));
			}
		}
		return oList;
	}
	
	public void storeNode(Item bundle,String name, NodeList childNodeList){
		// Keeps the value of the first child node, which is null when that child is an element.
		bundle.setValue(name,childNodeList.item(0).getNodeValue());
	}

	public ArrayList collectValues(NodeList items){
		ArrayList values=new ArrayList();
		Node node;
		for(int t=0;t<items.getLength();t++){
			node=items.item(t);
			if(node.hasChildNodes()){
				values.add(node.getFirstChild().getNodeValue());
			}			
		}
		return values;
	}

	/**
	 * Keys are trimmed element names, so a repeated name keeps its last value.
	 */
	public HashMap collectMap(NodeList items){
		HashMap map=new HashMap();
		Node node;
		for(int t=0;t<items.getLength();t++){
			node=items.item(t);
			if(node.hasChildNodes()){
				map.put(node.getNodeName().trim(),node.getFirstChild().getNodeValue());
			}			
		}
		return map;
	}	
	
	public Item parseBundle(NodeList nodes){
		Item item=null;
		// Any exception while filling the copy is logged, and the item becomes null instead of
		// partial.
		try{
			Node node;			
			item=bundle.copy();
			for(int t=0;t<nodes.getLength();t++){
				node=nodes.item(t);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					String name=node.getNodeName().trim();
					if(node.hasChildNodes()){
						storeNode(item,name,node.getChildNodes());
					}
				}
			}
		}catch(Exception e){
			errorReporter.logException(e);
			item=null;
		}
		return item;		
	}
}
