/*
 * Gives Gson a concrete type, so that Result parses as an ArrayList of ProductListBean.
 */
package com.ak.ta.condorcatalogapp.bean;

import java.util.ArrayList;

public class ProductListResponse extends ResponseBean<ArrayList<ProductListBean>> {
}
