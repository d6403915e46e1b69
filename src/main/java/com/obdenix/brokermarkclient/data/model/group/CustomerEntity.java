/*
 * Flattens member groups into one list of CustomerEntity rows, one row per non-null customer, each
 * tagged with its group's name. A null or empty input gives an empty list, never null.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerEntity extends OptionalItemVO implements Serializable {
	public String fullname;
	public String name;
	public String pinyin;
	public String domain;
	public String group_id;
	public String id;
	public String groupName;

	public static List<CustomerEntity> getInstance(List<MySelectMemberGroupVO> datas) {
		List<CustomerEntity> ds = new ArrayList<>();
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				MySelectMemberGroupVO memberGroupVO = datas.get(i);
				if (memberGroupVO != null) {
					String groupName = memberGroupVO.id;
					String groupN = memberGroupVO.name;
					List<SelectMemberCustomer> list=memberGroupVO.list;
					if (list!=null && list.size()>0){
						for (int j=0;j<list.size();j++){
							SelectMemberCustomer customer=list.get(j);
							if (customer!=null){
								CustomerEntity c=new CustomerEntity();
								c.domain=customer.domain;
								// The row id is taken from allId. The fullname and group_id fields
								// are never filled here and stay null.
								c.id=customer.allId;
								c.groupName=groupN;
								c.pinyin=customer.pinyin;
								c.name=customer.name;
								ds.add(c);
							}
						}
					}
				}
			}
		}
		return ds;
	}
}
