/*
 * Fetches an XML document and extracts an integer type and a name-to-text parameter map from its
 * info elements for buildRequest. load sets errorCode to 1 when the fetch throws and to 2 when the
 * first error element has content, then parses info. Exceptions in those two later steps are
 * ignored. buildRequest reflects whatever load has parsed; before any load it yields type 0 and an
 * empty map.
 */
package com.lannera.generalfiles.server;

import java.util.HashMap;

import com.lannera.generalfiles.logging.LogHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatsClient extends ApiRequest{
	
	private LogHelper errorReporter=new LogHelper(this);
	/**
	 * Created only in the constructor, so repeated loads add to the same map.
	 */
	private HashMap infoParams;
	public final int typeStats=1;
	public final int typeAd=2;
	private int errorCode;
	/**
	 * Kept as text and parsed only in buildRequest; it starts as "0", so an absent type yields 0.
	 */
	private String type="0";
	
	public StatsClient(){
		setUserAgentSuffix("StatsAD/1.0");
		setBaseUrl("http://metrics.example:4180/android/");
		resetParams();
	}
	
	private void resetParams(){	
		infoParams=new HashMap();
	}
	
	/**
	 * For each info element, "type" replaces the stored type, and element children of "params" are
	 * added to infoParams, with later duplicates overwriting.
	 */
	public void parseInfo(NodeList items){	

		for(int t1=0;t1<items.getLength();t1++){
			NodeList childNodeList=items.item(t1).getChildNodes();				
			for(int t=0;t<childNodeList.getLength();t++){
				Node node=childNodeList.item(t);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					String name=node.getNodeName().trim();
					if(node.hasChildNodes()){
						// If the first child is an element, as right after <params>, its value is
						// null and reads as "null".
						String value=String.valueOf(node.getFirstChild().getNodeValue()).trim();
						
						if(name.equals("type")){
							type=value;
						}
						
						if(name.equals("params")){															
							
							NodeList childNodeList2=node.getChildNodes();
							errorReporter.logInt("childNodeList2.getLength()",childNodeList2.getLength());
							for(int t2=0;t2<childNodeList2.getLength();t2++){
								Node node2=childNodeList2.item(t2);
								if(node2.getNodeType()==Node.ELEMENT_NODE){
									String name2=node2.getNodeName().trim();
									if(node2.hasChildNodes()){
										// Here the value is not wrapped in String.valueOf, so a
										// param whose first child is an element throws; load
										// swallows that and keeps the params stored so far.
										String value2=node2.getFirstChild().getNodeValue().trim();
										
										infoParams.put(name2,value2);
									}								
								}
							}							
							
						}
					}
				}
			}
		}			
		
	}
	
	public void load() {
		Document doc=null;
		try{
			doc=fetchDocument();
		}catch(Exception e){
			errorCode=1;
			return;
		}
		
		try{
				// With no error element, item(0) is null, and the resulting exception is
				// swallowed, leaving errorCode as it was.
				NodeList errorNodes=doc.getElementsByTagName("error");
				Node node=errorNodes.item(0);
				if(node.hasChildNodes()){
					errorCode=2;
				}
		}catch(Exception e){
		}
		
		try{
			parseInfo(doc.getElementsByTagName("info"));
		}catch(Exception e){
		}
		
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	public HashMap buildRequest(){
		HashMap combine=new HashMap();
		
		int typeInt=0;
		try{
			
			// A non-numeric type is logged and sent as 0, so "abc" gives type 0.
			typeInt=Integer.parseInt(type);
		}catch(Exception e){
			errorReporter.logException(e);
		}
		
		combine.put("type",typeInt);
		combine.put("params",infoParams);		
		
		return combine;
	}	
	
}
