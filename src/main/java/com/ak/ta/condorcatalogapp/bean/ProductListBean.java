/*
 * Holds the short summary of one product shown in a product list, as plain strings including the
 * rating and the isNew flag. It implements Serializable so instances can pass through Java
 * serialization, such as an Intent extra.
 */
package com.ak.ta.condorcatalogapp.bean;

import java.io.Serializable;

public class ProductListBean implements Serializable {

	/**
	 * The fields are package-private, so classes in this package can read or write them without
	 * the accessors.
	 */
	String marketingName;
	String prodId;
	String prodName;
	String prodDes;
	String prodImageCat;

	String prodImage;
	String rating;
	/**
	 * isNew is a String rather than a boolean, so callers compare its text.
	 */
	String isNew;

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getProdImageCat() {
		return prodImageCat;
	}

	public void setProdImageCat(String prodImageCat) {
		this.prodImageCat = prodImageCat;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	/**
	 * The accessors use the spelling Marketting while the field is marketingName. Callers and any
	 * bean-style mapping must use the Marketting name.
	 */
	public String getMarkettingName() {
		return marketingName;
	}

	public void setMarkettingName(String markettingName) {
		this.marketingName = markettingName;
	}

	public String getProdDes() {
		return prodDes;
	}

	public void setProdDes(String prodDes) {
		this.prodDes = prodDes;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdImage() {
		return prodImage;
	}

	public void setProdImage(String prodImage) {
		this.prodImage = prodImage;
	}

}
