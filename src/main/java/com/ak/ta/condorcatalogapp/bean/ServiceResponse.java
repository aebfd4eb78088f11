/*
 * Wraps the outcome of a service call: a success flag, a parsed flag, a message with a numeric
 * code, an untyped payload and the raw JSON result. A new instance starts as not successful,
 * parsed, with an empty message, no data and code 1.
 */
package com.ak.ta.condorcatalogapp.bean;

import org.json.JSONObject;

public class ServiceResponse {
	private boolean status=false;
	private boolean parsed=true;
	private String message="";
	/**
	 * data is typed as Object, so readers cast it to whatever type the caller stored with setData.
	 */
	private Object data=null;
	private int messageCode=1;
	private JSONObject resultJsonObject;
	
	public JSONObject getResultJsonObject() {
		return resultJsonObject;
	}
	public void setResultJsonObject(JSONObject resultJsonObject) {
		this.resultJsonObject = resultJsonObject;
	}
	public int getMessageCode() {
		return messageCode;
	}
	public void setMessageCode(int messageCode) {
		this.messageCode = messageCode;
	}
	
	public void setStatus(boolean status) {
		this.status = status;
	}
	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public boolean isStatus() {
		return status;
	}
	public boolean isParsed() {
		return parsed;
	}
	public String getMessage() {
		return message;
	}
	public Object getData() {
		return data;
	}
}
