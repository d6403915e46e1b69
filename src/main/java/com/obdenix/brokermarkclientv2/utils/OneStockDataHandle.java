/*
 * Turns a JSON message of timed price points into chart data. getOneStockAllData unpacks the
 * message into a list of maps. getOneStockTimesData turns those maps into PathDao points with a
 * per-point volume and keeps only the points theTimeIsRight accepts. getLeftTitle then derives
 * four axis labels and sets each point's position and change percent in place. The static lastTime
 * is shared by every call to theTimeIsRight and carries over between calls of
 * getOneStockTimesData.
 */
package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclient.dao.PathDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneStockDataHandle {
    /**
     * Minute text of the last point accepted by theTimeIsRight. It is static and never reset here,
     * so it persists across every list processed.
     */
    private static String lastTime="";

    /**
     * Returns an empty list unless the parsed map's command is exactly RTALLJSON. In that case the
     * data field is converted; a conversion exception is printed and leaves the list empty.
     */
    public static List<Map<String, Object>> getOneStockAllData(String data) {
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = JsonConverDataUtil.getMap(data);
        if (map != null) {
            String command = Tool.instance().getString(map.get("command"));
            if (command.equals("RTALLJSON")) {
                String cc = Tool.instance().getString(map.get("data"));
                try {
                    lists = JsonConverDataUtil.jsonArray2ListNewest(cc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lists;
    }

    /**
     * Builds one PathDao per map, in input order; a null input gives an empty list.
     */
    public static ArrayList<PathDao> getOneStockTimesData(
            List<Map<String, Object>> lists) {
        ArrayList<PathDao> list = new ArrayList<PathDao>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                PathDao pathDao = new PathDao();
                float price = Tool.instance().getFloat(
                        lists.get(i).get("price"));
                pathDao.setData(price);
                long time = Tool.instance().getLong(
                        lists.get(i).get("tradeDate"));
                pathDao.setTime(time);
                float avgPrice = Tool.instance().getFloat(
                        lists.get(i).get("avgPrice"));
                pathDao.setAvgPrice(avgPrice);
                float priceLast = Tool.instance().getFloat(
                        lists.get(i).get("priceLast"));
                pathDao.setPriceLast(priceLast);
                // The first map has no predecessor, so its volume is 0.
                if (i == 0) {
                    pathDao.setVolume(0);
                } else {
                    // volume is cumulative; the per-point volume is the difference to the previous point
                    String volumeNow = Tool.instance()
                            .getStringOutE(
                                    Tool.instance().getString(
                                    lists.get(i).get("volume")));
                    float volumeNows = Tool.instance().getFloat(volumeNow);
                    String volumeAdd = Tool.instance()
                            .getStringOutE(
                                    Tool.instance().getString(
                                    lists.get(i - 1).get("volume")));
                    float volumea = Tool.instance().getFloat(volumeAdd);
                    // The cast applies to the difference before integer division by 100, so
                    // cumulative volumes 15300 and 15000 give 300, then 3. The difference is
                    // always taken against the previous map, even when that map's point was
                    // filtered out.
                    int value = (int) (volumeNows - volumea) / 100;
                    pathDao.setVolume(value);
                }
                // The filter runs after the point is fully built, so dropping a point changes only
                // the output, not the volume of the next point.
                boolean isTimeTrue = theTimeIsRight(pathDao.getTime());
                if (isTimeTrue) {
                    list.add(pathDao);
                }
            }
        }
        return list;
    }

    /**
     * Accepts any point whose Tool.toDate string differs from today's. For today, it accepts only
     * points inside 9:30–11:30 or 13:00–15:00, bounds inclusive, whose minute text differs from
     * lastTime. Each accepted point updates lastTime, so of a run of points in the same minute
     * only the first is kept.
     */
    private static boolean theTimeIsRight(long time) {
        boolean isTrue = false;
        String todayStart = Tool.instance().toDate(System.currentTimeMillis() + "");

        String todayTime = Tool.instance().toDate(time + "");
        if (todayStart.equals(todayTime)) {
            String nineClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 9:30:00";
            String elevenClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 11:30:00";
            String oneClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 13:00:00";
            String threeClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 15:00:00";

            // Each bound is today's day string plus a fixed clock time, parsed back to
            // milliseconds by Tool.getTimeLongS; all four are rebuilt on every call.
            long amStart = Tool.instance().getTimeLongS(nineClock, "yyyy-MM-dd HH:mm:ss");
            long amEnd = Tool.instance().getTimeLongS(elevenClock, "yyyy-MM-dd HH:mm:ss");
            long pmStart = Tool.instance().getTimeLongS(oneClock, "yyyy-MM-dd HH:mm:ss");
            long pmEnd = Tool.instance().getTimeLongS(threeClock, "yyyy-MM-dd HH:mm:ss");

            // nowTime is the point's own minute text, not the current time.
            String nowTime=Tool.instance().toDateMinSecMint(time + "");
            if ((time >= amStart && time <= amEnd)
                    || (time >= pmStart && time <= pmEnd)) {
                if(!lastTime.equals(nowTime)){
                    isTrue=true;
                    lastTime=nowTime;
                }else{
                    isTrue=false;
                }

            }

        } else {
            isTrue = true;
        }
        return isTrue;
    }
    /**
     * Unlike theTimeIsRight, this returns false for any day other than today and neither reads nor
     * changes lastTime. It only reports whether time lies inside today's two windows.
     */
    public static boolean TimeIsRight(long time){
        boolean isTrue;
        String todayStart = Tool.instance().toDate(
                System.currentTimeMillis() + "");

        String todayTime = Tool.instance().toDate(time + "");
        if (todayStart.equals(todayTime)) {
            String nineClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 9:30:00";
            String elevenClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 11:30:00";
            String oneClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 13:00:00";
            String threeClock = Tool.instance().toDate(
                    System.currentTimeMillis() + "")
                    + " 15:00:00";

            long amStart = Tool.instance().getTimeLongS(nineClock, "yyyy-MM-dd HH:mm:ss");
            long amEnd = Tool.instance().getTimeLongS(elevenClock, "yyyy-MM-dd HH:mm:ss");
            long pmStart = Tool.instance().getTimeLongS(oneClock, "yyyy-MM-dd HH:mm:ss");
            long pmEnd = Tool.instance().getTimeLongS(threeClock, "yyyy-MM-dd HH:mm:ss");

            if ((time >= amStart && time <= amEnd)
                    || (time >= pmStart && time <= pmEnd)) {
                isTrue = true;
            } else {
                isTrue = false;
            }
        }else{
            isTrue=false;
        }
        return isTrue;
    }
    /**
     * Returns four labels: [0] the top price, [1] priceLast of the first point, [2] the bottom
     * price and [3] 1000 plus the largest volume. A null or empty list gives four empty strings.
     * It also writes percent and upDownPercent onto the points of the list it is given.
     */
    public static String[] getLeftTitle(List<PathDao> list){
        String[] leftTitle={"","","",""};
        if(list!=null&&list.size()>0){
            leftTitle[1]=""+list.get(0).getPriceLast();
            // maxValue starts at 0, so if every volume is negative label [3] is 1000.0. The float
            // concatenation keeps a decimal part: a largest volume of 500 gives 1500.0.
            float maxKyb=0,minKyb=0,maxValue=0;
            for(int i=0;i<list.size();i++){
                float value=list.get(i).getData();
                if(i==0){
                    maxKyb=value;
                    minKyb=value;
                }else{
                    if(value>=maxKyb){
                        maxKyb=value;
                    }else if(value<=minKyb){
                        minKyb=value;
                    }
                }
                float maxValues=list.get(i).getVolume();
                if(maxValues>=maxValue){
                    maxValue=maxValues;
                }
            }
            // Price bounds are padded by 10% of the range: max 11 and min 9 give a top of 11.2 and
            // a bottom of 8.8, before Tool's decimal formatting.
            leftTitle[0]=""+Tool.instance().getDecimalFormatString(Double.valueOf(maxKyb+(maxKyb-minKyb)*0.1));
            leftTitle[2]=""+Tool.instance().getDecimalFormatString(Double.valueOf(minKyb-(maxKyb-minKyb)*0.1));
            leftTitle[3]=""+(1000+maxValue);
            for(int i=0;i<list.size();i++){
                // percent is the point's position between the padded bottom and top. With the
                // bounds above, a price of 10 gives (10 - 8.8) / 2.4 = 0.5. A flat series, whose
                // range would be zero, is placed at 0.5.
                float percent= maxKyb==minKyb ? 0.5f : (float) ((list.get(i).getData()-(minKyb-(maxKyb-minKyb)*0.1))/(maxKyb+(maxKyb-minKyb)*0.1-(minKyb-(maxKyb-minKyb)*0.1)));

                list.get(i).setPercent(percent);
                // upDownPercent is the change from the first point's price: 10 to 10.5 gives 5.
                // The first point's own upDownPercent is not set here.
                if(i!=0){
                    float upDownPercent=(list.get(i).getData()-list.get(0).getData())/list.get(0).getData()*100;
                    list.get(i).setUpDownPercent(upDownPercent);
                }
            }
        }
        return leftTitle;
    }
}
