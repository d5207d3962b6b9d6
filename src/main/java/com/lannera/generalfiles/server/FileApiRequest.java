/*
 * Client for the file server. The action number given at construction fixes the base query
 * parameters. fetchAndParse validates them, fetches the XML and fills the result fields for that
 * action, and the getters return them afterwards. Sections that are missing or fail to parse leave
 * their fields null. Call addParam between construction and fetchAndParse; ApiTask runs this
 * sequence on a worker thread.
 */
package com.lannera.generalfiles.server;

import com.lannera.generalfiles.data.CaptchaData;
import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.ErrorData;
import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.data.HostData;
import com.lannera.generalfiles.data.PurchaseData;
import com.lannera.generalfiles.data.ServiceData;
import com.lannera.generalfiles.data.TypeData;
import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfiles.logging.LogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* Класс для получения данных с сайта */
public class FileApiRequest extends ApiRequest {
	private DataList hostings, fileProxy, extensions, bonusDesc, searchItems, volumes,
				latestAdded, trendsDaily, mostDownloadedDaily, 
				mostDownloadedMp3, mostDownloaded3gp, mostDownloadedAvi;
	private FileData searchItem;
	private UserData userData;
	private ServiceData activation;
	private ErrorData response;
	private CaptchaData captcha;
	private String resultCount;
	/**
	 * status stays 0 on success. fetchAndParse sets 1 for a failed fetch, 2 for validation errors
	 * and 3 for error code 202.
	 */
	private int action = 0, status;
	private LogHelper errorReporter = new LogHelper(this);
	/**
	 * Holds Integer codes that match the keys of errorMessages; any entry makes fetchAndParse stop
	 * before the network.
	 */
	private ArrayList errorCodes = new ArrayList();
	
	Map errorMessages;
	/**
	 * Filled by parseInfo, mapping each name from a <params> block inside <info> to its trimmed
	 * text.
	 */
	private HashMap infoParams;
	
	public FileApiRequest(int action) {
		setUserAgentSuffix("GD/2.0");
		setBaseUrl("http://api.host.example:4180/android/");
		
		initErrorMessages();			
		this.action  = action;
		// Runs after action is assigned, because it switches on it.
		initActionParams();
	}
	
	/* Преобразует байты в данные с размером,
	 * с которыми удобно манипулировать */
	public static String formatSize(long size) {
		String hrSize = "";
		DecimalFormat dec = new DecimalFormat("#.##");
		
		// 1024*1024*1024 is 1073741824, which still fits in an int. For example, 1536 gives "1.5
		// Kb", 1073741824 gives "1 Gb", 500 gives "500 bytes" and -1 gives "unknown".
		// DecimalFormat uses the default locale, so the decimal separator may be a comma.
		if (size >= 1024 * 1024 * 1024) {
			hrSize = dec.format(size / (1024 * 1024 * 1024.0)) + " Gb";  
		} else if (size >= 1024 * 1024) { 
			hrSize = dec.format(size / (1024 * 1024.0)) + " Mb";  
		} else if (size >= 1024) {
			hrSize = dec.format(size / (1024.0)) + " Kb";  
		} else if (size >= 0) {
			dec = new DecimalFormat("#");
			hrSize = dec.format(size) + " bytes";			
		} else {
			hrSize = "unknown";
		}
		
		return hrSize;
	}
	
	private void addErrorCode(int code) {
		errorCodes.add(code);
	}
	
	private void parseResultCount(NodeList nodes) {
		String parsed = "";
		
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			
			// Only element nodes count, and when several match, the last one wins. An element with
			// no children gives "0"; with no element at all, resultCount keeps its old value, null
			// before any parse.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String value = "0";

				if (node.hasChildNodes()) {
					parsed = node.getFirstChild().getNodeValue();
					value = parsed.trim();
				}
				
				resultCount = value;
			}
		}
	}
	
	private void initActionParams() {
		// Replaces the map that ApiRequest created, so the parameters start fresh for this action.
		params = new HashMap();
		infoParams = new HashMap();
		
		switch (action) {
		case 1:
			addParam("action", "init");
			break;
		case 2:
			addParam("action", "search");
			
			// Empty filters and a first page of 10 results. A later addParam with the same key
			// replaces these defaults before fetching.
			addParam("types", "");
			addParam("hostings", "");
			addParam("extensions", "");
			addParam("offset", "0");
			addParam("limit", "10");
			addParam("size_filter", "");
			addParam("date_filter", "");
			break;
		case 3:
			addParam("action", "getlink");
			break;
		case 6:
			addParam("action", "checkcaptcha");
			addParam("captcha_id", "");
			addParam("captcha", "");
			break;
		case 7:
			addParam("action", "volumes");
			break;
		case 8:
			addParam("action", "tops");
			break;
		case 9:
			addParam("action", "checkauth");
			break;
		case 10:
			addParam("action", "buyservice");
			break;
		default:
			// Unknown actions, including 4 and 5, record code 1, so fetchAndParse returns status 2
			// without contacting the server.
			addErrorCode(1);		
		}
		
		// Sent with every action, including unknown ones.
		addParam("info", "4");
	}
	
	private void initErrorMessages() {
		errorMessages = new HashMap();
		errorMessages.put(1, "Bad action!");
		errorMessages.put(2, "Required param \"q\" is not found!");
		errorMessages.put(3, "Bad param \"q\"!");
		errorMessages.put(4, "Required param \"d_id\" is not found!");
	}
	
	private void validateParams() {
		switch (action) {
		case 2:
			// Search needs a non-blank q, or failing that a non-blank any_words; with neither,
			// code 2 is recorded. Only the parameter actually used has its spaces turned into +.
			if (! params.containsKey("q") || ((String) params.get("q")).trim().equals("")) {
				if (! params.containsKey("any_words") || ((String) params.get("any_words")).trim().equals("")) {
					addErrorCode(2);
				} else {
					addParam("any_words", ((String)params.get("any_words")).replace(" ", "+"));
				}
			} else {
				// Uri.Builder later encodes + as %2B, so "foo bar" is sent as q=foo%2Bbar.
				addParam("q", ((String) params.get("q")).replace(" ", "+"));
			}
			break;
		// Volumes and getlink both require a non-blank id and record code 4 otherwise.
		case 7:
		case 3:
			if (! params.containsKey("id") || ((String) params.get("id")).trim().equals("")) {
				addErrorCode(4);
			}
			break;
		}
	}
	
	public void parseResponse(NodeList nodes) {
		// Parsed from the children of the first <xml> element; fetchAndParse then reads its error
		// field.
		response = (ErrorData) new NodeParser(new ErrorData()).parseBundle(nodes);
	}
	
	public void parseCaptcha(NodeList nodes) {
		captcha = (CaptchaData) new NodeParser(new CaptchaData()).parseBundle(nodes);
	}
	
	/* Основной метод, вызывает другие необходимые */
	@SuppressWarnings("unused")
	public void fetchAndParse() {
		validateParams();
		// Validation errors stop here with status 2, before any network use.
		if (!errorCodes.isEmpty()) {
			status = 2;
			return;
		}
		Document doc = null;		
		
		try {			
			doc = fetchDocument();
		} catch (Exception e) {
			// status 1 stays set. doc remains null, so every later block throws inside its own
			// catch and no result field is filled.
			status = 1;
		}
		
		try {
			// getElementsByTagName searches the whole document. A missing tag gives an empty list
			// whose item(0) is null, and the exception that follows is swallowed.
			NodeList responseNodes = doc.getElementsByTagName("xml");		
			parseResponse(responseNodes.item(0).getChildNodes());			
			
			// Error 202 sets status 3, and the captcha fields are parsed from the same <xml>
			// children.
			if (response.getInt("error").intValue() == 202) {
				status = 3;
				parseCaptcha(responseNodes.item(0).getChildNodes());		
			}
		} catch (Exception e) {}
		
		try {
			// Runs for every action, before the action-specific parsing.
			parseInfo(doc.getElementsByTagName("info"));
		} catch (Exception e) {}
		
		switch (action) {
		case 1:
			try {
				NodeList hostingNodes = doc.getElementsByTagName("hostings");
				NodeList extensionsNodes = doc.getElementsByTagName("extensions");
				NodeList fileProxyNodes = doc.getElementsByTagName("fileproxy_data");								
				
				// One try covers all three calls, so a missing hostings section also skips
				// extensions and file proxy.
				parseHostings(hostingNodes.item(0).getChildNodes());
				parseExtensions(extensionsNodes.item(0).getChildNodes());
				parseFileProxy(fileProxyNodes.item(0).getChildNodes());				
			} catch (Exception e) {}
			
			break;
		case 2:
			try {
				NodeList items = doc.getElementsByTagName("searchItem");
				NodeList countNodes = doc.getElementsByTagName("count");
				
				// Unlike the single-item cases, this passes the <searchItem> elements themselves,
				// one per result, instead of their children.
				parseSearchItems(items);
				parseResultCount(countNodes);
			} catch (Exception e) {}
			
			break;
		case 3:
			try {
				// Getlink reads only the first <searchItem>; checkcaptcha in case 6 reads the
				// first <result> into the same searchItem field.
				parseSearchItem(doc.getElementsByTagName("searchItem").item(0).getChildNodes());
			} catch (Exception e) {}
			break;
		case 6:
			try {
				parseSearchItem(doc.getElementsByTagName("result").item(0).getChildNodes());
			} catch (Exception e) {}
			break;
		case 7:
			try {
				// Takes every <item> element in the document, at any depth.
				parseVolumes(doc.getElementsByTagName("item"));
			} catch (Exception e) {}
			break;
		case 8: {
			NodeList latestAddedNodes, trendsDailyNodes, mostDownloadedDailyNodes,
				mostDownloadedMp3Nodes, mostDownloaded3gpNodes, mostDownloadedAviNodes;
			try {	
				latestAddedNodes = doc.getElementsByTagName("latest_added_files");
				trendsDailyNodes = doc.getElementsByTagName("trends_files_daily");
				mostDownloadedDailyNodes = doc.getElementsByTagName("mostdownloaded_daily");
				mostDownloadedMp3Nodes = doc.getElementsByTagName("mostdownloaded_daily_mp3");
				mostDownloaded3gpNodes = doc.getElementsByTagName("mostdownloaded_daily_3gp");
				mostDownloadedAviNodes = doc.getElementsByTagName("mostdownloaded_daily_avi");
			} catch (Exception e) { break; }

			// Each top list has its own try, so a missing section leaves only its own field null.
			try {
				parseLatestAdded(latestAddedNodes.item(0).getChildNodes());
			} catch (Exception e) {}
			try {
				parseTrendsDaily(trendsDailyNodes.item(0).getChildNodes());
			} catch (Exception e) {}
			try {
				parseMostDownloadedDaily(mostDownloadedDailyNodes.item(0).getChildNodes());
			} catch (Exception e) {}
			try {
				parseMostDownloadedMp3(mostDownloadedMp3Nodes.item(0).getChildNodes());
			} catch (Exception e) {}
			try {
				parseMostDownloaded3gp(mostDownloaded3gpNodes.item(0).getChildNodes());
			} catch (Exception e) {}
			try {
				parseMostDownloadedAvi(mostDownloadedAviNodes.item(0).getChildNodes());
			} catch (Exception e) {}
			
			break;
		}
		case 9:
			try {	
    			NodeList userDataNodes = doc.getElementsByTagName("userdata");
    			
    			try {
    				// User data and file proxy each have their own try. The bonus description sits
    				// in the outer try, and because it comes last, its failure skips nothing else.
    				parseUserData(userDataNodes.item(0).getChildNodes());
    			} catch (Exception e) {}
    			
    			NodeList fileProxyNodes = doc.getElementsByTagName("fileproxy_data");
    			
    			try {
    				parseFileProxy(fileProxyNodes.item(0).getChildNodes());
    			} catch (Exception e) {}
    			
    			parseBonusDesc(doc.getElementsByTagName("bonus_desc_for_profile").item(0).getChildNodes());
			} catch (Exception e) {}
			
			break;
		case 10:
			try {
				// Buy-service reads the children of the first <activated> element into activation.
				parseActivation(doc.getElementsByTagName("activated").item(0).getChildNodes());
			} catch (Exception e) {}
			break;
		}
	}
	
	public void parseHostings(NodeList nodes) {
		// Each parse method builds a new parser around a fresh template and replaces its field
		// whenever it is called.
		hostings = new NodeParser(new HostData()).parseList(nodes);
	}
	
	public ErrorData getResponse() {
		return response;
	}
	
	public void parseExtensions(NodeList nodes) {
		extensions = new ExtListParser(this, new TypeData()).parseList(nodes);
	}
	
	public DataList getHostings() {
		return hostings;
	}
	
	public void parseFileProxy(NodeList nodes) {
		fileProxy = new NodeParser(new HostData()).parseList(nodes);
	}
	
	public DataList getExtensions() {
		return extensions;
	}
	
	public void parseBonusDesc(NodeList nodes) {
		bonusDesc = new NodeParser(new PurchaseData()).parseList(nodes);
	}
	
	public Object getPlaceholder(){
		return null;
	}
	
	public void parseActivation(NodeList nodes) {
		activation = (ServiceData) new NodeParser(new ServiceData()).parseBundle(nodes);
	}
	
	public DataList getSearchItems() {
		return searchItems;
	}
	
	public void parseSearchItems(NodeList nodes) {
		searchItems = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public FileData getSearchItem() {
		return searchItem;
	}
	
	public void parseSearchItem(NodeList nodes) {
		searchItem = (FileData) new FileDetailsParser(this, new FileData()).parseBundle(nodes);
	}
	
	public UserData getUserData() {
		return userData;
	}
	
	public void parseUserData(NodeList nodes) {
		userData = (UserData) new ExpiresDataParser(this, new UserData()).parseBundle(nodes);
	}
	
	public ServiceData getActivation() {
		return activation;
	}
	
	public void parseVolumes(NodeList nodes) {
		volumes = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public int getStatus() {
		return status;
	}
	
	public void parseLatestAdded(NodeList nodes) {
		latestAdded = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public CaptchaData getCaptcha() {
		return captcha;
	}
	
	public void parseTrendsDaily(NodeList nodes) {
		trendsDaily = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public String getResultCount() {
		return resultCount;
	}
	
	public void parseMostDownloadedDaily(NodeList nodes) {
		mostDownloadedDaily = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public DataList getVolumes() {
		return volumes;
	}
	
	public void parseMostDownloadedMp3(NodeList nodes) {
		mostDownloadedMp3 = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public DataList getLatestAdded() {
		return latestAdded;
	}
	
	public void parseMostDownloaded3gp(NodeList nodes) {
		mostDownloaded3gp = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public DataList getTrendsDaily() {
		return trendsDaily;
	}
	
	public void parseMostDownloadedAvi(NodeList nodes) {
		mostDownloadedAvi = new FileDetailsParser(this, new FileData()).parseList(nodes);
	}
	
	public DataList getMostDownloadedDaily() {
		return mostDownloadedDaily;
	}
	
	public void parseInfo(NodeList nodeList) {
		// Walks the direct child elements of each <info> element and examines only those that have
		// children.
		for (int s = 0; s < nodeList.getLength(); s++) {
		    Node childNode = nodeList.item(s);
		    NodeList subNodes = childNode.getChildNodes();
		    
		    for (int i = 0; i < subNodes.getLength(); i++) {
		    	Node fstNode = subNodes.item(i);
		    	
			    if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
			    	String name = fstNode.getNodeName().trim(); 

		    		if (fstNode.hasChildNodes()) {
		    			String value = fstNode.getFirstChild().getNodeValue().trim();
		    		
			    		if (name.equals("type")) {
			    			String type = value;
			    		}
			    		
			    		// A <params> child contributes each of its child elements that has
			    		// content, as name to trimmed first-child text. A later duplicate name
			    		// overwrites an earlier one, also across several <info> elements.
			    		if (name.equals("params")) {
			    			NodeList paramList = fstNode.getChildNodes();
			    			
			    			for (int x = 0; x < paramList.getLength(); x++) {
			    				Node childParamNode = paramList.item(x);
			    				
			    				if (childParamNode.getNodeType() == Node.ELEMENT_NODE) {
			    					String paramName = childParamNode.getNodeName().trim();
				    				
			    					if (childParamNode.hasChildNodes()) {
			    						String paramValue = childParamNode.getFirstChild().getNodeValue().trim();
			    						infoParams.put(paramName, paramValue);				    						
			    					}	
			    				}
			    			}
			    		}	    		
		    		}
			    }
		    }
		}
	}
	
	public DataList getMostDownloadedMp3() {
		return mostDownloadedMp3;
	}	
	
	public DataList getMostDownloaded3gp() {
		return mostDownloaded3gp;
	}
	
	public DataList getMostDownloadedAvi() {
		return mostDownloadedAvi;
	}
	
	public DataList getFileProxy() {
		return fileProxy;
	}
	
	public DataList getBonusDesc() {
		return bonusDesc;
	}
}
