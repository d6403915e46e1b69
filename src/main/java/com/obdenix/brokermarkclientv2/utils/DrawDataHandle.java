/*
 * Prepares three price series for a comparison chart. Each PathDao gets its percent change from
 * the first point of its series and a label made of day, Chinese month and two year characters.
 * getLeftTitle must run first: it fills GEMmap and SZmap keyed by those labels, then handleAllData
 * copies matching GEMData and SZData values onto the kybData elements with the same label. The
 * left axis labels are symmetric around zero and rounded up past a multiple of ten, and the bottom
 * labels split a time range into fifths. TouchLeftArr recomputes the left labels for a sub-list,
 * rebasing all three series on its first element.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.util.Log;

import com.obdenix.brokermarkclient.dao.PathDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawDataHandle {
    private List<PathDao> kybData;
    private List<PathDao> GEMData;
    private List<PathDao> SZData;
    private Context mContext;
    /**
     * Keyed by the getTimeChange label, so two points on the same day keep only the later one. The
     * maps are never cleared, so calling getLeftTitle again adds to the existing entries.
     */
    private HashMap<String,Map<String,Object>> GEMmap = new HashMap<String,Map<String,Object>>();
    private HashMap<String,Map<String,Object>> SZmap = new HashMap<String,Map<String,Object>>();

    public DrawDataHandle(Context context, List<PathDao> kybDatas, List<PathDao> GEMDatas, List<PathDao> SZDatas) {
        mContext = context;
        kybData = kybDatas;
        GEMData = GEMDatas;
        SZData = SZDatas;
    }

    public Map<String,Map<String,Object>> getGEMmap(){
        return GEMmap;
    }

    public Map<String,Map<String,Object>> getSZmap(){
        return SZmap;
    }

    public List<PathDao> getKybData(){
        return kybData;
    }

    public List<PathDao> getGEMData(){
        return GEMData;
    }
    public List<PathDao> getSZData(){
        return SZData;
    }

    /**
     * 计算各组数据的涨跌幅，返回左侧刻度
     * @return
     */
    public String [] getLeftTitle(){
        // The extremes start at zero, so max is never negative and min never positive. A series
        // that only falls still gives max 0.
        float kybMax = 0f;
        float kybMin = 0f;
        float gemMax = 0f;
        float gemMin = 0f;
        float szMax = 0f;
        float szMin = 0f;
        String[] leftTitle = new String[]{"","","","",""};
        for(int i=0;i<kybData.size();i++){
            // Percent change from the first point: a first value of 200 and a current value of 210
            // give 5.0.
            float value = (kybData.get(i).getData() - kybData.get(0).getData()) / kybData.get(0).getData();
            value = value * 100f;
            kybData.get(i).setPercent(value);
            kybData.get(i).setDate(getTimeChange(""+kybData.get(i).getTime()));
            if(value > 0 && value > kybMax){
                kybMax = value;
            }else if(value < 0 && value < kybMin){
                kybMin = value;
            }
        }
        for(int i=0;i<GEMData.size();i++){
            float value = (GEMData.get(i).getData() - GEMData.get(0).getData()) / GEMData.get(0).getData();
            value = value*100f;
            GEMData.get(i).setPercent(value);
            GEMData.get(i).setDate(getTimeChange(""+GEMData.get(i).getTime()));
            Map<String,Object> mapGem = new HashMap<String, Object>();
            mapGem.put("percent",value);
            mapGem.put("value",GEMData.get(i).getData());
            GEMmap.put(getTimeChange(""+GEMData.get(i).getTime()),mapGem);
            if(value > 0 && value > gemMax){
                gemMax = value;
            }else if(value < 0 && value < gemMin){
                gemMin = value;
            }
        }
        for(int i=0;i<SZData.size();i++){
            float value = (SZData.get(i).getData() - SZData.get(0).getData()) / SZData.get(0).getData();
            value = value*100f;
            SZData.get(i).setPercent(value);
            SZData.get(i).setDate(getTimeChange(""+SZData.get(i).getTime()));
            Map<String,Object> mapSz = new HashMap<String,Object>();
            mapSz.put("percent",value);
            mapSz.put("value",SZData.get(i).getData());
            SZmap.put(getTimeChange(""+SZData.get(i).getTime()),mapSz);
            if(value > 0 && value > szMax){
                szMax = value;
            }else if(value < 0 && value < szMin){
                szMin = value;
            }
        }
        // Must follow the three loops, because it matches the kybData dates set above against the
        // two filled maps.
        handleAllData();

        float max = 0f;
        float min = 0f;
        // Picks the largest of the three maxima. For 12, 8 and 15, kybMax >= gemMax holds but
        // kybMax >= szMax fails, so the else branch takes 15. The minimum is chosen the same way
        // with <=.
        if(kybMax>=gemMax?kybMax>=szMax:gemMax>=szMax){
            max = kybMax>=gemMax?kybMax:gemMax;
        }else{
            max = szMax;
        }
        if(kybMin<=gemMin?kybMin<=szMin:gemMin<=szMin){
            min = kybMin<=gemMin?kybMin:gemMin;
        }else{
            min = szMin;
        }
        // The casts drop fractions first, so 15.7 becomes 15 before it is rounded for the axis.
        leftTitle = getLeftTimeStr(leftTitle,(int)max,(int)min);
        return leftTitle;       //有可能会有-
    }

    /**
     * 以平台数据的日期为基准，计算创业板和深证数据的涨跌幅
     */
    private void handleAllData(){
        // Each map's base is its value on the first kybData date that has an entry, and later
        // percents are relative to that base. For example, if the first date has no match and the
        // next two have 100 and 110, those two get 0 and 10. kybData[0] receives the base value
        // even when its own date has no entry, but gets no percent in that case.
        float firstValueGem = 0f;
        float firstValueSz = 0f;
        boolean isFirstGem = true;
        boolean isFirstSz = true;
        for(int i=0;i<kybData.size();i++){
            PathDao dao = kybData.get(i);
            String time = dao.getDate();
            if(isFirstGem && GEMmap.get(time) != null){
                firstValueGem = Tool.instance().getFloat(GEMmap.get(time).get("value"));
                kybData.get(0).setDataGem(firstValueGem);
                isFirstGem = false;
            }
            if(GEMmap.get(time) != null) {
                float nextValue = Tool.instance().getFloat(GEMmap.get(time).get("value"));
                float valueGem = (nextValue - firstValueGem) / firstValueGem;
                valueGem = valueGem*100f;
                dao.setDataGem(nextValue);
                dao.setPercentGem(valueGem);
            }
            if(isFirstSz && SZmap.get(time)!=null){
                firstValueSz = Tool.instance().getFloat(SZmap.get(time).get("value"));
                kybData.get(0).setDataSz(firstValueSz);
                isFirstSz = false;
            }
            if(SZmap.get(time)!=null) {
                float nextValue = Tool.instance().getFloat(SZmap.get(time).get("value"));
                float valueSZ = (nextValue - firstValueSz) / firstValueSz;
                valueSZ = valueSZ*100f;
                dao.setDataSz(nextValue);
                dao.setPercentSz(valueSZ);
            }

        }
    }

    /**
     * 按照10进位处理最大最小值，返回左侧刻度
     * @param leftTitle
     * @param max
     * @param min
     * @return
     */
    private String[] getLeftTimeStr(String[] leftTitle,float max,float min){
        // (int) truncates toward zero, so max 15 gives 2.5, then 2, then 20; max 20 gives 30; and
        // 0 gives 10. min -15 gives -2.5, then -2, then 20. The larger magnitude labels both
        // sides, and halves use integer division, so 30 gives 15.
        int maxValue = ((int)(max/10f+1f))*10;
        int minValue = Math.abs(((int)(min/10f-1f))*10);
        if(maxValue >= minValue){
            leftTitle[0] = ""+maxValue;
            leftTitle[1] = ""+maxValue/2;
            leftTitle[2] = "0";
            leftTitle[3] = "-"+maxValue/2;
            leftTitle[4] = "-"+maxValue;
        }else{
            leftTitle[0] = ""+minValue;
            leftTitle[1] = ""+minValue/2;
            leftTitle[2] = "0";
            leftTitle[3] = "-"+minValue/2;
            leftTitle[4] = "-"+minValue;
        }
        return leftTitle;
    }

    /**
     * 将起止时间五等分，返回六个刻度的日期
     * @param start
     * @param end
     * @return
     */
    public String[] getBottomDateArr(long start, long end){
        String[] dateArr = new String[]{"","","","","",""};
        // The step is integer division, so the last label uses end directly and the final gap
        // absorbs the remainder.
        long time = (end-start)/5;
        // Tool.toDateDay receives the millisecond value as a decimal string.
        dateArr[0] = getMonthStr(Tool.instance().toDateDay(""+start));
        dateArr[1] = getMonthStr(Tool.instance().toDateDay(""+(start+time)));
        dateArr[2] = getMonthStr(Tool.instance().toDateDay(""+(start+2*time)));
        dateArr[3] = getMonthStr(Tool.instance().toDateDay(""+(start+3*time)));
        dateArr[4] = getMonthStr(Tool.instance().toDateDay(""+(start+4*time)));
        dateArr[5] = getMonthStr(Tool.instance().toDateDay(""+end));
        return dateArr;
    }

    /**
     * 返回时间 “ 30.十二月 ”
     * @param mouth20151230
     * @return
     */
    private String getMonthStr(String mouth20151230){
        String month = "";
        if(mouth20151230!=null && mouth20151230.length()>=4){
            // Characters 4 and 5 give the month and characters 6 and 7 the day, so the input must
            // be digits in year, month, day order.
            int monthInt = Integer.parseInt(mouth20151230.substring(4,6));
            month = mouth20151230.substring(6,8)+"."+getIntMonth(monthInt);
        }
        return month;
    }
    /**
     * 返回时间 “ 30.十二月15 ”
     * @param mouth20151230
     * @return
     */
    private String getMonthStrs(String mouth20151230){
        String month = "";
        if(mouth20151230!=null && mouth20151230.length()>=4){
            int monthInt = Integer.parseInt(mouth20151230.substring(4,6));
            // Also appends characters 2 and 3, so the same day and month in different years give
            // different labels when those characters differ.
            month = mouth20151230.substring(6,8)+"."+getIntMonth(monthInt)+mouth20151230.substring(2,4);
        }
        return month;
    }

    //将int型的月转换中文型的月
    private String getIntMonth(int month){
        String mon = "";
        switch(month){
            case 1:
                mon = "一月";
                break;
            case 2:
                mon = "二月";
                break;
            case 3:
                mon = "三月";
                break;
            case 4:
                mon = "四月";
                break;
            case 5:
                mon = "五月";
                break;
            case 6:
                mon = "六月";
                break;
            case 7:
                mon = "七月";
                break;
            case 8:
                mon = "八月";
                break;
            case 9:
                mon = "九月";
                break;
            case 10:
                mon = "十月";
                break;
            case 11:
                mon = "十一月";
                break;
            case 12:
                mon = "十二月";
                break;
        }
        return mon;
    }

    private String getTimeChange(String time){
        // The PathDao date labels and the map keys both come from this one method, which lets
        // handleAllData match points across the series by string.
        String times = getMonthStrs(Tool.instance().toDateDay(time));
        return times;
    }

    /**
     * Rebases all three series on localData's first element and overwrites the percents stored on
     * these shared PathDao objects, so later readers see the window's values. It uses dataGem and
     * dataSz as handleAllData set them.
     */
    public String[] TouchLeftArr(List<PathDao> localData){

        float kybMax = 0f;
        float kybMin = 0f;
        String[] leftTitle = new String[]{"","","","",""};
        Log.d("forTouch", System.currentTimeMillis() + "start");
        for(int i=0;i<localData.size();i++){
            PathDao daoNew = localData.get(i);
            float value = (daoNew.getData() - localData.get(0).getData()) / localData.get(0).getData();
            value = value * 100f;
            daoNew.setPercent(value);

            float valueGem = (daoNew.getDataGem() - localData.get(0).getDataGem()) / localData.get(0).getDataGem();
            valueGem = valueGem * 100f;
            daoNew.setPercentGem(valueGem);

            float valueSz = (daoNew.getDataSz() - localData.get(0).getDataSz()) / localData.get(0).getDataSz();
            valueSz = valueSz * 100f;
            daoNew.setPercentSz(valueSz);

            float valueKybMax = value;
            float valueGemMax = daoNew.getPercentGem();
            float valueSzMax = daoNew.getPercentSz();
            // For each point, the largest of the three percents raises a running maximum that
            // starts at 0: 3, 5 and 2 lift it to 5 if it was lower. The minimum follows the same
            // pattern.
            if(valueKybMax >= valueGemMax?valueKybMax >= valueSzMax:valueGemMax>=valueSzMax){
                float maxVP = valueKybMax >= valueGemMax?valueKybMax:valueGemMax;
                kybMax = kybMax>maxVP?kybMax:maxVP;
            }else{
                kybMax = kybMax>valueSzMax?kybMax:valueSzMax;
            }

            float valueKybMin = value;
            float valueGemMin = daoNew.getPercentGem();
            float valueSzMin = daoNew.getPercentSz();
            if(valueKybMin <= valueGemMin?valueKybMin <= valueSzMin:valueGemMin<=valueSzMin){
                float minVP = valueKybMin <= valueGemMin?valueKybMin:valueGemMin;
                kybMin = kybMin<minVP?kybMin:minVP;
            }else{
                kybMin = kybMin<valueSzMin?kybMin:valueSzMin;
            }
        }
        Log.d("forTouch", System.currentTimeMillis() + "end");
        leftTitle = getLeftTimeStr(leftTitle,kybMax,kybMin);
        Log.d("forTouch", System.currentTimeMillis() + "return");
        return leftTitle;
    }
}
