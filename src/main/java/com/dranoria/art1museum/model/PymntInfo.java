/*
 * Plain holder pairing a good name string with an int payment value, set and read through matching
 * accessors.
 */
package com.dranoria.art1museum.model;

public class PymntInfo {
	private String good_name;
	private int pymnt_value;

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public int getPymnt_value() {
		return pymnt_value;
	}

	public void setPymnt_value(int pymnt_value) {
		this.pymnt_value = pymnt_value;
	}
}
