/*
 * Holds one parsed product review; datetime stays a string, so any conversion to a date is left to
 * the caller.
 */
package com.ak.ta.condorcatalogapp.bean;

/**
 * A review of a product; datetime is in seconds since the epoch.
 */
public class AllCommentBean {

	private String username;
	private String comment;
	private String datetime;

	public String getUsername() {
		return username;
	}

	public String getComment() {
		return comment;
	}

	public String getDatetime() {
		return datetime;
	}
}
