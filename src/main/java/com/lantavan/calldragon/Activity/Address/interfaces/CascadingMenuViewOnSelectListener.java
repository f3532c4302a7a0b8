/*
 * Callback contract through which implementers receive one String value.
 */
package com.lantavan.calldragon.Activity.Address.interfaces;

public interface CascadingMenuViewOnSelectListener {

	/**
	 * Despite its name, this returns nothing: the value is passed in.
	 */
	void getValue(String item);
}
