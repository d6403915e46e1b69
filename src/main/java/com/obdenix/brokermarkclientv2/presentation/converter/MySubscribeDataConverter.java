/*
 * Turns subscription, template, plate, report and industry results from the data layer into
 * view-model lists, with each static method reading one result object and building a new list. The
 * subscription list is filtered, sorted by last report time and then given two fixed entries at
 * the top. The plate list puts column entries first, then blank column entries, then industry
 * entries. No state is shared between calls.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateDateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.Subscribes;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribesResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateData;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySubscribeVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateReportVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.SortListUtil;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeDataConverter {

    /**
     * Passed as the order argument to SortListUtil.sort in convertSubscribeListData.
     */
    public static final String DESC = "desc";
    /**
     * Builds one view object per subscription, drops those whose keytype is MYSTOCK, sorts the
     * rest and puts the HOT and OPEN entries at the top; a null keytype becomes an empty string,
     * so the MYSTOCK check cannot throw.
     */
    public static List<MySubscribeVo> convertSubscribeListData(SubscribesResult lists) {

        List<MySubscribeVo> voList = new ArrayList<>();
        for (int i = 0; i < lists.subscribes.size(); i++) {
            Subscribes subScribData = lists.subscribes.get(i);
            String keytype = "";
            if (subScribData.keytype == null) {
                keytype = "";
            } else {
                keytype = subScribData.keytype;
            }
            // The normalized keytype is passed twice, a null last report gives an empty title, and
            // id and newCount become strings by concatenation.
            MySubscribeVo mySubscribeVo = new MySubscribeVo("" +subScribData.id,subScribData.searchId,subScribData.searchName,
                    subScribData.lastIfReport == null ? "" : subScribData.lastIfReport.title,keytype,subScribData.pushed,
                    subScribData.searchType,keytype,false, "" + subScribData.newCount,subScribData.lastReportTime);

            if (!keytype.equals("MYSTOCK")) {
                voList.add(mySubscribeVo);
            }
        }

        //降序
        SortListUtil.sort(voList, "lastReportTime", DESC);

        // The fixed entries are added after sorting, so the sort does not move them; each insert
        // at index 0 shifts the earlier one down, so HOT ends at index 0 and OPEN at index 1, e.g.
        // three kept subscriptions give five items.
        MySubscribeVo mySubscribeHotVoOpen = new MySubscribeVo("", 0, "研究号", "订阅自己喜欢的研究号", "OPEN", false, 0, "", false, "", 0);
        voList.add(0, mySubscribeHotVoOpen);

        MySubscribeVo mySubscribeHotVoHot = new MySubscribeVo("", 0, "每日热门订阅", "热门研报,热门股票,大数据日报", "HOT", false, 0, "", false, "", 0);
        voList.add(0, mySubscribeHotVoHot);

        return voList;
    }

    /**
     * Maps each template one to one without filtering or sorting and marks every item with true
     * where subscriptions use false; a null keytype becomes empty in one argument but is passed as
     * it is in the later one.
     */
    public static List<MySubscribeVo> convertTemplateListData(List<TemplateData> templateList) {

        List<MySubscribeVo> voList = new ArrayList<>();
        for (int i = 0; i < templateList.size(); i++) {
            TemplateData subScribData = templateList.get(i);

            MySubscribeVo mySubscribeVo = new MySubscribeVo("" +subScribData.id, 0, subScribData.name,
                     "",subScribData.keytype == null ? "" : subScribData.keytype,false,
                    subScribData.type,subScribData.keytype,true, "",0);
            voList.add(mySubscribeVo);
        }

        return voList;
    }

    /**
     * Column entries use their numeric id as a string, while industry entries use their key; a
     * null columns or industries list is skipped.
     */
    public static ArrayList<PlateVO> getPlateList(PlateResult platResult) {
        ArrayList<PlateVO> plateVOs = new ArrayList<>();
        if (platResult.columns != null) {
            for (int i = 0; i < platResult.columns.size(); i++) {
                PlateVO plateVO = new PlateVO("columns", platResult.columns.get(i).name, "" + platResult.columns.get(i).id);
                plateVOs.add(plateVO);
            }
        }
        // Blank padding makes the column part even and adds at least two blanks: 4 columns get 2
        // blanks for 6 entries, and 5 columns get 3 blanks for 8. A size is never negative, so the
        // two branches cover every case.
        if (platResult.columns != null) {
            if (platResult.columns.size() % 2 == 0) {
                for (int i = 0; i < 2; i++) {
                    PlateVO plateVO = new PlateVO("columns", "", "");
                    plateVOs.add(plateVO);
                }
            } else if (platResult.columns.size() % 2 == 1) {
                for (int i = 0; i < 3; i++) {
                    PlateVO plateVO = new PlateVO("columns", "", "");
                    plateVOs.add(plateVO);
                }
            }
        }
        if (platResult.industries != null) {
            for (int i = 0; i < platResult.industries.size(); i++) {
                PlateVO plateVO = new PlateVO("industries", platResult.industries.get(i).name, platResult.industries.get(i).key);
                plateVOs.add(plateVO);
            }
        }

        return plateVOs;
    }

    /**
     * Copies each report's fields into a view object in order; reports must be non-null because it
     * is read without a check, and an empty list gives an empty result.
     */
    public static ArrayList<PlateReportVO> getPlateReportList(PlateDateResult platResult) {
        ArrayList<PlateReportVO> plateVOs = new ArrayList<>();

        for (int i = 0; i < platResult.reports.size(); i++) {
            PlateReportVO plateVO = new PlateReportVO(platResult.reports.get(i).TITLE, platResult.reports.get(i).BROKERNAME,
                    platResult.reports.get(i).ORIGINALAUTHOR, platResult.reports.get(i).PAGENUM,
                    platResult.reports.get(i).DOCTYPENAME, platResult.reports.get(i).DOCCOLUMNDESC,
                    platResult.reports.get(i).WRITETIME, platResult.reports.get(i).OBJID);
            plateVOs.add(plateVO);
        }
        return plateVOs;
    }

    /**
     * Builds report-shaped items from news entries: the broker name comes from
     * NewsConverter.getBrokerNames with the broker id as a string, the page count is fixed at 0
     * and the doc type name is empty.
     */
    public static ArrayList<PlateReportVO> getPlatePointList(PlateDateResult platResult) {
        ArrayList<PlateReportVO> plateVOs = new ArrayList<>();

        for (int i = 0; i < platResult.news.size(); i++) {
            PlateReportVO plateVO = new PlateReportVO(platResult.news.get(i).title,
                    NewsConverter.getBrokerNames("" + platResult.news.get(i).brokerId), platResult.news.get(i).author, 0,
                    "", platResult.news.get(i).attach_type, platResult.news.get(i).createTime,platResult.news.get(i).brokerId,
                    platResult.news.get(i).doccolumn,platResult.news.get(i).b_image2, "" +platResult.news.get(i).id);
            plateVOs.add(plateVO);
        }
        return plateVOs;
    }

    //机构分析
    public static ArrayList<UserEntity> getIndustryList(IndustryResult industryResult) {
        // Only a MORNING detail with non-null brokers yields items; any other keytype returns an
        // empty list, and detail and its keytype must be non-null.
        ArrayList<UserEntity> plateVOs = new ArrayList<>();
        if (industryResult.detail.keytype.equals("MORNING")) {
            if (industryResult.detail.brokers != null) {
                for (int i = 0; i < industryResult.detail.brokers.size(); i++) {

                    String imgUrl = "";
                    // The image URL is the base URL plus the broker name, and it stays empty when
                    // logoExist2 is false.
                    if (industryResult.detail.brokers.get(i).logoExist2) {
                        imgUrl = HttpValues.INDUSTRY_IMAGE_URL + industryResult.detail.brokers.get(i).name;
                    }
                    UserEntity userEntity = new UserEntity(Long.valueOf(industryResult.detail.brokers.get(i).id),industryResult.detail.brokers.get(i).name,
                            "",imgUrl,0,0, "机构");

                    plateVOs.add(userEntity);
                }
            }
        }
        return plateVOs;
    }

    /**
     * MORNING reads brokers and ANALYSTS reads analysts, and any other keytype returns an empty
     * list. Broker items pass logoExist2 with an empty broker name and position, while analyst
     * items pass pic twice along with the broker name and position.
     */
    public static ArrayList<IndustryVO> getIndustryList1(IndustryResult industryResult) {
        ArrayList<IndustryVO> plateVOs = new ArrayList<>();
        if (industryResult.detail.keytype.equals("MORNING")) {
            if (industryResult.detail.brokers != null) {
                for (int i = 0; i < industryResult.detail.brokers.size(); i++) {
                    IndustryVO plateVO = new IndustryVO(industryResult.detail.brokers.get(i).name, industryResult.detail.brokers.get(i).id,
                            industryResult.detail.brokers.get(i).logoExist2,"",false,"");
                    plateVOs.add(plateVO);
                }
            }
        } else if (industryResult.detail.keytype.equals("ANALYSTS")) {
            if (industryResult.detail.analysts != null) {
                for (int i = 0; i < industryResult.detail.analysts.size(); i++) {
                    IndustryVO plateVO = new IndustryVO(industryResult.detail.analysts.get(i).name, industryResult.detail.analysts.get(i).id,
                            industryResult.detail.analysts.get(i).pic,industryResult.detail.analysts.get(i).brokerName,
                            industryResult.detail.analysts.get(i).pic,industryResult.detail.analysts.get(i).position);
                    plateVOs.add(plateVO);
                }
            }
        }
        return plateVOs;
    }

}
