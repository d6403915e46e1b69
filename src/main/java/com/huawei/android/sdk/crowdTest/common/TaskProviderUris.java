/*
 * Holds two content URIs under one task provider authority, for user info and for the package
 * name, parsed once when the class loads.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.net.Uri;

/**
* 为蜂测任务提供者提供一些链接地址
* 
*/
public class TaskProviderUris
{
    public static final Uri userInfoUri = Uri
            .parse("content://com.huawei.deveco.crowdtest.taskproviders/userInfo");
    
    public static final Uri packageNameUri = Uri
            .parse("content://com.huawei.deveco.crowdtest.taskproviders/packageName");
}
