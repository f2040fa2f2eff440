/*
 * Single-method callback that tells a listener to carry out its next step.
 */
package com.zenbefen.android.factory.interfaces;

public interface DoNextListener {
	
	public void doNext();
	
}
