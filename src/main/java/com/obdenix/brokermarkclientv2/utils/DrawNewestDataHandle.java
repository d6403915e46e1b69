/*
 * Builds axis labels and per-time lookup maps for a chart comparing three series of PathDao
 * points. getLeftTitle has to run first. It stamps each point with a formatted time and its raw
 * value as percent, fills the three maps keyed by that time, and derives a y-axis label set that
 * is symmetric around zero. TouchLeftArr then rebases one list, and the matching GEM and SZ
 * entries, to percent change from the list's first point, rewriting map entries in place and
 * rebuilding the labels. getBottomDateArr separately spaces six date labels along the x-axis.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.util.Log;

import com.obdenix.brokermarkclient.dao.PathDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawNewestDataHandle {
    private Context mContext;
    private List<PathDao> kybData;
    private List<PathDao> GEMData;
    private List<PathDao> SZData;

    /**
     * Keyed by the string from getTimeChange; each value map holds "percent" and "value" floats.
     * Points that format to the same key overwrite one another, and the later one wins.
     */
    private HashMap<String,Map<String,Object>> kybmap=new HashMap<String,Map<String,Object>>();
    private HashMap<String,Map<String,Object>> GEMmap=new HashMap<String,Map<String,Object>>();
    private HashMap<String,Map<String,Object>> SZmap=new HashMap<String,Map<String,Object>>();

    /**
     * The lists are stored by reference, so getLeftTitle and TouchLeftArr change the caller's
     * PathDao objects.
     */
    public DrawNewestDataHandle(Context mContext,List<PathDao> kybData,List<PathDao> GEMData,List<PathDao> SZData){
        this.mContext=mContext;
        this.kybData=kybData;
        this.GEMData=GEMData;
        this.SZData=SZData;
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
     * 获取左边的数字
     */
    public String[] getLeftTitle(){
        String [] leftTitle=new String[]{"","","","",""};
        // Both bounds start at zero, so max never goes below 0 and min never above 0; a series of
        // only positive values leaves min at 0.
        float maxKyb=0;
        float minKyb=0;
        if(kybData!=null&&kybData.size()>0){
            for(int i=0;i<kybData.size();i++){
                float value=kybData.get(i).getData();
                // The raw value stands in as percent here; TouchLeftArr later replaces it with a
                // change relative to the first point.
                kybData.get(i).setPercent(value);
                kybData.get(i).setDate(getTimeChange(""+kybData.get(i).getTime()));
                Map<String,Object> mapkyb=new HashMap<String,Object>();
                mapkyb.put("percent",value);
                mapkyb.put("value",kybData.get(i).getData());
                kybmap.put(getTimeChange(""+kybData.get(i).getTime()),mapkyb);
                if(value>0){
                    if (value>maxKyb){
                        maxKyb=value;
                    }
                }else if (value<0){
                    if(value<minKyb){
                        minKyb=value;
                    }
                }
            }
        }
        float maxGem=0;
        float minGem=0;
        if(GEMData!=null&&GEMData.size()>0){
            for(int i=0;i<GEMData.size();i++){
                float value=GEMData.get(i).getData();
                GEMData.get(i).setPercent(value);
                GEMData.get(i).setDate(getTimeChange(""+GEMData.get(i).getTime()));
                Map<String,Object> mapGem=new HashMap<String,Object>();
                mapGem.put("percent",value);
                mapGem.put("value",GEMData.get(i).getData());
                GEMmap.put(getTimeChange(""+GEMData.get(i).getTime())
                        ,mapGem);
                if(value>0){
                    if (value>maxGem){
                        maxGem=value;
                    }
                }else if (value<0){
                    if(value<minGem){
                        minGem=value;
                    }
                }
            }
        }
        float maxSZ=0;
        float minSZ=0;
        if(SZData!=null&&SZData.size()>0){
            for(int i=0;i<SZData.size();i++){
                float value=SZData.get(i).getData();
                SZData.get(i).setPercent(value);
                SZData.get(i).setDate(getTimeChange(""+SZData.get(i).getTime()));
                Map<String,Object> mapSz=new HashMap<String,Object>();
                mapSz.put("percent",value);
                mapSz.put("value",SZData.get(i).getData());
                SZmap.put(getTimeChange(""+SZData.get(i).getTime())
                        ,mapSz);
                if(value>0){
                    if (value>maxSZ){
                        maxSZ=value;
                    }
                }else if (value<0){
                    if(value<minSZ){
                        minSZ=value;
                    }
                }
            }
        }
        // Takes the largest of the three maxima, with ties going to kyb and then GEM; for example,
        // 3.2, 5.1 and 4.0 give 5.1.
        float max =0;
        if((maxKyb>=maxGem?maxKyb:maxGem)>=maxSZ){
            if(maxKyb>=maxGem){
                max=maxKyb;
            }else{
                max=maxGem;
            }
        }else{
            max=maxSZ;
        }
        float min = 0;
        if((minKyb<=minGem?minKyb:minGem)<=minSZ){
            if(minKyb<=minGem){
                min=minKyb;
            }else{
                min=minGem;
            }
        }else{
            min=minSZ;
        }
        // The casts truncate toward zero before getLeftTimeStr adds its margin, so 5.9 becomes 5
        // and then a top label of 6.
        leftTitle=getLeftTimeStr(leftTitle,(int)max,(int)min);
        return leftTitle;
    }

    /**
     * Adds one unit of headroom on each side and uses whichever side has the larger magnitude for
     * five labels, top to bottom. For example, max 4 and min -2.5 give maxValue 5 and minValue
     * |(int)-3.5| = 3, so the labels are 5, 2, 0, -2, -5, with the halves found by integer
     * division. With both bounds at zero the scale is 1.
     */
    private String[] getLeftTimeStr(String[] leftTitle,float max,float min) {
        int maxValue=(int)(max/1+1);
        int minValue=Math.abs((int)(min/1-1));
        if(maxValue>=minValue){
            leftTitle[0]=""+maxValue;
            leftTitle[1]=""+(maxValue/2);
            leftTitle[2]="0";
            leftTitle[3]="-"+(maxValue/2);
            leftTitle[4]="-"+maxValue;
        }else{
            leftTitle[0]=""+minValue;
            leftTitle[1]=""+(minValue/2);
            leftTitle[2]="0";
            leftTitle[3]="-"+(minValue/2);
            leftTitle[4]="-"+minValue;
        }
        return leftTitle;
    }

    public String[] getBottomDateArr(long start ,long end){
        String[] dateArr=new String[]{"","","","","",""};
        // Integer division leaves the remainder in the last gap, because dateArr[5] uses end
        // itself; start 0 and end 12 give step 2 and points 0, 2, 4, 6, 8, 12.
        long time=(end-start)/5;
        dateArr[0]=getMonthStr(Tool.instance().toDateDay(start+""));
        dateArr[1]=getMonthStr(Tool.instance().toDateDay((start+time)+""));
        dateArr[2]=getMonthStr(Tool.instance().toDateDay((start+(2*time))+""));
        dateArr[3]=getMonthStr(Tool.instance().toDateDay((start+(3*time))+""));
        dateArr[4]=getMonthStr(Tool.instance().toDateDay((start+(4*time))+""));
        dateArr[5]=getMonthStr(Tool.instance().toDateDay(end+""));
        return dateArr;
    }

    /**
     * Takes the month from positions 4-6 and the day from 6-8 of the digit string from
     * Tool.toDateDay and returns day, a dot and the month name, so "20240315" gives "15.三月"; null
     * gives an empty string.
     */
    private String getMonthStr(String str) {
        String month="";
        if(str!=null&&str.length()>=4){
            int months=Integer.parseInt(str.substring(4,6));
            month=str.substring(6,8)+"."+getIntMonth(months);
        }
        return month;
    }


    /**
     * Numbers 1 to 12 map to month names; any other number yields an empty string.
     */
    private  String getIntMonth(int month){
        String mon="";
        switch(month){
            case 1:
                mon="一月";
                break;
            case 2:
                mon="二月";
                break;
            case 3:
                mon="三月";
                break;
            case 4:
                mon="四月";
                break;
            case 5:
                mon="五月";
                break;
            case 6:
                mon="六月";
                break;
            case 7:
                mon="七月";
                break;
            case 8:
                mon="八月";
                break;
            case 9:
                mon="九月";
                break;
            case 10:
                mon="十月";
                break;
            case 11:
                mon="十一月";
                break;
            case 12:
                mon="十二月";
                break;
        }
        return mon;
    }

    /**
     * Produces both the map key and the date set on each PathDao, so map lookups only match when
     * both sides go through this same conversion.
     */
    private String getTimeChange(String time) {
      String times= getMonthStrs(Tool.instance().toDateDayMint(time));
        return times;
    }

    private String getMonthStrs(String str) {
        String month="";
        if(str!=null&&str.length()>=4){
            int months=Integer.parseInt(str.substring(4,6));
            // Reads month at 4-6, day at 6-8, hour at 8-10, minute at 10-12 and two-digit year at
            // 2-4, so "202403151430" becomes "14:30 15.三月24".
            month=str.substring(8,10)+":"+str.substring(10,12)+" "+str.substring(6,8)+"."+getIntMonth(months)+str.substring(2,4);
        }
        return month;
    }
    /**
     * Relies on getLeftTitle having filled GEMmap and SZmap; otherwise both series count as 0. An
     * empty list skips the loop and returns the scale-1 labels.
     */
    public String[] TouchLeftArr(List<PathDao> list) {
        String [] leftTitle=new String[]{"","","","",""};
        float min=0,max=0;
        Log.d("forTouch",System.currentTimeMillis()+"start");
        for(int i=0;i<list.size();i++){
            // Percent change from the list's first point: a first value of 10 and a current value
            // of 12 give 20.
            float value=( list.get(i).getData()- list.get(0).getData())/ list.get(0).getData()*100F;
            String time=getTimeChange(""+ list.get(i).getTime());
            list.get(i).setPercent(value);

            // A GEM entry is rebased only when both this time and the list's first time are in the
            // map. The rebuilt entry keeps the raw "value", so later iterations and repeated calls
            // still compute from raw values, and the first time's own entry becomes 0.
            if(GEMmap.get(time)!=null&&GEMmap.get(getTimeChange(""+ list.get(0).getTime()))!=null){
                HashMap<String,Object> mapGem=new HashMap<String, Object>();
                float nextValue=Tool.instance().getFloat(GEMmap.get(time).get("value"));
                float firstValue=Tool.instance().getFloat(GEMmap.get(getTimeChange(""+ list.get(0).getTime())).get("value"));
                mapGem.put("percent",(nextValue-firstValue)/firstValue*100F);
                mapGem.put("value",Tool.instance().getFloat(GEMmap.get(time).get("value")));
                GEMmap.put(time,mapGem);
            }

            if(SZmap.get(time)!=null&&SZmap.get(getTimeChange(""+ list.get(0).getTime()))!=null){
                HashMap<String,Object> mapSZ=new HashMap<String, Object>();
                float nextValue=Tool.instance().getFloat(SZmap.get(time).get("value"));
                float firstValue=Tool.instance().getFloat(SZmap.get(getTimeChange(""+ list.get(0).getTime())).get("value"));
                mapSZ.put("percent",(nextValue-firstValue)/firstValue*100F);
                mapSZ.put("value",Tool.instance().getFloat(SZmap.get(time).get("value")));
                SZmap.put(time,mapSZ);
            }
            // A series with no entry at this time counts as 0, which leaves the bounds unchanged
            // because they already start at zero.
            float gem=0;
            if(GEMmap.get(time)!=null){
                gem= Tool.instance().getFloat(GEMmap.get(time).get("percent"));
            }
            float sz=0;
            if(SZmap.get(time)!=null){
                sz=Tool.instance().getFloat(SZmap.get(time).get("percent"));
            }

            // Largest of the three percents at this time; minNew below mirrors it with the
            // smallest.
            float maxNew =(value>=gem?value:gem)>=sz ?(value>=gem?value:gem):sz;

            max=max>maxNew?max:maxNew;

            float minNew=(value<=gem?value:gem)<=sz?(value<=gem?value:gem):sz;
            min=min<minNew?min:minNew;
        }
        Log.d("forTouch",System.currentTimeMillis()+"end");
        // Unlike getLeftTitle, this passes the float bounds without truncating them first.
        leftTitle=getLeftTimeStr(leftTitle,max,min);
        Log.d("forTouch",System.currentTimeMillis()+"return");
        return leftTitle;
    }
}
