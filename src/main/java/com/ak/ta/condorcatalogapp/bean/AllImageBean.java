/*
 * Holds one parsed image string of a product, read-only.
 */
package com.ak.ta.condorcatalogapp.bean;

public class AllImageBean {

	private String image;

	public String getImage() {
		return image;
	}
}
