package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the catalogue web service: {"Success": …, "Message": …, "Result": …}.
 */
public class ProductListResponse {

	@SerializedName("Success")
	private boolean success;
	@SerializedName("Message")
	private String message;
	@SerializedName("Result")
	private ArrayList<ProductListBean> result;

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<ProductListBean> getResult() {
		return result;
	}
}
