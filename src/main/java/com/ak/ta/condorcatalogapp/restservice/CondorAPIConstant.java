/*
 * Holds the service's base address, its endpoint names and the key names used in JSON request
 * bodies. NetworkApi builds each request URL by appending an endpoint name to BASE_URL, and
 * RequestHelper writes body fields under the PARAM_ keys and DEVICE_TYPE, so changing a value here
 * changes what the server receives.
 */
package com.ak.ta.condorcatalogapp.restservice;

public class CondorAPIConstant
{

	public static final String BASE_URL = "http://catalog.example/app_catalogue/WS/index.php/";
	public static final String SAVE_USER = "save_users";
	public static final String GET_ALL_CATEGORY_URL = "getAllCategory";
	public static final String GET_ALL_SHOWROOMS = "getAllShowroom";
	public static final String GET_ALL_SERVICECENTER = "getAllServiceCenter";
	/**
	 * Unlike the other endpoint names, this one already includes BASE_URL, so it must be used as
	 * it is rather than appended to BASE_URL again.
	 */
	public static final String GET_BANNER_URL = BASE_URL + "getBanner";
	public static final String GET_PRODUCTS_URL = "getProducts";
	public static final String GET_PRODUCT_INFO = "getProductsDetails";
	public static final String POST_REVIEW = "productRating";

	public static final String VALUE_CAT_ID_ELECTROMANAGER = "3";
	public static final String VALUE_CAT_ID_MOBILE = "174";
	public static final String VALUE_CAT_ID_TV = "175";
	public static final String VALUE_CAT_ID_INFORMATIQUE = "2";
	public static final String VALUE_CAT_ID_ = "";

	public static final String PARAM_CITY = "city";
	public static final String PARAM_DEVICE_TOKEN = "deviceToken";
	/**
	 * This is a body key like the PARAM_ entries despite its name;
	 * RequestHelper.getSaveUserRequest writes the device type under it.
	 */
	public static final String DEVICE_TYPE = "deviceType";
	public static final String PARAM_LANGUAGE_ID = "langId";
	public static final String PARAM_PAGE_NO = "pageNo";
	public static final String PARAM_KEYWORD_NO = "keyword";
	public static final String PARAM_LATITUDE = "map_latitude";
	public static final String PARAM_LONGITUDE = "map_longitude";
	public static final String PARAM_FILTER_TYPE = "filter_type";

	public static final String PARAM_SUBCAT_ID = "subCatId";
	public static final String PARAM_FILTER_CAT_ID = "category_id";
	public static final String PARAM_SHOWALL = "show_all";

}
