package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.MyStocks;
import com.obdenix.brokermarkclient.data.model.home.NewsBannerItemPOJO;
import com.obdenix.brokermarkclient.data.model.home.NewsItemPOJO;
import com.obdenix.brokermarkclient.data.model.home.Subscribes;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts home page results to view objects and resolves broker names from HttpUtil's static
 * lists.
 */
public class NewsConverter {

    /**
     * Never returns null: null or empty input gives an empty list. Null items are skipped, and
     * only the first two button_config entries are used.
     */
    public static List<NewsBannerVO> convertNewsBanner(List<NewsBannerItemPOJO> itemPOJOList) {
        List<NewsBannerVO> vos = new ArrayList<>();

        if (itemPOJOList == null || itemPOJOList.size() == 0) {

        } else {
            for (int i = 0; i < itemPOJOList.size(); i++) {
                NewsBannerItemPOJO newsItemPOJO = itemPOJOList.get(i);
                if (newsItemPOJO == null) {
                    continue;
                }
                NewsBannerVO vo = new NewsBannerVO(newsItemPOJO.section, newsItemPOJO.name, newsItemPOJO.img_url,
                        newsItemPOJO.jump_type, getButtonString(newsItemPOJO.button_config, 0), getButtonString(newsItemPOJO.button_config, 1));
                vos.add(vo);
            }
            return vos;
        }

        return vos;
    }

    /**
     * Returns null for null or empty input. Only the first two tags become buttons, each with its
     * own label, portfolioid and tagid.
     */
    public static NewsBannerVO convertNewsBannerKeyword(ArrayList<BannerKeywordResult> itemPOJOList) {
        NewsBannerVO vo = null;
        if (itemPOJOList == null || itemPOJOList.size() == 0) {

        } else {
            vo = new NewsBannerVO("","","","","","","","");
            for (int i = 0; i < itemPOJOList.size(); i++) {
                BannerKeywordResult newsItemPOJO = itemPOJOList.get(i);

                if (i == 0) {
                    vo.button_config = newsItemPOJO.tag_name;
                    vo.portfolioid = "" + newsItemPOJO.portfolioid;
                    vo.tagid = newsItemPOJO.id + "";
                } else if (i == 1) {
                    vo.button_config1 = newsItemPOJO.tag_name;
                    vo.portfolioid1 = "" + newsItemPOJO.portfolioid;
                    vo.tagid1 = newsItemPOJO.id + "";
                }
                vo.jumpType = "button";
                vo.imgUrl = "loacl";
            }

            return vo;
        }

        return vo;
    }


    /**
     * type 0 takes the first entry and type 1 the second if present. Any other type, or a null or
     * empty array, gives "".
     */
    private static String getButtonString(String[] button_config, int type) {
        String buttonStr = "";
        if (button_config != null && button_config.length > 0) {
            if (type == 0) {
                buttonStr = button_config[0];
            } else if (type == 1) {
                if (button_config.length > 1) {
                    buttonStr = button_config[1];
                }
            }
        }
        return buttonStr;
    }
    /**
     * Never returns null. latestNum is keyed by the item id as a string, and a missing key counts
     * as 0.
     */
    public static List<NormalItemVO> convertNewsItemList(List<NewsItemPOJO> list, boolean isDaily, Map<String, Integer> latestNum) {
        List<NormalItemVO> vos = new ArrayList<>();

        if (list == null || list.size() == 0) {

        } else {
            for (int i = 0; i < list.size(); i++) {
                NewsItemPOJO newsItemPOJO = list.get(i);

                int latestNumCount = 0;
                if (latestNum != null && latestNum.containsKey("" + newsItemPOJO.id)) {
                    latestNumCount = latestNum.get("" + newsItemPOJO.id);
                }

                if (newsItemPOJO == null) {
                    continue;
                }

                NormalItemVO vo = new NormalItemVO(newsItemPOJO.title, Tool.instance().compareDates(newsItemPOJO.createTime, ""),
                        getDailyComment(newsItemPOJO, isDaily), newsItemPOJO.author,newsItemPOJO.id, isDaily, newsItemPOJO.attach_type
                        , newsItemPOJO.dtime, latestNumCount, Tool.instance().getInt("" + newsItemPOJO.readCount),newsItemPOJO.openId,
                        newsItemPOJO.realName,newsItemPOJO.openName);
                vos.add(vo);
            }
            return vos;
        }

        return vos;
    }

    /**
     * Daily items always use the daily image URL with the item id. Otherwise image2 chooses
     * between that URL and the comment URL followed by the broker name.
     */
    private static String getDailyComment(NewsItemPOJO newsItemPOJO, boolean isDaily) {

        String imageUrl = isDaily ? HomeDataService.GET_DAILY_IMAGE_URL + newsItemPOJO.id : (newsItemPOJO.image2 ? HomeDataService.GET_DAILY_IMAGE_URL + newsItemPOJO.id
                : HomeDataService.GET_COMMENT_IMAGE_URL + getBrokerNames("" + newsItemPOJO.brokerId));
        return imageUrl;

    }

    ////通过BrokerID，获取对应券商的名称，在所有券商的信息里面，过滤，找到向对应则的取值。
    public static String getBrokerName(String brokerId) {
        String brokerName = "";
        if (HttpUtil.pinYinBrokerList != null) {
            for (int i = 0; i < HttpUtil.pinYinBrokerList.size(); i++) {
                List<Map<String, Object>> maps = JsonConvertor.jsonArray2List(Tool.instance().getString(HttpUtil.pinYinBrokerList.get(i).get("brokers")));
                for (int j = 0; j < maps.size(); j++) {
                    String id = Tool.instance().getString(maps.get(j).get("id"));
                    if (id.equals(brokerId)) {
                        if (!brokerId.equals("")) {
                            brokerName = Tool.instance().getString(maps.get(j).get("name"));
                            break;
                        }
                    }
                }
            }
        }
        return brokerName;
    }

    ////通过BrokerID，获取对应券商的名称，在所有券商的信息里面，过滤，找到向对应则的取值。
    public static String getBrokerNames(String brokerId) {
        String brokerName = "";
        if (HttpUtil.brokerList == null || HttpUtil.brokerList.size() == 0) {
            // This fills the list through the other Tool class when it is null or empty.
            com.obdenix.brokermarkclient.tool.Tool.instance().ConvertorMyBrokerList();
        }
        if (HttpUtil.brokerList != null) {
            for (int i = 0; i < HttpUtil.brokerList.size(); i++) {
                String id = Tool.instance().getString(HttpUtil.brokerList.get(i).get("id"));
                if (id.equals(brokerId)) {
                    if (!brokerId.equals("")) {
                        brokerName = Tool.instance().getString(HttpUtil.brokerList.get(i).get("name"));
                        break;
                    }
                }
            }
        }
        return brokerName;
    }

    /**
     * Takes column 1 of the last row, multiplies it by 1000, formats it and parses it back. For
     * example, "0.0125" becomes 12.5 before formatting. An empty list throws inside the try and
     * returns a PathDao with no data set.
     */
    public static PathDao getKanYanBaoIndex(List<List<String>> list) {
        PathDao pathDao = new PathDao();
        if (list == null)
            return pathDao;
        try {
            float enDate = Tool.instance().getFloat(list.get(list.size() - 1).get(1));
            String strDate = Tool.instance().getDecimalFormatString(enDate * 1000f);
            float et = Tool.instance().getFloat(strDate);
            pathDao.setData(et);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathDao;
    }

    /**
     * Same as getKanYanBaoIndex but without scaling.
     */
    public static PathDao getKanYanBaoIndexPercent(List<List<String>> list) {
        PathDao pathDao = new PathDao();
        if (list == null)
            return pathDao;
        try {
            float et = Tool.instance().getFloat(list.get(list.size() - 1).get(1));
            pathDao.setData(et);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathDao;
    }

    /**
     * data must be non-null. Each row is [time, value]. Data is set before time, so a bad time
     * leaves only data set, and rows that fail are still added.
     */
    public static List<PathDao> getNewWorthDataList(List<List<String>> data) {
        List<PathDao> lastData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PathDao pathDao = new PathDao();
            try {
                float et = Tool.instance().getFloat(data.get(i).get(1));
                pathDao.setData(et);
                pathDao.setTime(Tool.instance().getLong(data.get(i).get(0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastData.add(pathDao);
        }
        return lastData;
    }

    /**
     * Sums UNREAD_COUNT over all groups. numberAlert holds the last ALERT group's count, or "" if
     * there is none. ifqueue_groups and each SOURCE must be non-null. Null input returns null.
     */
    public static InfoCenterDataNumVo getKybInfoCenterNumber(InfoCenterResult InfoCenterDataNumVos) {
        if (InfoCenterDataNumVos != null) {
            int number = 0;
            String numberAlert = "";
            for (int i = 0;i < InfoCenterDataNumVos.ifqueue_groups.size();i++) {
                number = number + InfoCenterDataNumVos.ifqueue_groups.get(i).UNREAD_COUNT;
                if (InfoCenterDataNumVos.ifqueue_groups.get(i).SOURCE.equals("ALERT")) {
                    numberAlert = InfoCenterDataNumVos.ifqueue_groups.get(i).UNREAD_COUNT + "";
                }
            }
           InfoCenterDataNumVo InfoCenterDataNumVo = new InfoCenterDataNumVo(number + "","","",numberAlert);
            return InfoCenterDataNumVo;
        } else {
            return null;
        }
    }

    /**
     * Returns true at the first subscription with newCount above 0. Null entries and null counts
     * are ignored.
     */
    public static boolean isReadSubscribes(InfoCenterResult InfoCenterDataNumVos) {
        if (InfoCenterDataNumVos == null || InfoCenterDataNumVos.subscribes == null) {
            return false;
        } else {
            for (int i = 0;i < InfoCenterDataNumVos.subscribes.size();i++) {
                Subscribes subscribes = InfoCenterDataNumVos.subscribes.get(i);
                if (subscribes != null) {
                    if (subscribes.newCount != null && subscribes.newCount > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns true at the first stock whose newReport is true. Null entries and null flags are
     * ignored.
     */
    public static boolean isReadMyStock(InfoCenterResult InfoCenterDataNumVos) {
        if (InfoCenterDataNumVos == null || InfoCenterDataNumVos.mystocks == null) {
            return false;
        } else {
            for (int i = 0;i < InfoCenterDataNumVos.mystocks.size();i++) {
                MyStocks subscribes = InfoCenterDataNumVos.mystocks.get(i);
                if (subscribes != null) {
                    if (subscribes.newReport != null && subscribes.newReport) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
