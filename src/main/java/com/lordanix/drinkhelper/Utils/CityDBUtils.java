/*
 * Wraps one SQLite file, City.db, for region lookups and a short list of recently selected cities.
 * A static SQLiteOpenHelper is shared by every instance, while each instance keeps its own
 * SQLiteDatabase handle. Each query method reopens that handle when it is null or closed and
 * closes it again in its finally block, so no query leaves the database open and the queries can
 * run in any order without open(). Region data comes from CityChangeInfo, a tree linked by
 * region_code and parent_region. The helper does not create that table, so it must already exist
 * in the file; history goes to City_select_history, which the helper does create.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.lordanix.drinkhelper.Model.CityModel;
import com.lordanix.drinkhelper.Model.OutputVo.OutputAddressListVo;
import com.lordanix.drinkhelper.Model.RegionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区查询工具
 */

public class CityDBUtils {
    public static final String CATE_NAME = "NAME";
    public static final String CATE_ID = "ID";

    /**
     * Column names in CityChangeInfo. The city name, area code and region code constants are also
     * used as column keys when writing City_select_history, which has columns with the same names.
     */
    public static final String CITY_CHANGE_AREA_CODE = "area_code";
    public static final String CITY_CHANGE_PARENT_REGION = "parent_region";
    public static final String CITY_CHANGE_REGION_CODE = "region_code";
    public static final String CITY_CHANGE_NAME = "city_name";
    public static final String CITY_CHANGE_SORT_LETTER = "sort_letter";
    public static final String CITY_CHANGE_FIRST_LETTERS = "first_letters";
    public static final String CITY_CHANGE_SPELL = "name_spell";
    public static final String CITY_CHANGE_HOT = "hot";


    public static boolean filterBack = false ;
    private static final String TAG_LOG = "CityDbAdapter";
    /**
     * Created once, by the first constructor call, and reused by every later instance, so the
     * helper keeps the Context passed first.
     */
    private static DatabaseHelper DBHelper;
    /**
     * Per-instance handle; it is null until open() or the first query runs, and each query method
     * closes it again.
     */
    private SQLiteDatabase db;
    private static final String DATABASE_NAME = "City.db";
    private static final int DATABASE_VERSION = 1;
    private static final String MENU_ITEM_TABLE = "Menu_Item_Table";
    /**
     * select_time orders the rows both for choosing which one to overwrite and for display, and
     * city_id is the key used to overwrite the oldest row.
     */
    private static final String CITY_SELECT_HISTORY_CREATE =
            "create table City_select_history (city_id INTEGER PRIMARY KEY AUTOINCREMENT, city_name text not null,region_code text not null, area_code text not null, parent_code text not null, select_time TIMESTAMP not null);";
    private static final String MENU_ITEM_TABLE_CREATE =
            "create table Menu_Item_Table (menu_id text, menu_icon text not null, menu_name text not null,menu_position text not null, menu_event_id text not null);";
    private static final String CITY_SELECT_HISTORY = "City_select_history";
    /**
     * Region tree read by every lookup; each row points to its parent through parent_region, and
     * some queries keep only rows whose isshow is '1'.
     */
    private static final String CITY_CHANGE_TABLE = "CityChangeInfo";

    /**
     * Creates City.db with only the history and menu tables. An upgrade drops both tables and
     * recreates them, so any stored history is lost when DATABASE_VERSION is raised.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CITY_SELECT_HISTORY_CREATE);
            db.execSQL(MENU_ITEM_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS City_select_history");
            db.execSQL("DROP TABLE IF EXISTS Menu_Item_Table");
            onCreate(db);
        }
    }

    /**
     * Only makes sure the shared helper exists; no database is opened until open() or a query
     * method runs.
     */
    public CityDBUtils(Context ctx) {
        super();
        getInstance(ctx);
    }

    private static void getInstance(Context context) {
        if (DBHelper == null) {
            DBHelper = new DatabaseHelper(context);
        }
    }

    /**
     * Opens a writable handle, which execSQL needs, while the query methods open their own.
     * Returns this so the call can be chained after the constructor.
     */
    public CityDBUtils open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's database; because the query methods reopen through the helper, the
     * instance can still be used afterwards.
     */
    public void close() {
        DBHelper.close();
    }

    /**
     * Runs a raw statement with no bind arguments. It reopens the handle only when the handle was
     * closed, so open() must have set db at least once; otherwise db.isOpen() throws a
     * NullPointerException.
     */
    public void execSQL(String sql){
        if (!db.isOpen())
        {
            db = DBHelper.getWritableDatabase();
        }
        db.execSQL(sql);
    }

    /**
     * 查询所有显示的一级城市列表信息
     */

    public List<CityModel> getAllCities(){
        // Returns every shown level-'1' row under any parent, reading columns by name and
        // upper-casing sort_letter so the index letters come out in upper case.
        List<CityModel> list=new ArrayList<CityModel>();
        if (db == null || !db.isOpen())
        {
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr="select region_code,city_name,parent_region,area_code,sort_letter,first_letters,name_spell,hot from "
                +
                CITY_CHANGE_TABLE
                + " where level = " + "'1'" +" and isshow = '1'";
        Cursor cur = db.rawQuery(sqlStr, null);
        try {
            while (cur.moveToNext()){
                CityModel cityModel =new CityModel();
                // Each column is trimmed, so a null column makes trim() throw. The catch logs it,
                // and the list returned holds only the rows read before that one.
                String regionCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
                String parentRegion=cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
                String areaCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
                String sortLetter=cur.getString(cur.getColumnIndex(CITY_CHANGE_SORT_LETTER)).trim();
                String firstLetters =cur.getString(cur.getColumnIndex(CITY_CHANGE_FIRST_LETTERS)).trim();
                String nameSpell =cur.getString(cur.getColumnIndex(CITY_CHANGE_SPELL)).trim();
                String hotStr =cur.getString(cur.getColumnIndex(CITY_CHANGE_HOT)).trim();
                cityModel.setRegionCode(regionCode);
                cityModel.setName(cityName);
                cityModel.setParentRegionCode(parentRegion);
                cityModel.setAreaCode(areaCode);
                cityModel.setSortLetters(sortLetter.toUpperCase());
                cityModel.setFirstLetters(firstLetters);
                cityModel.setSmallStr(nameSpell);
                cityModel.setHotStr(hotStr);
                list.add(cityModel);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getAllCities",e);
        }finally {
            cur.close();
            // Closing here means the next call on this instance reopens the handle through the
            // helper.
            db.close();
        }
        return list;
    }

    /**
     * 根据parentCode查询该区域内的热门城市
     */
    public List<CityModel> getHotCities(String parentRegionCode){
        // Hot cities under one parent: only rows whose hot and isshow are both '1'. String.valueOf
        // binds a null argument as the text "null" rather than as SQL NULL.
        List<CityModel> list=new ArrayList<CityModel>();
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr="select city_name,area_code,parent_region,region_code from "+ CITY_CHANGE_TABLE +" where parent_region = ? and hot = '1' and isshow = '1'" ;
        Cursor cur = db.rawQuery(sqlStr, new String[]{String.valueOf(parentRegionCode)});
        try {
            while (cur.moveToNext()) {
                CityModel model=new CityModel();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
                String areaCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
                String parentCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
                String regionCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                model.setName(cityName);
                model.setAreaCode(areaCode);
                model.setParentRegionCode(parentCode);
                model.setRegionCode(regionCode);
                list.add(model);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getHotCities",e);
        }finally {
            cur.close();
            db.close();
        }
        return list;
    }

    /**
     * 根据cityName 得到 父级地区Code
     */
    public CityModel getParentRegionCode(String cityName) {
        // Stays null when no shown row has this name; if several rows match, the loop keeps
        // replacing it, so the last row read wins.
        CityModel cityModel = null;
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr = "select " + CITY_CHANGE_REGION_CODE + "," + CITY_CHANGE_PARENT_REGION + "," +
                CITY_CHANGE_AREA_CODE + "," + CITY_CHANGE_SORT_LETTER + "," + CITY_CHANGE_FIRST_LETTERS + ",name_spell" +
                ",locate_area from  CityChangeInfo where city_name = ?" +" and isshow = '1'";
        Cursor cur = db.rawQuery(sqlStr, new String[]{String.valueOf(cityName)});
        try {
            while (cur.moveToNext()) {
                cityModel = new CityModel();
                String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
                String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
                String sortLetter = cur.getString(cur.getColumnIndex(CITY_CHANGE_SORT_LETTER)).trim();
                String firstLetters = cur.getString(cur.getColumnIndex(CITY_CHANGE_FIRST_LETTERS)).trim();
                String nameSpell = cur.getString(cur.getColumnIndex(CITY_CHANGE_SPELL)).trim();
                cityModel.setRegionCode(regionCode);
                // The name is taken from the argument, not the row, since the row was matched on
                // that exact name.
                cityModel.setName(cityName);
                cityModel.setParentRegionCode(parentRegion);
                cityModel.setAreaCode(areaCode);
                cityModel.setSortLetters(sortLetter);
                cityModel.setFirstLetters(firstLetters);
                cityModel.setSmallStr(nameSpell);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getParentRegionCode",e);
        } finally {
            cur.close();
            db.close();
        }
        return cityModel;
    }

    /**
     * 根据区域code 得到父级地区信息
     */
    public  String getParentInfo(String code){
        // Returns locate_area for the row with this region_code, or an empty string when there is
        // none. Unlike the list queries, it does not filter on isshow, and the last matching row
        // wins.
        String result ="";
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr = "select locate_area from " +CITY_CHANGE_TABLE+ " where " + CITY_CHANGE_REGION_CODE+ " = ?";
        Cursor cur = db.rawQuery(sqlStr, new String[]{String.valueOf(code)});
        try {
            while (cur.moveToNext()){
                result = cur.getString(cur.getColumnIndex("locate_area")).trim();
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getParentRegionCode",e);
        } finally {
            cur.close();
            db.close();
        }
        return result;
    }

    public  String getCityRegionCode(String city){
        // Returns region_code for an exact city_name match, or an empty string when none is found.
        // The cursor is created inside the try, so a failing query is logged and the empty string
        // is still returned.
        String resultStr = "";
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr = "select region_code from " +CITY_CHANGE_TABLE+ " where " + CITY_CHANGE_NAME+ " = ?";
        Cursor cur = null;
        try {
            cur = db.rawQuery(sqlStr, new String[]{String.valueOf(city)});
            while (cur.moveToNext()){
                resultStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getCityCode",e);
        } finally {
            if (cur != null){
                cur.close();
            }
            db.close();
        }
        return resultStr;
    }

    /**
     * 根据city 查询出 area_code 地区码值
     */
    public  String getCityCode(String area){
        // The lookup matches the argument against city_name and returns that row's area_code, or
        // an empty string when nothing matches.
        String resultStr="";
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr = "select area_code from " +CITY_CHANGE_TABLE+ " where " + CITY_CHANGE_NAME+ " = ?";
        Cursor cur = db.rawQuery(sqlStr, new String[]{String.valueOf(area)});
        try {
            while (cur.moveToNext()){
                resultStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getCityCode",e);
        } finally {
            cur.close();
            db.close();
        }
        return resultStr;
    }

    /**
     * 更新最近访问城市记录  插入
     */

    public void updataCitySelectHistory(String cityName,String areaCode,String parentCode,String regionCode){
        // Keeps at most seven history rows, one per city name. Example with rows A to G: selecting
        // C refreshes C's time and codes; selecting H overwrites whichever of A to G has the
        // smallest select_time; with only six rows, H is inserted and the count becomes seven.
        ContentValues cv;
        if (db == null || !db.isOpen()){
            db = DBHelper.getWritableDatabase();
        }
        // All stored names are read first so that one pass serves both the size check and the
        // membership test.
        String sqlStr1 = "select city_name from City_select_history";
        Cursor cur = db.rawQuery(sqlStr1, null);
        try {
            List<String> cityList =new ArrayList<String>();
            while (cur.moveToNext()) {
                // Names are read untrimmed and compared exactly with cityName, so a stored name
                // with extra spaces counts as a different city.
                String name=cur.getString(cur.getColumnIndex("city_name"));
                cityList.add(name);
            }
            // The full case overwrites a row instead of deleting and inserting one, so the row
            // count stays where it was.
            if (cityList.size()>=7&!cityList.contains(cityName)){
                // 记录已满: 覆盖最早的一条
                String sqlStr2 = "select city_id,city_name from City_select_history order by "+ "select_time Asc limit 0,1";
                // limit 0,1 returns at most the one row with the earliest select_time, judged by
                // comparing the stored select_time values.
                Cursor cur2 = db.rawQuery(sqlStr2, null);
                String idStr = "";
                try {
                     while (cur2.moveToNext()) {
                        idStr = String.valueOf(cur2.getInt(cur2.getColumnIndex("city_id")));
                     }
                    // idStr stays empty only if that query returned no row, and then nothing is
                    // written.
                    if (!TextUtils.isEmpty(idStr)){
                        cv = new ContentValues();
                        cv.put(CITY_CHANGE_NAME, cityName);
                        cv.put("select_time", TimeUtils.getTimeString());
                        cv.put(CITY_CHANGE_AREA_CODE,areaCode);
                        cv.put("parent_code",parentCode);
                        cv.put(CITY_CHANGE_REGION_CODE,regionCode);
                        String[] args = { String.valueOf(idStr)};
                        // Every column of the oldest row is replaced, so that row becomes the new
                        // city's entry with the current time.
                        db.update(CITY_SELECT_HISTORY, cv, "city_id=?", args);
                    }
                } catch (Exception e) {
                    Log.e("CityDBAdapter", "updataCitySelectHistory",e);
                } finally {
                    cur2.close();
                }
            }else{
                // A repeated selection updates the existing row by name, which moves it to the top
                // of getSelectHistory's newest-first order.
                if (cityList.contains(cityName)){
                    cv = new ContentValues();
                    cv.put(CITY_CHANGE_NAME, cityName);
                    cv.put("select_time", TimeUtils.getTimeString());
                    cv.put(CITY_CHANGE_AREA_CODE,areaCode);
                    cv.put("parent_code",parentCode);
                    cv.put(CITY_CHANGE_REGION_CODE,regionCode);
                    String[] args = { String.valueOf(cityName)};
                    db.update(CITY_SELECT_HISTORY, cv, "city_name=?", args);
                }else{
                    cv = new ContentValues();
                    cv.put(CITY_CHANGE_NAME, cityName);
                    cv.put("select_time", TimeUtils.getTimeString());
                    cv.put(CITY_CHANGE_AREA_CODE,areaCode);
                    cv.put("parent_code",parentCode);
                    cv.put(CITY_CHANGE_REGION_CODE,regionCode);
                    // A new name with fewer than seven rows is appended, and AUTOINCREMENT assigns
                    // its city_id.
                    db.insert(CITY_SELECT_HISTORY, null, cv);
                }
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "updataCitySelectHistory",e);
        } finally {
            cur.close();
            db.close();
        }
    }

    /**
     * 获取曾经访问过的地址列表查看城市
     */
    public List<CityModel> getSelectHistory(){
        // Newest selections first, by select_time. Values are not trimmed, so null columns pass
        // through here instead of throwing.
        List<CityModel> list=new ArrayList<CityModel>();
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr="select city_name ,area_code ,region_code, parent_code from "+CITY_SELECT_HISTORY+" order by select_time desc" ;
        Cursor cur = db.rawQuery(sqlStr, null);
        try {
            while (cur.moveToNext()) {
                CityModel model=new CityModel();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME));
                String areaCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE));
                String parentCode=cur.getString(cur.getColumnIndex("parent_code"));
                String regionCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE));
                model.setName(cityName);
                model.setAreaCode(areaCode);
                model.setRegionCode(regionCode);
                model.setParentRegionCode(parentCode);
                list.add(model);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getSelectHistory",e);
        } finally {
            cur.close();
            db.close();
        }
        return list;
    }

    /**
     * 根据父级地区Code  查询下一级地区(mode为1时去掉code最小的第一项)
     *
     */
    public List<CityModel> getAreaFromCity(String regionCode,int mode) {
        // Direct children of regionCode, sorted by region_code ascending, with no isshow filter.
        List<CityModel> list=new ArrayList<CityModel>();
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr="select region_code,city_name,parent_region,area_code from " +
                CITY_CHANGE_TABLE+
                " where parent_region = ?"+
                " order by region_code asc";
        Cursor cur = db.rawQuery(sqlStr, new String[]{String.valueOf(regionCode)});
        try {
            while (cur.moveToNext()){
                CityModel cityModel =new CityModel();
                String regionCodeStr=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
                String parentRegion=cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
                String areaCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
                cityModel.setRegionCode(regionCodeStr);
                cityModel.setName(cityName);
                cityModel.setParentRegionCode(parentRegion);
                cityModel.setAreaCode(areaCode);
                list.add(cityModel);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getAreaFromCity",e);
        } finally {
            cur.close();
            db.close();
        }
        // Example: children 100, 101 and 102 give 101 and 102 in mode 1. The isEmpty check keeps
        // an empty result from throwing on remove(0), and the removal runs after the cursor and
        // handle are closed.
        if (mode == 1 && !list.isEmpty()){
            list.remove(0);
        }
        return list;
    }

    /**
     * 获取所有的省
     */
    public List<CityModel> getAllProvince() {
        // Provinces are the shown rows whose parent_region is '0', so '0' acts as the root of the
        // region tree; only the code and name are filled in.
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        List<CityModel> list=new ArrayList<CityModel>();
        String sqlStr="select region_code,city_name from " +
                CITY_CHANGE_TABLE+
                " where parent_region = '0' and isshow = '1'" ;
        Cursor cur = db.rawQuery(sqlStr, null);
        try {
            while (cur.moveToNext()){
                CityModel cityModel =new CityModel();
                String regionCodeStr=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
                cityModel.setRegionCode(regionCodeStr);
                cityModel.setName(cityName);
                list.add(cityModel);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getAreaFromCity",e);
        } finally {
            cur.close();
            db.close();
        }
        return list;
    }

    /**
     * Same columns and conversions as the no-argument getAllCities, narrowed to shown level-'1'
     * rows under one parent.
     */
    public  List<CityModel> getAllCities(String parentCode){
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        List<CityModel> list=new ArrayList<CityModel>();
        String sqlStr="select region_code,city_name,parent_region,area_code,sort_letter,first_letters,name_spell,hot from "+CITY_CHANGE_TABLE+
                " where parent_region = ?"+" and isshow ='1'"+" and level = '1'" ;
        Cursor cur = db.rawQuery(sqlStr, new String[]{String.valueOf(parentCode)});
        try {
            while (cur.moveToNext()){
                CityModel cityModel =new CityModel();
                String regionCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
                String parentRegion=cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
                String areaCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
                String sortLetter=cur.getString(cur.getColumnIndex(CITY_CHANGE_SORT_LETTER)).trim();
                String firstLetters =cur.getString(cur.getColumnIndex(CITY_CHANGE_FIRST_LETTERS)).trim();
                String nameSpell =cur.getString(cur.getColumnIndex(CITY_CHANGE_SPELL)).trim();
                String hotStr =cur.getString(cur.getColumnIndex(CITY_CHANGE_HOT)).trim();
                cityModel.setRegionCode(regionCode);
                cityModel.setName(cityName);
                cityModel.setParentRegionCode(parentRegion);
                cityModel.setAreaCode(areaCode);
                cityModel.setSortLetters(sortLetter.toUpperCase());
                cityModel.setFirstLetters(firstLetters);
                cityModel.setSmallStr(nameSpell);
                cityModel.setHotStr(hotStr);
                list.add(cityModel);
            }
        } catch (Exception e) {
            Log.e("CityDBAdapter", "getAreaFromCity",e);
        } finally {
            cur.close();
            db.close();
        }
        return list;
    }

    /**
     * Resolves a code into up to three named levels by following parent links with getRegionList.
     * Example: code D under C under P gives country D, city C and province P. If D has no row, or
     * D's parent C has none, the result is null.
     */
    public OutputAddressListVo getOutputAddressListVo(String code){
        OutputAddressListVo oalv=new OutputAddressListVo();
        oalv.setCountryId(code);
        // getRegionList reuses this handle and closes it in its finally block; each later lookup
        // reopens it.
        if (db == null || !db.isOpen()) {
            db = DBHelper.getReadableDatabase();
        }
        List<RegionModel> regionModel1s = getRegionList(code);
        if (regionModel1s==null || regionModel1s.size()==0)
            return null;
        RegionModel regionModel1 = regionModel1s.get(0);
        if (regionModel1==null) return null;
        oalv.setCountryName(regionModel1.getRegionName());
        oalv.setCityId(regionModel1.getParentRegionCode());
        List<RegionModel> parentModel2s = getRegionList(regionModel1.getParentRegionCode());
        if (parentModel2s==null || parentModel2s.size()==0)
            return null;
        RegionModel regionModel2 =parentModel2s.get(0);
        if (regionModel2==null) return null;
        oalv.setCityName(regionModel2.getRegionName());
        oalv.setProvinceId(regionModel2.getParentRegionCode());
        List<RegionModel> parentModel3s = getRegionList(regionModel2.getParentRegionCode());
        // Example: C under P, where P's parent has no row, gives provinceId P, province name P,
        // city C and empty country fields.
        if (parentModel3s==null || parentModel3s.size()==0 || parentModel3s.get(0)==null) {
            // 只有两级: 上一级作省, 当前作市
            oalv.setProvinceName(regionModel2.getRegionName());
            oalv.setProvinceId(regionModel1.getParentRegionCode());
            oalv.setCityName(regionModel1.getRegionName());
            oalv.setCityId(code);
            oalv.setCountryName("");
            oalv.setCountryId("");
            return oalv;
        }
        // In the three-level case, provinceId was already set from regionModel2's parent, so only
        // the name is left to fill in.
        oalv.setProvinceName(parentModel3s.get(0).getRegionName());
        return oalv;
    }

    /**
     * 根据父级地区Code  查询下一级地区code
     *
     */
    public List<RegionModel> getNextRegionList(String code) {
        // The placeholder with an empty code sits at index 0, so real regions start at index 1. An
        // empty or null code returns the placeholder alone without touching the database.
        List<RegionModel> regions = new ArrayList<RegionModel>();
        if (TextUtils.isEmpty(code)){
            // 空code认为顶级, 只传出一个item: 请选择
            RegionModel rm = new RegionModel();
            rm.setRegionCode("");
            rm.setRegionName("请选择");
            regions.add(0, rm);
            return regions;
        }

        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr="SELECT region_code, city_name FROM "+CITY_CHANGE_TABLE+" WHERE "+CITY_CHANGE_PARENT_REGION+" = ?";
        // code is bound as given; the isEmpty check above has already ruled out null.
        Cursor cur = db.rawQuery(sqlStr, new String[]{code});
        try {
            while (cur.moveToNext()){
                RegionModel regionModel =new RegionModel();
                String regionCode=cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String cityName=cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
                regionModel.setRegionCode(regionCode);
                regionModel.setRegionName(cityName);
                regions.add(regionModel);
            }
            // 添加一个空item: 请选择
            RegionModel rm = new RegionModel();
            rm.setRegionCode("");
            rm.setRegionName("请选择");
            // Added after the loop, so if reading a row throws, the catch skips this step and the
            // list comes back without the placeholder.
            regions.add(0, rm);

        } catch (Exception e) {
            Log.e(TAG_LOG, "getNextRegionList()",e);
        } finally {
            cur.close();
            db.close();
        }
        return regions;
    }

    /**
     * Rows whose own region_code equals code; the callers in this class use only the first
     * element. level is read untrimmed, so it can be null.
     */
    public List<RegionModel> getRegionList(String code) {
        List<RegionModel> regions = new ArrayList<RegionModel>();

        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String sqlStr = "SELECT parent_region, region_code, city_name,level FROM "+CITY_CHANGE_TABLE+" WHERE "+CITY_CHANGE_REGION_CODE+" = ?";
        // The query is opened outside the try, so a failure in rawQuery reaches the caller instead
        // of being logged.
        Cursor cur = db.rawQuery(sqlStr, new String[]{code});
        try {
            while (cur.moveToNext()){
                RegionModel regionModel =new RegionModel();
                String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
                String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
                String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();

                regionModel.setParentRegionCode(parentRegion);
                regionModel.setRegionCode(regionCode);
                regionModel.setRegionName(cityName);
                regionModel.setLevel(cur.getString(cur.getColumnIndex("level")));
                regions.add(regionModel);
            }
        } catch (Exception e) {
            Log.e(TAG_LOG, "getRegionList()",e);

        } finally {
            cur.close();
            db.close();
        }
        return regions;
    }

    // 用于根据code取城市名称
    public String getNameFromCode(String code) {
        // Builds a display name from the code's row and its parent's row. Example: X under Y
        // returns "Y X"; a row named 全城 under Y returns just "Y"; with no parent row it returns
        // "X"; with no row for the code it returns null.
        if (db == null || !db.isOpen()){
            db = DBHelper.getReadableDatabase();
        }
        String ret = null;
        List<RegionModel> rms = getRegionList(code);
        if (rms != null && rms.size() != 0) {
            RegionModel rm = rms.get(0);
            if (rm != null) {
                // 得到父级地区
                List<RegionModel> prms = getRegionList(rm.getParentRegionCode());
                if (prms != null && prms.size() != 0) {
                    RegionModel prm = prms.get(0);
                    if (prm != null) {
                        // parentRegionName is set only here, on the model fetched above, which is
                        // not returned.
                        rm.setParentRegionName(prm.getRegionName());
                        if ("全城".equals(rm.getRegionName())) {
                            ret = rm.getParentRegionName();
                        } else {
                            ret = rm.getParentRegionName() + " " + rm.getRegionName();
                        }
                    } else {
                        ret = rm.getRegionName();
                    }
                } else {
                    // Reached when the parent code has no row of its own, as for top-level
                    // entries; the name is returned alone.
                    ret = rm.getRegionName();
                }
            }
        }
        return ret;
    }
}
