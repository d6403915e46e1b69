/*
 * Turns a stock's detail data, its analyst recommendation and lists of reports and viewpoint news
 * into display-ready view models. convertOneStockData builds one OneDetailsVo by calling one
 * private helper per field. Each helper reads from oneStock.stock, oneStock.recomm or
 * oneStock.cover. Quote fields use the live quote and fall back to lastQuote when its value is
 * empty. Numbers are rendered as rounded, signed strings, and many helpers catch parse failures
 * and print the stack trace, keeping the value they had. convertReportData and
 * convertOneStockViewsData map lists item by item and share getOneStockReportTime for their time
 * text.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockData;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockViewNews;
import com.obdenix.brokermarkclient.data.model.mystock.ReportsDataResult;
import com.obdenix.brokermarkclientv2.kyb.JsonCovData;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneDetailsVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneStockViewsVO;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneStockConverter {

    /*
   数据模型转化为视图模型，第数据展示格式化处理
    */
    public static OneDetailsVo convertOneStockData(OneStockData oneStock) {
        // Argument order must match the OneDetailsVo constructor. The literal empty string fills
        // one slot this converter leaves blank. getPriceColorType recomputes getUpPriceString
        // instead of reusing the value already passed.
        OneDetailsVo detailsVo = new OneDetailsVo(getPriceString(oneStock), getUpPriceString(oneStock),
                getUpPricePercent(oneStock), getPriceColorType(oneStock), getPriceUpTime(oneStock),
                getSameGrade(oneStock), getSameGradeExpectation(oneStock), getTargetPrice(oneStock),
                getTargetPriceColorType(oneStock), getTargetPrice1(oneStock), "", showEarningsForecast(oneStock), getRatingUpdateTime(oneStock));
        return detailsVo;
    }
    // 盈利预测
    private static String showEarningsForecast(OneStockData oneStock) {
        // Builds the actual EPS for the year in cover.LASTYEARA followed by the estimated EPS for
        // the next year. Each figure gets a two-digit year and an 'A' or 'E' suffix.
        String year = "";
        Map<String, Object> coverMap = new HashMap<>();
        if (oneStock.cover != null) {
            year = Tool.instance().getString(oneStock.cover.LASTYEARA);
            String json = new Gson().toJson(oneStock.cover);
            // Serialising cover to JSON and reading it back as a map lets the EPS field be picked
            // by a computed key such as "EPS_" plus the year, instead of a fixed field.
            coverMap = JsonCovData.getMap(json);
        }
        String yearKey = "EPS_" + year;
        assert coverMap != null;
        String yearLastValue = Tool.instance().getString(coverMap.get(yearKey));
        double yearLastValues = 0.00;
        // A missing EPS keeps 0.00, so it is still formatted to three decimals and shown with its
        // year suffix.
        if (!yearLastValue.equals("")) {
            yearLastValues = Double.parseDouble(yearLastValue);
        }

        try {
            yearLastValue = Tool.instance().getDecimalFormatThreeString(Tool.instance().round(yearLastValues, 3)) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String showTwoYear = "";
        // For a four-digit year this keeps the last two digits. Shorter or empty years leave the
        // suffix blank, giving "()".
        if (!year.equals("")) {
            if (year.length() > 2) {
                showTwoYear = year.substring(2, 4);
            }
        }
        yearLastValue = yearLastValue + "(" + showTwoYear + "A)";

        String newYear = "";
        String newYearKey = "";
        if (!year.equals("")) {
            // The estimate key uses the following year. year must be numeric here because this
            // parseInt is not inside a try.
            newYear = (Integer.parseInt(year) + 1) + "";
            newYearKey = "EPS_" + newYear;
        }

        String yearNewValue = Tool.instance().getString(coverMap.get(newYearKey));
        double yearNewValues = 0.00;
        if (!yearNewValue.equals("")) {
            yearNewValues = Double.parseDouble(yearNewValue);
        }

        try {
            yearNewValue = Tool.instance().getDecimalFormatThreeString(Tool.instance().round(yearNewValues, 3)) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String showNewYear = "";
        if (!newYear.equals("")) {
            if (newYear.length() > 2) {
                showNewYear = newYear.substring(2, 4);
            }
        }

        // 'E' marks the estimated year, as 'A' marked the actual one.
        yearNewValue = yearNewValue + "(" + showNewYear + "E)";

        return yearLastValue + yearNewValue;
    }
    /*
     股票当前价格
     */
    private static String getPriceString(OneStockData oneStock) {
        // The live quote wins. lastQuote is read only when the quote is missing or its price gives
        // an empty string.
        String price = "";
        if (oneStock.stock != null && oneStock.stock.quote != null) {
            price = Tool.instance().getString(oneStock.stock.quote.price);
        }
        if (oneStock.stock != null && oneStock.stock.lastQuote != null && price.equals("")) {
            price = Tool.instance().getString(oneStock.stock.lastQuote.price);
        }
        return price;
    }
    /*
     股票当前价格涨跌额
     */
    private static String getUpPriceString(OneStockData oneStock) {
        String upPrice = "";
        if (oneStock.stock != null && oneStock.stock.quote != null) {
            upPrice = Tool.instance().getString(oneStock.stock.quote.priceChange2);
        }
        if (oneStock.stock != null && oneStock.stock.lastQuote != null && upPrice.equals("")) {
            upPrice = Tool.instance().getString(oneStock.stock.lastQuote.priceChange2);
        }
        // Positive changes get an explicit '+', while zero and negatives keep the formatter's own
        // sign, so 0.456 rounds to 0.46 and shows with a leading plus. An empty upPrice fails
        // parseDouble and is returned as it is.
        try {
            double upPrices = Double.parseDouble(upPrice);
            if (upPrices > 0.00) {
                upPrice = '+' + Tool.instance().getDecimalFormatString(Tool.instance().round(upPrices, 2));
            } else {
                upPrice = "" + Tool.instance().getDecimalFormatString(Tool.instance().round(upPrices, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upPrice;
    }
    /*
          股票当前价格涨跌百分比
          */
    private static String getUpPricePercent(OneStockData oneStock) {
        String upPercent = "";
        // No null checks here: a null stock or quote throws inside this try and leaves upPercent
        // as it was.
        try {
            upPercent = Tool.instance().getString(oneStock.stock.quote.priceChangeRate2);
            if (upPercent.equals("")) {
                upPercent = Tool.instance().getString(oneStock.stock.lastQuote.priceChangeRate2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String upPercents = "";
        try {
            // The rate is a fraction. BigDecimal spells out any exponent form as plain digits, and
            // ×100 turns it into a percent, so 0.0123 becomes 1.23 with a '+' in front. No % sign
            // is appended.
            upPercents = "" + (new BigDecimal(upPercent)).toPlainString();
            double upPercentss = Double.parseDouble(upPercents) * 100;
            if (upPercentss > 0.00) {
                upPercents = "+" + Tool.instance().getDecimalFormatString(Tool.instance().round(upPercentss, 2));
            } else {
                upPercents = "" + Tool.instance().getDecimalFormatString(Tool.instance().round(upPercentss, 2));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return upPercents;
    }
    /*
 股票当前价格涨跌展示颜色
 */
    private static int getPriceColorType(OneStockData oneStock) {
        // The colour code comes from the formatted change string: 1 for a rise, 2 for a fall, and
        // 0 when it is empty or zero.
        String upPrice = getUpPriceString(oneStock);
        int isRed;
        float upValue = Tool.instance().getFloat(upPrice);
        //涨了的颜色
        if (!upPrice.equals("") && upValue > 0f) {
            isRed = 1;
        } else if (!upPrice.equals("") && upValue < 0f) {//跌了的颜色
            isRed = 2;
        } else {//其他默认灰色
            isRed = 0;
        }
        return isRed;
    }
    /*
     股票当前价格时间
     */

    private static String getPriceUpTime(OneStockData oneStock) {
        String date = "";
        try {
            date = Tool.instance().getString(oneStock.stock.quote.tradeDate);
            if (date.equals("")) {
                date = Tool.instance().getString(oneStock.stock.lastQuote.tradeDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw tradeDate, empty if neither quote had one, is passed to Tool.toDateNew for
        // display formatting.
        String mDate = Tool.instance().toDateNew(date);
        return mDate;
    }
    /*
     同级评级
     */
    private static String getSameGrade(OneStockData oneStock) {
        String recommValue = "";
        if (oneStock.recomm != null) {
            recommValue = Tool.instance().getString(oneStock.recomm.RECOMMVALUE);
        }

        float reValue = 0f;
        // An empty RECOMMVALUE becomes 0, which returnRate renders as no rating. A non-numeric
        // value throws here without being caught.
        if (!recommValue.equals("")) {
            reValue = Float.parseFloat(recommValue);
        }
        return returnRate(reValue);
    }
    /*
     同级评级预期
     */
    private static String getSameGradeExpectation(OneStockData oneStock){
        String recommValueCast = "";
        if (oneStock.recomm != null) {
            recommValueCast = Tool.instance().getString(oneStock.recomm.RECOMMFORECAST);
        }
        return retCast(recommValueCast);
    }
    private static String returnRate(float reValue) {
        // Maps a score into five descending rating labels: 90 and up, 70 to below 90, 50 to below
        // 70, 30 to below 50, and anything above 0 but under 30. A score of 75 gets the second
        // label; 0 or below yields an empty string.
        String recommRate = "";
        if (reValue > 0.00f) {
            if (reValue >= 90f) {
                recommRate = "买入";
            } else if (reValue < 90f && reValue >= 70f) {
                recommRate = "增持";
            } else if (reValue < 70f && reValue >= 50f) {
                recommRate = "持有";
            } else if (reValue < 50f && reValue >= 30f) {
                recommRate = "减持";
            } else {
                recommRate = "卖出";
            }
        } else {
            recommRate = "";
        }
        return recommRate;
    }
    /**
     * 同级评级预期 稳定--正面--负面
     *
     * @param recommCast 1稳定 2正面 3 负面
     */
    private static String retCast(String recommCast) {
        String recommCasts = "";
        // Codes "1", "2" and "3" map to stable, positive and negative outlook labels. Any other
        // code, including empty, returns an empty string.
        if (!recommCast.equals("")) {
            if (recommCast.equals("1")) {
                recommCasts = "稳定";
            } else if (recommCast.equals("2")) {
                recommCasts = "正面";
            } else if (recommCast.equals("3")) {
                recommCasts = "负面";
            }
        }
        return recommCasts;
    }
    /*
       分析员目标价格
       */
    private static String getTargetPrice(OneStockData oneStock) {
        String addvise = "";
        if (oneStock.recomm != null) {
            addvise = Tool.instance().getString(oneStock.recomm.TARGETPRICE);
        }

        double advise = 0.00;
        // An empty or non-numeric TARGETPRICE fails to parse and leaves advise at 0, which the
        // check below turns into an empty string.
        try {
            advise = Double.parseDouble(addvise);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String advisee = "";
        if (advise != 0) {
            try {
                // Unlike the other helpers, this concatenates the rounded value directly instead
                // of passing it through getDecimalFormatString.
                advisee = "" + Tool.instance().round(advise, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return advisee;
    }
    /*
        分析员目标价格颜色
       */
    private static int getTargetPriceColorType(OneStockData oneStock){
        String addviseRate = "";
        if (oneStock.recomm != null) {
            addviseRate = Tool.instance().getString(oneStock.recomm.TARGETPRICE_RATE);
        }
        int rateBool = 0 ;
        // Only the sign of TARGETPRICE_RATE matters: positive gives 1, zero or negative gives 2,
        // empty gives 0. A non-numeric value throws uncaught here.
        if (!addviseRate.equals("") ) {
            if (Float.parseFloat(addviseRate) > 0f) {
                rateBool = 1;
            } else {
                rateBool = 2;
            }
        }
        return rateBool;
    }
    /*
         分析员目标价格涨幅
         */
    private static String getTargetPrice1(OneStockData oneStock) {
        String addviseRate = "";
        if (oneStock.recomm != null) {
            addviseRate = Tool.instance().getString(oneStock.recomm.TARGETPRICE_RATE);
        }

        double addviseRates = 0.00;
        try {
            // The rate is a fraction, so 0.1523 becomes 15.23 and is shown as "+15.23%". A zero or
            // unparsable rate yields an empty string.
            addviseRates = Double.parseDouble(addviseRate) * 100;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String addviseRatess = "";
        if (addviseRates != 0) {
            try {
                if (addviseRates > 0.00) {
                    addviseRatess = "+" + Tool.instance().getDecimalFormatString(Tool.instance().round(addviseRates, 2)) + "%";
                } else {
                    addviseRatess = Tool.instance().getDecimalFormatString(Tool.instance().round(addviseRates, 2)) + "%";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return addviseRatess;
    }
    /*
      评级更新时间
       */
    private static String getRatingUpdateTime(OneStockData oneStock) {
        String updateTime = "";
        if (oneStock.recomm != null) {
            updateTime = Tool.instance().getString(oneStock.recomm.CALCDATE);
        }
        try {
            // CALCDATE must have at least eight characters, read as four year, two month and two
            // day digits and joined with the year, month and day markers. A shorter value throws,
            // is caught and is returned unchanged.
            updateTime = updateTime.substring(0, 4) + "年" + updateTime.substring(4, 6) + "月" + updateTime.substring(6, 8) + "日";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateTime;
    }
    public static List<KybHotVo> convertReportData(List<ReportsDataResult> lists) {
        List<KybHotVo> list = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                ReportsDataResult kybReports = lists.get(i);
                // Most fields pass straight through. Only CREATETIMESTAMP is reformatted, PAGENUM
                // and OBJID become strings, and the trailing "REPORT" tags each item's kind in the
                // shared KybHotVo.
                KybHotVo kybHotVo = new KybHotVo(kybReports.TITLE, kybReports.BROKERNAME,
                        kybReports.ORIGINALAUTHOR, kybReports.DOCTYPENAME,
                        kybReports.DOCCOLUMNDESC, getOneStockReportTime(kybReports.CREATETIMESTAMP),
                        "", "" + kybReports.PAGENUM, false,
                        "" + kybReports.OBJID,"","","REPORT");
                list.add(kybHotVo);
            }
        }
        return list;
    }
    public static List<OneStockViewsVO> convertOneStockViewsData(List<OneStockViewNews> lists) {
        List<OneStockViewsVO> list = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                OneStockViewNews stockViewNews = lists.get(i);

                // The icon address is HttpValues.ORIGINAL_ICON_URL with the item id appended.
                // dtime is turned into a string so it goes through the same time parser as report
                // timestamps.
                OneStockViewsVO kybHotVo = new OneStockViewsVO(HttpValues.ORIGINAL_ICON_URL + stockViewNews.id, stockViewNews.title, getOneStockReportTime(stockViewNews.dtime + ""), stockViewNews.author,stockViewNews.id+"",stockViewNews.attach_type);

                list.add(kybHotVo);
            }
        }
        return list;
    }
    private static String getOneStockReportTime(String time) {
        String beforTime = "";
        // A null time returns an empty string without calling compareDates.
        if (time != null) {
            long reportTime;
            try {
                // Accepts a numeric timestamp first. If that fails, the text is read as
                // "yyyy-MM-dd HH:mm:ss" through Tool.getTimeLongS. This fallback parse is not
                // caught, so input matching neither form throws.
                reportTime = Long.parseLong(time);
            } catch (Exception e) {
                reportTime = Long.parseLong("" + Tool.instance().getTimeLongS(time, "yyyy-MM-dd HH:mm:ss"));
            }
            beforTime = Tool.instance().compareDates(reportTime, "");
        }
        return beforTime;
    }
}
