package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the catalogue web service: {"Success": …, "Message": …, "Result": …}.
 */
public class ProductDetailResultBean {

	@SerializedName("Success")
	private boolean success;
	@SerializedName("Message")
	private String message;
	@SerializedName("Result")
	private List<ProductDetailResult> result;

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<ProductDetailResult> getResult() {
		return result;
	}
}
