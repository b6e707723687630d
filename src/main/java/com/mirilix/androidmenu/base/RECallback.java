/*
 * Single-method callback that hands an untyped result object to the implementer.
 */
package com.mirilix.androidmenu.base;

public interface RECallback {

	public void toCallback(Object obj);
}
