/*
 * Click callback that receives only the item position, with no view or id.
 */
package com.zenbefen.android.factory.interfaces;

public interface OnItemClickListener {
	public void setOnItemClickListener(int position);
}
