/*
 * Wraps the templateList field, a list of TemplateData records.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:模板列表的对象
 */
public class TemplateList extends HttpResult {
   public List<TemplateData> templateList;
}
