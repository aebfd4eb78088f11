package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.JsonObject;

/**
 * The list in Result is parsed by the caller under its own key.
 */
public class CommonResponseBean extends ResponseBean<JsonObject> {
}
