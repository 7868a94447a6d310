/*
 * Bare public key, value and label strings, with no behavior attached.
 */
package com.valdevan.googleapi.gameapi;

public class ResultData {
	public String key;
	public String value;
	public String label;
}
