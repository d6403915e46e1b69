/*
 * Turns network result objects for the stock-watch screens into view objects for the presentation
 * layer, using static methods that share no instance state. Most list converters follow one shape:
 * a null or empty input gives a new empty list, null items are skipped, and each kept item becomes
 * one view object in input order. The paged converters work out one end-of-data flag from the page
 * info and put it on every item of the batch. Quotes can arrive later;
 * convertMySelectStockQuoteList merges them into stock rows that were already built, changing
 * those rows in place.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.mystock.MyNewsItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNoticesItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyNoticesResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyPointItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyPointResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyReportItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySearchStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectReportResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockFragmentItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchHotItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchLastReadItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSubscribeResult;
import com.obdenix.brokermarkclient.data.model.mystock.StockQouteEntity;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.data.net.StockService;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySearchStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSearchVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSubscribeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStockConverter {
    /**
     * Builds one watch-list view object per item from its id, name and default_list flag, and
     * returns a new list that the caller owns.
     */
    public static List<MySelectStockVO> convertMySelectStockList(ArrayList<MySelectStockItemPOJO> mySelectListPOJOList) {
        List<MySelectStockVO> result = new ArrayList<>();

        if (mySelectListPOJOList == null || mySelectListPOJOList.size() == 0)
            return result;

        for (int idx = 0; idx < mySelectListPOJOList.size(); idx++) {
            MySelectStockItemPOJO newsItemPOJO = mySelectListPOJOList.get(idx);
            // Null entries are skipped, so the result can be shorter than the input.
            if (newsItemPOJO != null) {
                MySelectStockVO vo = new MySelectStockVO(newsItemPOJO.id,
                        newsItemPOJO.name, newsItemPOJO.default_list);
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * Indexes watch lists by id for direct lookup. A null list gives an empty map. If two entries
     * share an id, the later one overwrites the earlier, so the map can hold fewer entries than
     * the list.
     */
    public static   HashMap<Integer,MySelectStockVO> getHashSelectSotck(  List<MySelectStockVO> mySelectStockVOlist){
        HashMap<Integer,MySelectStockVO> map =new HashMap<>();

        if (mySelectStockVOlist!=null){
            for (int j=0;j<mySelectStockVOlist.size();j++){
                map.put(mySelectStockVOlist.get(j).id,mySelectStockVOlist.get(j));
            }
        }
        return map;
    }


    /**
     * Maps each search hit's key and name into a view object and keeps the input order. Null or
     * empty input returns an empty list.
     */
    public static ArrayList<MySearchStockVO> convertMyStockSearchtList(ArrayList<MySearchStockItemPOJO> mySelectListPOJOList) {
        ArrayList<MySearchStockVO> result = new ArrayList<>();

        if (mySelectListPOJOList == null || mySelectListPOJOList.size() == 0)
            return result;

        for (int idx = 0; idx < mySelectListPOJOList.size(); idx++) {
            MySearchStockItemPOJO newsItemPOJO = mySelectListPOJOList.get(idx);
            MySearchStockVO vo = new MySearchStockVO(newsItemPOJO.key,newsItemPOJO.name);
            result.add(vo);
        }
        return result;
    }


    /**
     * Keeps only rows whose listId equals the given listId, so one combined response can be split
     * by watch list. For listId 2, items with listId 1 or 3 are dropped.
     */
    public static List<MySelectStockFragmentVo> convertMySelectStockFragmentList(ArrayList<MySelectStockFragmentItemPOJO> mySelectListPOJOList,int listId) {
        List<MySelectStockFragmentVo> result = new ArrayList<>();

        if (mySelectListPOJOList == null || mySelectListPOJOList.size() == 0)
            return result;

        for (int idx = 0; idx < mySelectListPOJOList.size(); idx++) {
            MySelectStockFragmentItemPOJO newsItemPOJO = mySelectListPOJOList.get(idx);

            if (newsItemPOJO != null && newsItemPOJO.listId==listId) {
                // A row with no stockKv, or no quote inside it, gets a change rate of 0, a price
                // of 0 and rt set to false. It still keeps stkKey when stockKv exists. With a
                // quote, the quote's priceChangeRate2, price and rt are copied.
                MySelectStockFragmentVo vo = (newsItemPOJO.stockKv==null||newsItemPOJO.stockKv.quote==null?new MySelectStockFragmentVo(newsItemPOJO.id,
                        newsItemPOJO.stkname, newsItemPOJO.stkcode,
                        0, 0,  newsItemPOJO.listId,false,newsItemPOJO.stockKv==null?"":newsItemPOJO.stockKv.stkKey):new MySelectStockFragmentVo(newsItemPOJO.id,
                        newsItemPOJO.stkname, newsItemPOJO.stkcode,
                        newsItemPOJO.stockKv.quote.priceChangeRate2, newsItemPOJO.stockKv.quote.price,  newsItemPOJO.listId,
                        newsItemPOJO.stockKv.quote.rt,newsItemPOJO.stockKv.stkKey));
                result.add(vo);
            }
        }
        return result;
    }


    /**
     * Refreshes rows in place with fresh quotes and returns the same list object. If either
     * argument is null, the input comes back unchanged.
     */
    public static List<MySelectStockFragmentVo> convertMySelectStockQuoteList(List<MySelectStockFragmentVo> results,  ArrayList<StockQouteEntity> stock) {


        if (results==null||stock==null){
            return results;
        }

        for(int i=0;i<results.size();i++){
            MySelectStockFragmentVo  stocks =results.get(i);

            // Each row is compared with every quote, and the loop has no early exit. So when two
            // quotes carry the same code, the later one in the list wins.
            for (int j=0;j<stock.size();j++){
                StockQouteEntity  stockquote= stock.get(j);
                // Quotes with a null or empty code are skipped, so a row whose own stkcode is
                // empty is never matched.
                if (stockquote.stkCode!=null&&!stockquote.stkCode.equals("")&&stockquote.stkCode.equals(stocks.stkcode)){
                    // The quote's change rate goes into openPrice, along with price and rt. A row
                    // with no matching quote keeps its earlier values.
                    stocks.openPrice=stockquote.priceChangeRate2;
                    stocks.price=stockquote.price;
                    stocks.rt=stockquote.rt;
                }
            }
        }


        return results;
    }


    /**
     * Same conversion as the listId overload, but it keeps every non-null row whatever its list.
     */
    public static List<MySelectStockFragmentVo> convertMySelectStockFragmentList(ArrayList<MySelectStockFragmentItemPOJO> mySelectListPOJOList) {
        List<MySelectStockFragmentVo> result = new ArrayList<>();

        if (mySelectListPOJOList == null || mySelectListPOJOList.size() == 0)
            return result;

        for (int idx = 0; idx < mySelectListPOJOList.size(); idx++) {
            MySelectStockFragmentItemPOJO newsItemPOJO = mySelectListPOJOList.get(idx);
            if (newsItemPOJO != null) {
                // Unlike the filtered overload, stkKey falls back to "" whenever the quote is
                // missing, even if stockKv is present.
                MySelectStockFragmentVo vo = (newsItemPOJO.stockKv==null||newsItemPOJO.stockKv.quote==null?new MySelectStockFragmentVo(newsItemPOJO.id,
                        newsItemPOJO.stkname, newsItemPOJO.stkcode,
                        0, 0,  newsItemPOJO.listId,false,""):new MySelectStockFragmentVo(newsItemPOJO.id,
                        newsItemPOJO.stkname, newsItemPOJO.stkcode,
                        newsItemPOJO.stockKv.quote.priceChangeRate2, newsItemPOJO.stockKv.quote.price,  newsItemPOJO.listId,
                        newsItemPOJO.stockKv.quote.rt,newsItemPOJO.stockKv.stkKey));
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * 我的研报数据转换
     * @param mySelectListPOJOList
     * @return
     */
    public static List<MySelectStockReportVo> convertMySelectReportFragmentList(MySelectReportResult mySelectListPOJOList) {
        // The argument itself must be non-null, because only its reports list is checked for null
        // or empty.
        List<MySelectStockReportVo> result = new ArrayList<>();

        if (mySelectListPOJOList.reports == null || mySelectListPOJOList.reports.size() == 0)
            return result;
        boolean isAllDate=false;
        // The flag marks the last page. Page 3 of totalPage 3 gives true, and page 2 of 3 gives
        // false. Every report in this batch carries the same value. pagedresult must be non-null
        // once reports are present.
        if (mySelectListPOJOList.pagedresult.page==mySelectListPOJOList.pagedresult.totalPage){
            isAllDate=true;
        }
        for (int idx = 0; idx < mySelectListPOJOList.reports.size(); idx++) {
            MyReportItemPOJO newsItemPOJO = mySelectListPOJOList.reports.get(idx);
            if (newsItemPOJO != null) {
                MySelectStockReportVo vo = new MySelectStockReportVo(newsItemPOJO.OBJID,
                        newsItemPOJO.WRITETIME, newsItemPOJO.DOCCOLUMNDESC,
                        newsItemPOJO.BROKERNAME, newsItemPOJO.TITLE,  newsItemPOJO.ORIGINALAUTHOR
                        ,newsItemPOJO.PAGENUM,newsItemPOJO.DOCTYPENAME,isAllDate);
                result.add(vo);
            }
        }
        return result;
    }






    /**
     * Converts announcement results with the same null and empty guard as the report converter.
     * The last-page flag here is read from pr, which must be non-null when the list has items.
     */
    public static List<MySelectNoticesVo> convertMySelectNoticesFragmentList(MyNoticesResult mySelectListPOJOList) {
        List<MySelectNoticesVo> result = new ArrayList<>();
        if (mySelectListPOJOList==null||mySelectListPOJOList.list == null || mySelectListPOJOList.list.size() == 0)
            return result;
        boolean isAllDate=false;
        // For example, page 1 of totalPage 1 sets the flag, so a single-page result is already
        // marked complete.
        if (mySelectListPOJOList.pr.page==mySelectListPOJOList.pr.totalPage){
            isAllDate=true;
        }
        for (int idx = 0; idx < mySelectListPOJOList.list.size(); idx++) {
            MyNoticesItemPOJO newsItemPOJO = mySelectListPOJOList.list.get(idx);
            if (newsItemPOJO != null) {
                MySelectNoticesVo vo = new MySelectNoticesVo(newsItemPOJO.id,
                        newsItemPOJO.title, newsItemPOJO.stkcode,
                        newsItemPOJO.ggDate,isAllDate ,newsItemPOJO.url);
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * 要点
     * @param mySelectListPOJOList
     * @return
     */
    public static List<MySelectPointVo> convertMySelectPointFragmentList(MyPointResult mySelectListPOJOList) {
        // Point results carry no page flag. Each item's image URL comes from getDailyComment,
        // which uses the item's image2 value to decide.
        List<MySelectPointVo> result = new ArrayList<>();
        if (mySelectListPOJOList==null||mySelectListPOJOList.news == null || mySelectListPOJOList.news.size() == 0)
            return result;
        for (int idx = 0; idx < mySelectListPOJOList.news.size(); idx++) {
            MyPointItemPOJO newsItemPOJO = mySelectListPOJOList.news.get(idx);
            if (newsItemPOJO != null) {
                MySelectPointVo vo = new MySelectPointVo(newsItemPOJO.id,
                        newsItemPOJO.title, newsItemPOJO.createTime,
                        newsItemPOJO.author,getDailyComment(newsItemPOJO,newsItemPOJO.image2),newsItemPOJO.attach_type);
                result.add(vo);
            }
        }
        return result;
    }


    /**
     * 点拨或点评
     * @param newsItemPOJO
     * @param isDaily
     * @return
     */
    private static String  getDailyComment(MyPointItemPOJO newsItemPOJO,boolean isDaily){
        // When isDaily is true, returns the daily image URL built from the item id. Otherwise
        // returns a comment image URL that ends in the broker name.
        String imageUrl="";
        if( isDaily){
            imageUrl = StockService.GET_DAILY_IMAGE_URL + (newsItemPOJO.id);
        }else {
            // Broker id 6 always gets a fixed name written onto the item before the URL is built,
            // which replaces any brokerName sent by the server.
            if (newsItemPOJO.brokerId == 6){
                newsItemPOJO.brokerName="中金公司";
                    imageUrl = HomeDataService.GET_COMMENT_IMAGE_URL +newsItemPOJO.brokerName;
            }else {
                // For other brokers, a missing name is filled from NewsConverter.getBrokerNames
                // using the id as text; for example, id 12 is looked up as "12". The name is
                // written back onto the item, so a later call on the same item reuses it.
                if(newsItemPOJO.brokerName==null){
                    newsItemPOJO.brokerName = NewsConverter.getBrokerNames(newsItemPOJO.brokerId+"");
                }
                imageUrl = HomeDataService.GET_COMMENT_IMAGE_URL +newsItemPOJO.brokerName;
            }
        }
        return imageUrl;
    }

    /**
     * Looks up a broker name by id across the brokers of every entry in
     * HttpUtil.pinYinStockList. An empty id never matches, and an unknown id gives "". The
     * break only leaves the inner loop, so a match in a later entry replaces an earlier one.
     */
    private static String  getBrokerName(String brokerid){
        String brokerName="";
        if (HttpUtil.pinYinStockList!=null) {
            for(int i=0;i<HttpUtil.pinYinStockList.size();i++){
                List<Map<String, Object>> brokers = JsonConvertor.jsonArray2List(StringUtils.getString(
                        HttpUtil.pinYinStockList.get(i).get("brokers")));
                for(int j=0;j<brokers.size();j++){
                    String id=StringUtils.getString(brokers.get(j).get("id"));
                    if(id.equals(brokerid)){
                        if (!brokerid.equals("")){
                            brokerName = StringUtils.getString(brokers.get(j).get("name"));
                            break;
                        }
                    }
                }
            }
        }
        return brokerName;
    }

    /**
     * 我的资讯
     * @param mySelectListPOJOList
     * @return
     */
    public static List<MyStockNewsVO> convertMySelectNewsFragmentList(MyNewsResult mySelectListPOJOList) {
        // Logs how many news items arrived before the guard runs, or 0 when the result or its list
        // is null.
        Log.i("zl","sizelill="+(mySelectListPOJOList!=null&&mySelectListPOJOList.news!=null?mySelectListPOJOList.news.size():0));
        List<MyStockNewsVO> result = new ArrayList<>();
        if (mySelectListPOJOList==null||mySelectListPOJOList.news == null || mySelectListPOJOList.news.size() == 0)
            return result;
        boolean isAllData = false;
        // End of data here comes from pr.lastPage, not from comparing page numbers as the report
        // and notice converters do.
        if (mySelectListPOJOList.pr.lastPage) {//没有更多数据
            isAllData = true;
        }
        for (int idx = 0; idx < mySelectListPOJOList.news.size(); idx++) {
            MyNewsItemPOJO newsItemPOJO = mySelectListPOJOList.news.get(idx);
            if (newsItemPOJO != null) {
                MyStockNewsVO vo = new MyStockNewsVO(newsItemPOJO.id,
                        newsItemPOJO.title, newsItemPOJO.keyword,
                        newsItemPOJO.stkcode, newsItemPOJO.keyid, newsItemPOJO.cjdate,newsItemPOJO.source, isAllData);
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * A null result gives null rather than an empty view object, so callers must check for it.
     */
    public static MyStockSubscribeVO convertMyStockSubscribe(MyStockSubscribeResult pojo){
        return pojo == null?null:new MyStockSubscribeVO(pojo.myStock,pojo.keySource,pojo.rate);
    }


    /**
     * 我的研报搜索
     * @param mySelectListPOJOList
     * @return
     */
    public static ArrayList<MyStockSearchVo> convertMySearchHotList(ArrayList<MyStockSearchHotItemPOJO> mySelectListPOJOList) {
        // Only a null list returns early; an empty list just skips the loop and returns an empty
        // result. Each hot item maps lastDocDate, name and stkcode into the shared search view
        // object.
        ArrayList<MyStockSearchVo> result = new ArrayList<>();
        if (mySelectListPOJOList == null )
            return result;
        for (int idx = 0; idx < mySelectListPOJOList.size(); idx++) {
            MyStockSearchHotItemPOJO newsItemPOJO = mySelectListPOJOList.get(idx);
            if (newsItemPOJO != null) {
                MyStockSearchVo vo = new MyStockSearchVo(newsItemPOJO.lastDocDate,newsItemPOJO.name,newsItemPOJO.stkcode);
                result.add(vo);
            }
        }
        return result;
    }


    /**
     * 报告最后一次阅读时间
     * @param readItemPOJOArrayList
     * @return
     */
    public static ArrayList<MyStockSearchVo> convertMySearchLastReadList(ArrayList<MyStockSearchLastReadItemPOJO> readItemPOJOArrayList) {
        // Builds the same view object type as the hot-list converter, with the read time
        // CREATETIME in the date slot, so both lists give the same kind of item. Null entries are
        // skipped.
        ArrayList<MyStockSearchVo> result = new ArrayList<>();
        if (readItemPOJOArrayList == null )
            return result;
        for (int idx = 0; idx < readItemPOJOArrayList.size(); idx++) {
            MyStockSearchLastReadItemPOJO newsItemPOJO = readItemPOJOArrayList.get(idx);
            if (newsItemPOJO != null) {
                MyStockSearchVo vo = new MyStockSearchVo(newsItemPOJO.CREATETIME,newsItemPOJO.STKNAME,newsItemPOJO.STKCODE);
                result.add(vo);
            }
        }
        return result;
    }


}
