/*
 * Declares the research account management calls. They are a parameterless list fetch, a user info
 * fetch by user id, an industry search by type id and keyword, and several write calls that each
 * return HttpResult.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;

public interface ResearchNumManagerRepository {


    ResearchNumManagerResult getResearchNumManagerList();

    ResearchNumInfoResult getResearchUserInfo(String userId);

    ResearchIndustoryResult getSearchNumIndustoryList(String typeId,String keyword);

    HttpResult getLogo(String userId,String fileCode);

    HttpResult modifyResearchUser(String userId,String fileCode,String hasExtend);

    /**
     * Every field here is a String, including the hasExtend flag, so the caller converts flags and
     * text alike before the call.
     */
    HttpResult saveUserInfo(String userId,String hasExtend,String userName,String positionName,String researchCode,String userLogo,String userDesc1,String userDesc2);

    /**
     * token and token1 are distinct parameters with the same type, so swapping them would still
     * compile.
     */
    HttpResult searchNumInfoUpdate(String token,String state,String token1,String userName,String headImg,String image1,String content,String content2);

    HttpResult saveLogo(String token,String state);


    }
