/*
 * A parsed top category whose subCategory list starts empty, so a category sent without children
 * yields an empty list instead of null.
 */
package com.ak.ta.condorcatalogapp.bean;

import java.util.ArrayList;

/**
 * A top category with its tree of subcategories.
 */
public class CategoryListBean {

	private String catId;
	private String catName;
	private ArrayList<SubCategoryListBean> subCategory = new ArrayList<SubCategoryListBean>();

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	public ArrayList<SubCategoryListBean> getSubCategory() {
		return subCategory;
	}
}
