/*
 * Static builders for the JSON bodies sent through NetworkApi, one for each kind of call. Each one
 * creates a new JSONObject, puts its arguments under key names from CondorAPIConstant or under
 * literal keys, and returns it. Any exception while the object is being filled is printed, and the
 * object built so far is returned, so callers always get a non-null body.
 */
package com.ak.ta.condorcatalogapp.restservice;

import org.json.JSONObject;

public class RequestHelper {

	public static JSONObject getBannerRequest(String deviceTocken) {
		JSONObject jObj = new JSONObject();
		try {
			// With Android's JSONObject, putting a null value removes the key, so a null token is
			// left out of the body rather than sent as null.
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jObj;
	}

	public static JSONObject getSaveUserRequest(String deviceTocken, String deviceType) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
			jObj.put(CondorAPIConstant.DEVICE_TYPE, deviceType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jObj;
	}

	public static JSONObject getShowrooms(String deviceTocken, String languageId, String pagNo) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
			jObj.put(CondorAPIConstant.PARAM_LANGUAGE_ID, languageId);
			jObj.put(CondorAPIConstant.PARAM_PAGE_NO, pagNo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jObj;
	}

	/**
	 * Sends the same fields as getShowrooms, plus a keyword and a city for filtering.
	 */
	public static JSONObject getAllShowrooms(String deviceTocken, String languageId, String pagNo, String keyword, String city) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
			jObj.put(CondorAPIConstant.PARAM_LANGUAGE_ID, languageId);
			jObj.put(CondorAPIConstant.PARAM_PAGE_NO, pagNo);
			jObj.put(CondorAPIConstant.PARAM_KEYWORD_NO, keyword);
			jObj.put(CondorAPIConstant.PARAM_CITY, city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObj;
	}

	public static JSONObject getProductDetail(String deviceTocken, String languageId, String subCaId, String productId) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
			jObj.put(CondorAPIConstant.PARAM_LANGUAGE_ID, languageId);
			jObj.put(CondorAPIConstant.PARAM_SUBCAT_ID, subCaId);
			// The product id key is a literal here rather than a constant; getPushProductDetail
			// and postRating use the same literal key.
			jObj.put("prodId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObj;
	}

	/**
	 * Builds the same body as getProductDetail, but without a sub-category id.
	 */
	public static JSONObject getPushProductDetail(String deviceTocken, String languageId, String productId) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
			jObj.put(CondorAPIConstant.PARAM_LANGUAGE_ID, languageId);
			jObj.put("prodId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObj;
	}

	public static JSONObject postRating(String deviceTocken, String languageId, String subCatid, String productId,
	                                    String userName, String comment, String ratting) {
		JSONObject jObj = new JSONObject();
		try {
			// A null sub-category becomes an empty string, so the subCatId key is always present
			// instead of being dropped by put.
			if (subCatid == null)
				subCatid = "";
			jObj.put(CondorAPIConstant.PARAM_DEVICE_TOKEN, deviceTocken);
			jObj.put(CondorAPIConstant.PARAM_LANGUAGE_ID, languageId);
			jObj.put(CondorAPIConstant.PARAM_SUBCAT_ID, subCatid);
			jObj.put("prodId", productId);
			jObj.put("username", userName);
			jObj.put("rating", ratting);
			jObj.put("comment", comment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObj;
	}
}
