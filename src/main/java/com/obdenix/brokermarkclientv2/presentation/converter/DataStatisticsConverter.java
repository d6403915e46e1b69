/*
 * Turns click-statistics points (x as time, y as count) into chart data. The constructor wraps
 * each point in a PathDao and runs parseData. parseData fills the date, total and key lists and
 * the maximum as side effects, so the getters return meaningful data only after construction. The
 * static methods build pie-chart data from a separate list and use no instance state.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStatisticsConverter {
    /**
     * 数据化统计-数据
     */
    private List<Map<String, Object>> listMap = new ArrayList<>();
    /**
     * 数据化统计-横坐标轴日期
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * 数据化统计-报告数量统计
     */
    private ArrayList<Integer> listItem = new ArrayList<>();
    /**
     * 数据化统计-报告数量统计对应日期
     */
    private ArrayList<String> listItemYear = new ArrayList<>();
    /**
     * 数据化统计-报告数量最大值
     */
    private int maxMonthReport;

    /**
     * A null list skips parsing, so the getters return the empty lists set at field initialisation
     * and a maximum of 0.
     */
    public DataStatisticsConverter(ArrayList<ConfClickResult> list) {
        ArrayList<PathDao> countMap = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PathDao pathDao = new PathDao();
                // y is narrowed to float for storage, and x is kept unchanged as the time.
                pathDao.setData((float) list.get(i).y);
                pathDao.setTime(list.get(i).x);
                countMap.add(pathDao);
            }
            /**堆叠图-数据*/
            listMap = parseData(countMap);
        }
    }

    public ArrayList<String> getList() {
        return list;
    }

    public ArrayList<Integer> getListItem() {
        return listItem;
    }

    public ArrayList<String> getListItemYear() {
        return listItemYear;
    }

    public int getMaxMonthReport() {
        return maxMonthReport;
    }

    public List<Map<String, Object>> getListMap() {
        return listMap;
    }

    //解析数据
    private List<Map<String, Object>> parseData(ArrayList<PathDao> countMap) {
        // Groups points by year, one map per year in newMap, and sums consecutive points that fall
        // on the same day. Example: (20230101, 2), (20230101, 3), (20230102, 1) give one map
        // {20230101: "5", 20230102: "1"}, listItem [1, 5], listItemYear ["20230102", "20230101"]
        // and maxMonthReport 5.
        List<Map<String, Object>> newMap = new ArrayList<>();
        if (countMap != null && countMap.size() > 0) {
            // Fresh lists replace the field values, so the outputs hold only this call's data.
            list = new ArrayList<>();
            listItem = new ArrayList<>();
            listItemYear = new ArrayList<>();
            Map<String, Object> map = null;
            String lastYear = "";
            String lastMonth = "";
            String lastday = "";
            int countReports = 0;
            for (int i = 0; i < countMap.size(); i++) {
                String time = Tool.instance().getString(countMap.get(i).getTime());
                String number = Tool.instance().getString(countMap.get(i).getData());
                // The substrings below assume the day text has at least eight characters in year,
                // month, day order.
                time = Tool.instance().toDateDayS(time);
                String year = "";
                String month = "";
                String day = "";
                // If the text is too short, the failing substring is caught and the parts not yet
                // assigned stay empty strings, so the point is still counted under whatever key
                // results.
                try {
                    year = time.substring(0, 4);
                    month = time.substring(4, 6);
                    day = time.substring(6, 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first point seeds the running year, month and day and starts the first year
                // map, so the first comparison below always matches.
                if (i == 0) {
                    map = new HashMap<String, Object>();
                    lastYear = year;
                    // Both branches end up placing the year at the front, so list holds years in
                    // reverse input order; the same holds for listItem and listItemYear.
                    if (list.size() == 0) {
                        list.add(lastYear);
                    } else {
                        list.add(0, lastYear);
                    }
                    lastMonth = month;
                    lastday = day;
                }
                // The count text is parsed as a float and then cast to int, which truncates any
                // fractional part.
                int countReport = (int) Float.parseFloat(number);
                // Within the same year, points whose month and day match the running day are summed.
                // When the day changes, the finished day is written out and a new total starts.
                if (lastYear.equals(year)) {
                    if (lastMonth.equals(month) && lastday.equals(day)) {
                        countReports += countReport;

                    } else {
                        // A finished day is written with its total as a string, keyed by year,
                        // month and day joined together.
                        map.put(lastYear + lastMonth + lastday, countReports + "");

                        if (listItem.size() == 0) {
                            listItem.add(countReports);
                        } else {
                            listItem.add(0, countReports);
                        }

                        if (listItemYear.size() == 0) {
                            listItemYear.add(lastYear + lastMonth + lastday);
                        } else {
                            listItemYear.add(0, lastYear + lastMonth + lastday);
                        }
                        // The new day's total starts from this point's count, not from 0.
                        countReports = countReport;
                        lastMonth = month;
                        lastday = day;
                    }
                    // The running maximum is taken after this point has been added to or has
                    // started the current day's total.
                    maxMonthReport = maxMonthReport > countReports ? maxMonthReport : countReports;
                    // On the last point the running day has not been written yet, so it is written
                    // here and the year map is added to the result.
                    if (i == countMap.size() - 1) {
                        map.put(lastYear + lastMonth + lastday, countReports + "");
                        listItem.add(0, countReports);
                        listItemYear.add(0, lastYear + lastMonth + lastday);
                        newMap.add(map);
                    }
                } else {
                    // Reaching here means the year changed: the finished day and the whole year
                    // map are written out before a new map starts.
                    maxMonthReport = maxMonthReport > countReports ? maxMonthReport : countReports;
                    map.put(lastYear + lastMonth + lastday, countReports + "");
                    if (listItem.size() == 0) {
                        listItem.add(countReports);
                    } else {
                        listItem.add(0, countReports);
                    }

                    if (listItemYear.size() == 0) {
                        listItemYear.add(lastYear + lastMonth + lastday);
                    } else {
                        listItemYear.add(0, lastYear + lastMonth + lastday);
                    }

                    newMap.add(map);
                    countReports = countReport;
                    map = new HashMap<String, Object>();
                    lastYear = year;
                    if (list.size() == 0) {
                        list.add(lastYear);
                    } else {
                        list.add(0, lastYear);
                    }
                    lastMonth = month;
                    lastday = day;
                    if (i == countMap.size() - 1) {//如果是最后一条数据
                        map.put(lastYear + lastMonth + lastday, countReports + "");
                        listItem.add(0, countReports);
                        listItemYear.add(0, lastYear + lastMonth + lastday);
                        newMap.add(map);
                    } else {
                        // The new day's running total is written now and overwritten later when
                        // the day is finished.
                        map.put(lastYear + lastMonth + lastday, countReports + "");
                    }
                }
            }
        }
        return newMap;//返回
    }

    /**
     * 获取扇形比列图
     */
    public static List<Map<String, Object>> getSectorChart(List<ConfClickResult> listClick) {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        if (listClick != null) {
            // Each percent is y times 100 divided by the grand total, truncated to int. Example: y
            // values 1, 1 and 1 give 33 each, so the percents can sum to less than 100. If every y
            // is 0, the float division gives NaN, which casts to 0.
            float totalAll = 0;
            int i = 0;
            for (i = 0; i < listClick.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", listClick.get(i).name);
                map.put("number", listClick.get(i).y);
                totalAll += listClick.get(i).y;
                mapList.add(map);
            }
            // A second pass is needed because the total is known only after the first loop. It
            // relies on mapList and listClick sharing the same index order.
            for (i = 0; i < mapList.size(); i++) {
                mapList.get(i).put("percent", (int) ((listClick.get(i).y * 100) / totalAll));
            }
        }
        return mapList;
    }

    /**
     * 获取扇形比列图---获取比列数据
     */
    public static double[] getSectorChartString(List<ConfClickResult> listClick) {
        // Null input gives an empty array rather than null. Otherwise the raw y values are copied
        // in input order.
        double[] sectorPercent = new double[0];
        if (listClick != null) {
            sectorPercent = new double[listClick.size()];
            for (int i = 0; i < listClick.size(); i++) {
                sectorPercent[i] = listClick.get(i).y;
            }
        }
        return sectorPercent;
    }
}
