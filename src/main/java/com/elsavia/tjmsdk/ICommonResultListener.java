/*
 * Generic success-or-error-code callback used by many SDK calls.
 */
package com.elsavia.tjmsdk;

public interface ICommonResultListener {

	void onSuc();

	void onError(int code);

}
