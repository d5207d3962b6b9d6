/*
 * Base class for server requests. Subclasses set a base URL and user-agent suffix and fill params,
 * then call fetchDocument. fetchDocument builds the query URL, performs a blocking HTTP GET and
 * parses the body into a DOM Document. Because it waits on the network, it has to run off the UI
 * thread.
 */
package com.lannera.generalfiles.server;

import android.net.Uri;

import com.lannera.generalfiles.logging.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/* Базовый класс для получения данных с сайта */
public abstract class ApiRequest {
	private String baseUrl = "";
	private String userAgentSuffix = "";
	/**
	 * Maps String to String; buildUrl casts each value to String, so values of other types throw
	 * ClassCastException.
	 */
	protected Map params = new HashMap();
	
	private LogHelper errorReporter = new LogHelper(this);
	
	protected String buildUrl() {
		Uri.Builder ub = Uri.parse(baseUrl).buildUpon();			
		// HashMap iteration does not follow insertion order, so the order of query parameters is
		// not fixed.
		Object[] keys = params.keySet().toArray();
				
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i].toString();
			// appendQueryParameter percent-encodes both key and value, so params holds raw text.
			ub.appendQueryParameter(key, (String) params.get(key));
		}
		
		return ub.toString();
	}
	
	protected void setUserAgentSuffix(String suffix) {
		this.userAgentSuffix = suffix;
	}
	
	public void addParam(String key, String value) {
		params.put(key, value);
	}
	
	public void addParamList(String key, String[] values) {
		StringBuilder valuesString = new StringBuilder();
		
		for (String value: values)
			if (value != null){
				valuesString.append(value);
				valuesString.append(",");
			}
		
		// Values ["a", null, "b"] give "a,b": nulls are skipped and the trailing comma is cut. If
		// the array is empty or all null, the key keeps its previous value.
		if (valuesString.length() > 0) {
			valuesString.setLength(valuesString.length() - 1);
			String value = valuesString.toString();
			params.put(key, value);	
		}
	};
	
	protected Document fetchDocument() throws IOException,
	ParserConfigurationException, SAXException {
		
		URL url = null;
		String urlString = buildUrl();
		
		// Records the URL on the reporter so that errors logged later include it.
		errorReporter.addParam("url_string", urlString);
		
		try {
			url = new URL(urlString);
		} catch (Exception e) {
			errorReporter.logException(e);
		}
		
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// не разворачивать сущности, объявленные в DTD ответа
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			    
		Document doc;
		
		URLConnection connection = url.openConnection();
		// A read timeout of 0 lets reads wait without limit; only connecting is bounded, at 10
		// seconds.
		connection.setReadTimeout(0);
		//основной таймаут
		connection.setConnectTimeout(10000);
		connection.setRequestProperty("User-Agent", 
				"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/536.6 (KHTML, like Gecko) Chrome/20.0.1092.0 Safari/536.6 " + userAgentSuffix);
		connection.connect();
		((HttpURLConnection) connection).getResponseCode();
		InputStream istr = connection.getInputStream();
		
		doc = docBuilder.parse(new InputSource(istr));
		istr.close();

		// normalize merges adjacent text nodes, so callers can read a value as an element's first
		// child.
		doc.getDocumentElement().normalize();			
		return doc;
	}
	
	protected void setBaseUrl(String url) {
		baseUrl = url;
	}
}
