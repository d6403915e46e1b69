/*
 * Maps the manageOpenInfos list of a ResearchNumManagerResult into ResearchNumManagerVO view
 * models, one per item, in list order.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerItemVO;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;

import java.util.ArrayList;

public class ResearchNumManagerConverter {


    public static ArrayList<ResearchNumManagerVO> getResearchNumManagerList(ResearchNumManagerResult result) {
        ArrayList<ResearchNumManagerVO> list = new ArrayList<>();
        // A null result or null list yields an empty list, never null.
        if (result != null && result.manageOpenInfos != null) {
        for (int i = 0; i < result.manageOpenInfos.size(); i++) {
                ResearchNumManagerItemVO itemVO = result.manageOpenInfos.get(i);
                // Text fields go through StringUtils.getString, while id, status and userId are
                // copied as they are.
                ResearchNumManagerVO vo = new ResearchNumManagerVO(itemVO.id, StringUtils.getString(itemVO.name),
                                itemVO.status, itemVO.userId,
                                StringUtils.getString(itemVO.industryCode), StringUtils.getString(itemVO.industryName),
                                StringUtils.getString(itemVO.industryCode2), StringUtils.getString(itemVO.industryName2),
                                StringUtils.getString(itemVO.industryCode3), StringUtils.getString(itemVO.industryName3));
                list.add(vo);
            }
        }
        return list;
    }
}
