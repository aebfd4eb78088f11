/*
 * Holds one parsed showroom, read-only. The coordinates start as empty strings, so a key that is
 * absent from the answer reads as "" rather than null.
 */
package com.ak.ta.condorcatalogapp.bean;

/**
 * A showroom or service centre; empty coordinates mean its place is unknown.
 */
public class AllShowRoomBean {

	private String name;
	private String address;
	private String phone;
	private String map_latitude = "";
	private String map_longitude = "";
	private String language;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getMap_latitude() {
		return map_latitude;
	}

	public String getMap_longitude() {
		return map_longitude;
	}

	public String getLanguage() {
		return language;
	}
}
