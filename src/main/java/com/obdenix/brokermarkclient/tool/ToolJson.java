/*
 * Converts server JSON into app models through a lazily created singleton, which also holds an
 * analyst list for other screens to share. getReportsList parses a JSON array into Reports with
 * Gson. getCustomerList uses JsonConvertor to group customers by key, builds one
 * MySelectMemberGroupVO per group from its first member, and fills in each member's name and
 * customerId. Both methods catch errors, print them and return what they have.
 */
package com.obdenix.brokermarkclient.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToolJson {
	private static ToolJson _tool;
	private List<Map<String, Object>> analyst;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ToolJson inStance() {
		if (_tool == null) {
			_tool = new ToolJson();
		}
		return _tool;
	}

	public List<Map<String, Object>> getAnalyst() {
		return analyst;
	}

	public void setAnalyst(List<Map<String, Object>> analyst) {
		this.analyst = analyst;
	}

	/**
	 * 报告列表的Json转换
	 */
	public List<Reports> getReportsList(String jsonString) {

		// Gson returns null for null or empty input, so callers can get null instead of this empty
		// list; the empty list is returned only when parsing throws.
		List<Reports> list = new ArrayList<Reports>();
		// 使用Gson解析
		try {
			
			  Gson gson=new Gson();
			   list=gson.fromJson(jsonString, new
			  TypeToken<List<Reports>>(){}.getType());
		 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 分组客户的Json转换
	 */
	public List<MySelectMemberGroupVO> getCustomerList(int allType,String jsonString) {
		List<MySelectMemberGroupVO> list = new ArrayList<MySelectMemberGroupVO>();
		// Null or empty input skips parsing and returns an empty list.
		if (jsonString != null && !jsonString.equals("")) {
			try {
				new Gson();
				Map<String, List<SelectMemberCustomer>> map = JsonConvertor.groupJsonConvertor(jsonString, SelectMemberCustomer.class);

				Set<String> keySet = map.keySet();
				for (String key : keySet) {
					List<SelectMemberCustomer> tempList = map.get(key);
					// Groups that are null, empty or start with a null member are dropped; for
					// example, a key mapping to [] adds nothing.
					if (tempList != null && tempList.size() > 0 && tempList.get(0) != null) {
						SelectMemberCustomer bean = tempList.get(0);
						// 设置对象的属性
						MySelectMemberGroupVO groupVO = new MySelectMemberGroupVO();
						groupVO.id = bean.CUSTOMERID;
                        groupVO.name = bean.CUSTOMERNAME;
                        groupVO.customerType = bean.CUSTOMERTYPE;
                        groupVO.customerTypeName = bean.CUSTOMERTYPENAME;
                        // The cast needs JsonConvertor to return an ArrayList; any other List type
                        // throws ClassCastException, which is caught below, and the groups added
                        // so far are still returned.
                        groupVO.list=(ArrayList<SelectMemberCustomer>) tempList;

                        if(groupVO.list!=null)
                        {
                            for(int i=0;i<groupVO.list.size();i++)
                            {
                                SelectMemberCustomer selectMemberCustomer=groupVO.list.get(i);
                                if(selectMemberCustomer!=null)
                                {
                                    // Members are changed in place, so the group list and the
                                    // parsed map hold the same objects.
                                    groupVO.list.get(i).name=selectMemberCustomer.REALNAME;
                                    // In analyst mode (2) the member id comes from USERID; allType
                                    // 1, 3 or any other value uses CUSTOMERID.
                                    if(allType==ConVaule.ALL_TYPE_ANALYST_2)
                                    {
                                        groupVO.list.get(i).customerId=selectMemberCustomer.USERID;
                                    }else
                                    {
                                        groupVO.list.get(i).customerId=selectMemberCustomer.CUSTOMERID;
                                    }
                                }

                            }
                        }


						list.add(groupVO);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;

	}
}
