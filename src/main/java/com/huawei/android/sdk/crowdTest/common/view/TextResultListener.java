/*
 * Single-method callback that receives a string result, such as the path of an edited image.
 */
package com.huawei.android.sdk.crowdTest.common.view;

public interface TextResultListener {

	void onTextEntered(String text);

}
