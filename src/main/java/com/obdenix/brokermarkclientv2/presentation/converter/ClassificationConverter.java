/*
 * Turns a ClassificationResult into flat lists of ClassificationVO rows, each tagged by its first
 * argument as "news", "more" or "reports". The news variant puts news rows first, may add a "more"
 * marker row, then adds report rows. The reports variant emits only report rows. Null entries in
 * either source list are skipped, and the result object itself must not be null because its fields
 * are read directly. isHuiXingZhen and isLastPage are separate checks on a report and on the
 * paging info.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.kanyanbao.ClassificationResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybNewsItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybReportsItem;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ClassificationVO;

import java.util.ArrayList;

public class ClassificationConverter {
    /**
     * The "more" row goes in only when at least one news row was built, isRefresh is true and
     * isFutures is false, so it always sits between the last news row and the first report row.
     * Example: 3 news, 2 reports, refresh, not futures gives 6 rows: news, news, news, more,
     * reports, reports.
     */
    public static ArrayList<ClassificationVO> getClassificationVoList_News(ClassificationResult result, boolean isRefresh, boolean isFutures) {
        ArrayList<ClassificationVO> list = new ArrayList<>();

        if (result.news != null) {
            for (int i = 0; i < result.news.size(); i++) {
                KybNewsItem news = result.news.get(i);
                if (news != null) {
                    // createTime becomes text by string concatenation, and every report-only slot
                    // gets an empty string or 0.
                    ClassificationVO vo = new ClassificationVO("news",
                            news.id,
                            news.title,
                            news.createTime + "",
                            false, "",
                            0, "", "", "",
                            "", "",0,
                            "",0,"");
                    list.add(vo);
                }
            }
        }

        if (list.size() > 0 && isRefresh && !isFutures) {
            ClassificationVO v = new ClassificationVO("more", 0, "", "", false, "", 0, "", "", "", "", "",0, "",0,"");
            list.add(v);
        }

        if (result.reports != null) {
            for (int j = 0; j < result.reports.size(); j++) {
                KybReportsItem reports = result.reports.get(j);
                if (reports != null) {
                    // A null PAGENUM becomes page count 0, and the same null test sets the boolean
                    // flag through isHuiXingZhen.
                    ClassificationVO vo = new ClassificationVO("reports",
                            reports.OBJID,
                            reports.TITLE,
                            reports.WRITETIME,
                            isHuiXingZhen(reports),
                            reports.ORIGINALAUTHOR,
                            (reports.PAGENUM == null ? 0 : reports.PAGENUM),
                            reports.INVESTRANKORIGIN,
                            reports.STKNAME,
                            reports.STKCODE,
                            reports.DOCTYPENAME,
                            reports.DOCCOLUMNDESC,
                            reports.INVESTRANK,
                            "", reports.INDUSTRYRANK, reports.BROKERNAME);
                    list.add(vo);
                }
            }
        }

        return list;
    }

    /**
     * Uses the same report mapping as the news variant, with no news rows and no "more" marker. A
     * null reports list gives an empty list.
     */
    public static ArrayList<ClassificationVO> getClassificationVoList_Reports(ClassificationResult result) {
        ArrayList<ClassificationVO> list = new ArrayList<>();
        if (result.reports != null) {
            for (int j = 0; j < result.reports.size(); j++) {
                KybReportsItem reports = result.reports.get(j);
                if (reports != null) {
                    ClassificationVO vo = new ClassificationVO("reports",
                            reports.OBJID,
                            reports.TITLE,
                            reports.WRITETIME,
                            isHuiXingZhen(reports), reports.ORIGINALAUTHOR,
                            (reports.PAGENUM == null ? 0 : reports.PAGENUM),
                            reports.INVESTRANKORIGIN,
                            reports.STKNAME,
                            reports.STKCODE,
                            reports.DOCTYPENAME,
                            reports.DOCCOLUMNDESC,
                            reports.INVESTRANK,
                            "", reports.INDUSTRYRANK, reports.BROKERNAME);
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * True for any non-null PAGENUM, including 0.
     */
    public static boolean isHuiXingZhen(KybReportsItem reports) {
        return reports.PAGENUM != null;
    }

    public static boolean isLastPage(ClassificationResult result) {
        // Any null link in the chain gives false, so missing paging info never counts as the last
        // page. page and totalPage are compared with equals, not ==.
        return result.pagedresult != null && result.pagedresult.page != null && result.pagedresult.totalPage != null && result.pagedresult.page.equals(result.pagedresult.totalPage);
    }
}
