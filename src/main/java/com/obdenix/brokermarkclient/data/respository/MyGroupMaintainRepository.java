/*
 * Contract for maintaining customer groups. It covers paging candidate or current members, saving
 * a customer's member set, creating or editing a group, and removing members.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;

import java.util.Set;

public interface MyGroupMaintainRepository {


    MyGroupMaintainResult getSelectMemberList(String id,int pageIndex,int pageSize,String sort);



    /**
     * Members arrive as a Set, so duplicate ids collapse before saving.
     */
    HttpResult selectCustomerSaveMember(String customerId, Set<String> members);

    HttpResult editOrCreateGroup(String id,String createUser,String groupName,String discript );


    HttpResult findUserCustomer(String id,int pageIndex,int pageSize);

    MyGroupManageResult getMySubscribeOpenDataList(String id);

    MyGroupMaintainResult findGroupMembers(String groupId);


    HttpResult groupDeleteMembers(String groupId,String memberId);

}
