package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the catalogue web service: {"Success": …, "Message": …, "Result": {…}}; the list in
 * Result is parsed by the caller under its own key.
 */
public class CommonResponseBean {

	@SerializedName("Success")
	private boolean success;
	@SerializedName("Message")
	private String message;
	@SerializedName("Result")
	private JsonObject result;

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public JsonObject getResult() {
		return result;
	}
}
