/*
 * Carries a response for a PDA through plain getters and setters: a class name, a success flag,
 * error text, a total count and a parameter map. The constructor sets totalCount to zero; the
 * other fields start at their defaults.
 */
package com.elnolin.eatery.pda.json;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 下发给PDA
 */
public class JsonHelper {
	private String className;
	private boolean success;
	private String error;
	private int totalCount;
	/**
	 * Wildcard types: the setter accepts a map with any key and value types, but a caller can read
	 * its entries only as Object.
	 */
	private HashMap<?, ?> parameters;
	
	public JsonHelper() {
		String symbol[] ={"\"",",",":","{","}"};
		String simplyCode[]={"~z20","~z30","~z40","~z50","~z60"};
		totalCount=0;
		new ArrayList<Object>();
	}
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public HashMap<?, ?> getParameters() {
		return parameters;
	}
	public void setParameters(HashMap<?, ?> parameters) {
		this.parameters = parameters;
	}
	
}
