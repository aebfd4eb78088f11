/*
 * Carries the full detail of one product for a detail screen: text fields, a rating, and lists of
 * images, comments and technical characteristics. Only catactersitqueTechnique has a
 * @SerializedName, so Gson reads it from the key catactersitque_technique. Gson matches every
 * other field to a JSON key spelled exactly like the field.
 */
package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailResult {

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * Each of these string fields starts as null until a setter or deserialization fills it,
	 * unlike the list fields below.
	 */
	private String options;
	private String marketingName;
	private String prodId;
	private String prodName;
	private String famille;
	private String prodImage;
	public List<AllImageBean> getAllImages() {
		return allImages;
	}

	public void setAllImages(List<AllImageBean> allImages) {
		this.allImages = allImages;
	}

	public List<AllCommentBean> getAllComments() {
		return allComments;
	}

	public void setAllComments(List<AllCommentBean> allComments) {
		this.allComments = allComments;
	}

	private String prodDes;
	/**
	 * Both lists start empty, so a freshly built bean returns an empty list rather than null. The
	 * setters replace the reference, and any value passed in, null included, is stored as given.
	 */
	private List<AllImageBean> allImages=new ArrayList<AllImageBean>();
	private List<AllCommentBean> allComments=new ArrayList<AllCommentBean>();
	/**
	 * The rating is kept as text, so any numeric use needs parsing by the caller.
	 */
	private String rating;

	@SerializedName("catactersitque_technique")
	private List<CatactersitqueTechniqueBean> catactersitqueTechnique=new ArrayList<CatactersitqueTechniqueBean>();

	public String getMarketingName() {
		return marketingName;
	}

	public void setMarketingName(String marketingName) {
		this.marketingName = marketingName;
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

	public String getFamille() {
		return famille;
	}

	public void setFamille(String famille) {
		this.famille = famille;
	}

	public String getProdImage() {
		return prodImage;
	}

	public void setProdImage(String prodImage) {
		this.prodImage = prodImage;
	}

	public String getProdDes() {
		return prodDes;
	}

	public void setProdDes(String prodDes) {
		this.prodDes = prodDes;
	}



	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	/**
	 * Returns the bean's own list rather than a copy, so adding to or removing from it changes
	 * this bean.
	 */
	public List<CatactersitqueTechniqueBean> getCatactersitqueTechnique() {
		return catactersitqueTechnique;
	}

	public void setCatactersitqueTechnique(
			List<CatactersitqueTechniqueBean> catactersitqueTechnique) {
		this.catactersitqueTechnique = catactersitqueTechnique;
	}
}
