/*
 * Keeps name/value settings in the m_config table, with usercodename as the name and usercode as
 * the value, behind a static in-memory map. getAllConfig loads that map from the table on first
 * use. addConfig and deleteConfig write to both the table and the map. getConfig reads only the
 * map and returns an empty string for unknown names.
 */
package com.obdenix.brokermarkclientv2.service;

import android.content.ContentValues;
import android.util.Log;

import com.obdenix.brokermarkclientv2.db.DBHelper;
import com.obdenix.brokermarkclientv2.db.DataRow;
import com.obdenix.brokermarkclientv2.db.DataTable;

import java.util.HashMap;

public class ConfigService {
    /**
     * Stays null until the first getConfigCache call; after that, getConfig answers from memory
     * without querying the table.
     */
    private static HashMap configCache = null;
    private static HashMap getConfigCache(){
        if(configCache == null){
            configCache= getAllConfig();
        }
        return configCache;
    }

    public static void addConfig(String name, String value){
        try {
            // A name already in the cache gets an update of its usercode; an unknown name gets a
            // new row.
            if(getConfigCache().containsKey(name)){
                String _whereClause = "usercodename=?";
                String[] _whereArgs = {name};
                ContentValues _cv = new ContentValues();
                _cv.put("usercode", value);
                DBHelper.updateData("m_config", _cv, _whereClause, _whereArgs);
            }else{
                ContentValues _cv = new ContentValues();
                _cv.put("usercodename", name);
                _cv.put("usercode", value);
                DBHelper.insertData("m_config", _cv);
            }
            // The cache changes only after the database call returns without throwing; a failure
            // is logged and leaves the cache as it was.
            getConfigCache().put(name, value);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    public static void deleteConfig(String name){
        // Names missing from the cache are ignored, so no delete is issued for them.
        if(getConfigCache().containsKey(name)){
            getConfigCache().remove(name);

            String _whereClause = "usercodename=?";
            String[] _whereArgs = {name};
            DBHelper.deleteData("m_config", _whereClause, _whereArgs);
        }
    }

    public static String getConfig(String configName){
        if(getConfigCache().containsKey(configName)){
            return getConfigCache().get(configName).toString();
        }else{
            return "";
        }
    }

    public static HashMap getAllConfig() {

        DataTable _dt = DBHelper.queryData("select * from m_config", null);
        // A null or empty query result yields an empty map rather than null, so getConfigCache
        // always holds a map.
        if(_dt != null && _dt.getRows().size() > 0){
            HashMap _returnMap = new HashMap();
            String _key="", _value="";
            for(DataRow _row : _dt.getRows()){
                _key = _row.getString("usercodename");
                _value = _row.getString("usercode");
                _returnMap.put(_key, _value);
            }
            return _returnMap;
        }else{
            return new HashMap();
        }
    }
}
