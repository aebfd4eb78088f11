/*
 * Generic wrapper whose subclasses fix T, while @SerializedName maps the capitalised keys onto the
 * fields. A missing Success reads as false, so check getSuccess before using getResult.
 */
package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the catalogue web service: {"Success": …, "Message": …, "Result": …}.
 */
public class ResponseBean<T> {

	@SerializedName("Success")
	private boolean success;
	@SerializedName("Message")
	private String message;
	@SerializedName("Result")
	private T result;

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public T getResult() {
		return result;
	}
}
