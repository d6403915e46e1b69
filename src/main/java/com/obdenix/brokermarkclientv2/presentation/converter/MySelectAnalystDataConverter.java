/*
 * Maps analyst and industry search payloads to GroupEntity and UserEntity view models and filters
 * them. Analyst ids are turned into longs by parsing their string form, and each avatar is the
 * analyst image base plus the id and ".gif". On the new-wealth path, entities are sorted by
 * sector, broker id and rank, and shearList then caps each run of one broker at two entries.
 * Industry lists put recommended brokers ahead of the prefix groups, and two search helpers filter
 * such a list by substring.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAnalyst;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustrySearchResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewWealthResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SearchAnalyst;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.SortListUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class MySelectAnalystDataConverter {
    /**
     * Converts at most the first five hot analysts; a shorter list gives fewer entries, so 3
     * inputs yield 3 groups. lists must be non-null.
     */
    public static List<GroupEntity> convertSelectListData(List<HotAnalyst> lists) {
        List<GroupEntity> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (lists.size() > i) {
                HotAnalyst hotAnalyst = lists.get(i);
                GroupEntity myAnalystVo = new GroupEntity(Long.parseLong(hotAnalyst.ANALYSTID + ""));
                myAnalystVo.setMainName(hotAnalyst.ANALYSTNAME);
                myAnalystVo.setRealName(hotAnalyst.BROKERNAME);
                myAnalystVo.setAvatar(HttpValues.ANALYST_IMAGE_URL + hotAnalyst.ANALYSTID + ".gif");
                list.add(myAnalystVo);
            }
        }
        return list;
    }

    /**
     * Pinyin, broker name and broker id are set only when the nested analyst object exists; the
     * other fields come from the top level.
     */
    public static List<UserEntity> convertSelectNewWealthListData(List<NewWealthResult> lists) {
        List<UserEntity> list = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            NewWealthResult hotAnalyst = lists.get(i);
            UserEntity myAnalystVo = new UserEntity(Long.valueOf(Long.parseLong(hotAnalyst.analystId + "")));
            if (hotAnalyst.analyst != null) {
                myAnalystVo.setPinyinName(hotAnalyst.analyst.pinyin);
                myAnalystVo.setRealName(hotAnalyst.analyst.brokerName);
                myAnalystVo.setBrokerid(hotAnalyst.analyst.brokerId);
            }
            myAnalystVo.setMainName(hotAnalyst.analystName);
            myAnalystVo.setSectionname(hotAnalyst.sector);
            myAnalystVo.setPersonRank(hotAnalyst.personRank);
            myAnalystVo.setAvatar(HttpValues.ANALYST_IMAGE_URL + hotAnalyst.analystId + ".gif");
            list.add(myAnalystVo);
        }
        // The sort must run before shearList, because shearList only limits consecutive entries
        // with the same broker name.
        SortListUtil.sort(list, new String[]{"sectionname", "brokerid", "personRank"}, new String[0]);
        return shearList(list);
    }

    /**
     * Keeps at most two entries in each consecutive run of one broker name. For brokers A, A, A,
     * B, A the result is A, A, B, A, since the last A starts a new run. Names are read through
     * Tool.getString and compared with the current run's name.
     */
    private static List<UserEntity> shearList(List<UserEntity> list) {
        List<UserEntity> lists = new ArrayList<>();
        String brokerName = "";
        int number = 0;
        for (int i = 0; i < list.size(); i++) {
            UserEntity userEntity = list.get(i);
            String brokername = Tool.instance().getString(userEntity.getRealName());
            if (!brokerName.equals(brokername)) {
                brokerName = brokername;
                lists.add(userEntity);
                number = 0;
                number++;
            } else if (number < 2) {
                lists.add(userEntity);
                number++;
            }
        }
        return lists;
    }

    /**
     * Plain mapping with no sort or limit, so input order is kept.
     */
    public static List<UserEntity> convertSelectSearchListData(List<SearchAnalyst> lists) {
        List<UserEntity> list = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            SearchAnalyst searchAnalyst = lists.get(i);
            UserEntity myAnalystVo = new UserEntity(Long.valueOf(Long.parseLong(searchAnalyst.id + "")));
            myAnalystVo.setRealName(searchAnalyst.brokerName);
            myAnalystVo.setMainName(searchAnalyst.name);
            myAnalystVo.setAvatar(HttpValues.ANALYST_IMAGE_URL + searchAnalyst.id + ".gif");
            list.add(myAnalystVo);
        }
        return list;
    }

    /**
     * Recommended brokers come first under a fixed group label and always get an icon URL built
     * from their name. Each prefix group then adds its brokers under that prefix, with an icon
     * only when logoExist2 is set. A null result or a null list contributes nothing.
     */
    public static List<UserEntity> getIndustryData(IndustrySearchResult result) {
        List<UserEntity> list = new ArrayList<>();
        if (result != null && result.recbrokers != null) {
            for (int i = 0; i < result.recbrokers.size(); i++) {
                IndustrySearchResult.Recbrokers recbrokers = result.recbrokers.get(i);
                UserEntity entity = new UserEntity(Long.valueOf(recbrokers.id), recbrokers.name, "", HttpValues.INDUSTRY_IMAGE_URL + recbrokers.name, 0, 0, "#推荐");
                entity.setPinyinName(recbrokers.pinyin);
                list.add(entity);
            }
        }
        if (result != null && result.prefixlist != null) {
            for (int i = 0; i < result.prefixlist.size(); i++) {
                if (result.prefixlist.get(i).brokers != null) {
                    IndustrySearchResult.Prefixlist prefixlist = result.prefixlist.get(i);
                    String prefix = prefixlist.prefix;
                    for (int j = 0; j < prefixlist.brokers.size(); j++) {
                        String icon = "";
                        IndustrySearchResult.Prefixlist.Brokers brokers = prefixlist.brokers.get(j);
                        if (brokers.logoExist2) {
                            icon = HttpValues.INDUSTRY_IMAGE_URL + brokers.name;
                        }
                        UserEntity entity = new UserEntity(Long.valueOf(brokers.id), brokers.name, "", icon, 0, 0, prefix);
                        entity.setPinyinName(brokers.pinyin);
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns, in their original order, the entities whose pinyin name contains search
     * (case-sensitive). Entries with no pinyin are skipped, and a null or empty list gives an
     * empty result.
     */
    public static List<UserEntity> getSearchIndustryPinYin(List<UserEntity> entityList, String search) {
        List<UserEntity> list = new ArrayList<>();
        if (entityList != null && entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                if (entityList.get(i).getPinyinName() != null && entityList.get(i).getPinyinName().contains(search)) {
                    list.add(entityList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Same filter as getSearchIndustryPinYin, but matched against the main name.
     */
    public static List<UserEntity> getSearchIndustryHanzi(List<UserEntity> entityList, String search) {
        List<UserEntity> list = new ArrayList<>();
        if (entityList != null && entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                if (entityList.get(i).getMainName() != null && entityList.get(i).getMainName().contains(search)) {
                    list.add(entityList.get(i));
                }
            }
        }
        return list;
    }
}
