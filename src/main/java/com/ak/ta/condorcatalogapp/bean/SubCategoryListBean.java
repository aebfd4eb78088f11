/*
 * Recursive node: each subcategory holds its own subCategory list, forming a tree of any depth.
 * image and the child list start empty, so missing keys yield "" and an empty list.
 */
package com.ak.ta.condorcatalogapp.bean;

import java.util.ArrayList;

/**
 * A subcategory; a leaf has no children of its own.
 */
public class SubCategoryListBean {

	private String id;
	private String name;
	private String image = "";
	private ArrayList<SubCategoryListBean> subCategory = new ArrayList<SubCategoryListBean>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public ArrayList<SubCategoryListBean> getSubCategory() {
		return subCategory;
	}
}
