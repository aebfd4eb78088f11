/*
 * Banner entry with setters as well as getters, so code can fill it in and not only a parser.
 */
package com.ak.ta.condorcatalogapp.bean;

/**
 * One banner of getBanner; url holds the id of the product it opens.
 */
public class GetBannerImageArrayBean {

	private String id;
	private String imageUrl;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
