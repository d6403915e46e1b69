/*
 * HTTP result holding customerList, a list of maps from a string key to the contacts under that
 * key. In the sample, each map has one key, such as "ESB" or "3", mapped to a list of contact
 * records.
 */
package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.ArrayList;
import java.util.Map;

public class MySelectMemberGroupByContactsVO extends HttpResult {

	/**
	 * {
	 * "error":"0",
	 * "customerList":
	 * 		[
	 * 				{"ESB":[{"REALNAME":"","AIC":"","USERID":"2147426"}]},
	 * 				{"3":
	 * 			[{"REALNAME":"","AIC":"","MOBILE":"","USERID":"2148455"},
	 * 			{"REALNAME":"","AIC":"","MOBILE":"","USERID":"2148459"}]
	 * 			}
	 * ]
	 * }
	 */
	public ArrayList<Map<String, ArrayList<SelectMemberCustomerByContact>>> customerList;

}
