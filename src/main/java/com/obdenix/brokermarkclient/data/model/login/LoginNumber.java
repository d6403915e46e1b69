/*
 * Extends HttpResult with three String fields: service_phone, tech_service_phone and description.
 */
package com.obdenix.brokermarkclient.data.model.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 登录前获得的说明模块
 */
public class LoginNumber extends HttpResult {
    public String service_phone;
    public String tech_service_phone;
    public String description;
}
