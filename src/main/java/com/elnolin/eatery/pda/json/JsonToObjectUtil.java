/*
 * Holds the parts of a PDA message: a success flag, error text, a count, a string parameter map, a
 * list of PdaInstance, and the text being processed in dealString. The constructor gives
 * parameters and list empty mutable collections, so both getters return non-null until a setter
 * passes null.
 */
package com.elnolin.eatery.pda.json;

import com.elnolin.eatery.server.vo.PdaInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class JsonToObjectUtil {

	private boolean success;
	private String error;
	
	private int count;
	
	private Map<String, String> parameters;
	
	private List<PdaInstance> list;
	
	private String dealString;
	
	public JsonToObjectUtil(){
		String simplyCode[]={"~z20","~z30","~z40","~z50","~z60"};
		String symbol[] ={"\"",",",":","{","}"};
		new HashMap<String, String>();
		// getParameters returns this same map, so changes a caller makes to it show up here.
		parameters = new HashMap<String, String>();
		list=new ArrayList<PdaInstance>();
	}
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public Map<String, String> getParameters() {
		return parameters;
	}
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}
	public String getDealString() {
		return dealString;
	}
	public void setDealString(String dealString) {
		this.dealString = dealString;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<PdaInstance> getList() {
		return list;
	}
	public void setList(List<PdaInstance> list) {
		this.list = list;
	}
}
