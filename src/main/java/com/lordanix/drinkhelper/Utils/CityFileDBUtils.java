/*
 * Reads a region hierarchy from the SQLite file City.db under Constants.basePath and keeps a city
 * selection history. Each public query first reopens the shared database field when it is null or
 * closed. It then runs one query, maps the rows into CityModel or RegionModel, and closes both the
 * cursor and the database in its finally block. So every call stands on its own, and
 * getCityCodeInCity, getAddressVo and getRegionName2 reopen the database between the lookups they
 * chain. When the file is missing, a SQLiteOpenHelper supplies a database that holds only the
 * history and menu tables. Errors raised while reading rows are logged, and the method returns
 * what it had gathered.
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
import com.lordanix.drinkhelper.Constants.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances share one static DatabaseHelper, but each instance holds its own database handle. The
 * handle is closed after every query, so an instance can be reused only because each method
 * reopens it first.
 */
public class CityFileDBUtils
{
	// 地区代号
	public static final String regionCode = "region_code";
	// 地区名称
	public static final String cityName = "city_name";
	// 上级地区代号
	public static final String parentRegion = "parent_region";
	// 地区对应区号
	public static final String areaCode = "area_code";
	// 首字母排序
	public static final String sortLetter = "sort_letter";
	// 首字母
	public static final String firstLetters = "first_letters";
	// 全拼
	public static final String nameSpell = "name_spell";
	// 热门标签(1为热门)
	public static final String hot = "hot";

	private static final String TAG = "CityFileDBUtils";
	private final int maxRecords = 400000;
	/**
	 * openDatabase sets this to the caller tag when it takes the helper path, and to the empty
	 * string when the file exists.
	 */
	private String callerMethod = "";
	private static final String cityChangeInfoTable = "CityChangeInfo"; // 保存地区信息
	private static final String selectHistoryTable = "City_select_history"; // 地区选择历史数据
	private static final String menuItemTable = "Menu_Item_Table"; // 菜单表

	// 此版本用于数据库的创建
	private static final int dbVersion = 1;
	/**
	 * city_id is the autoincrement key that updateSelectHistory uses to overwrite the oldest row.
	 * Every other column is NOT NULL, so each insert or update must supply all four codes plus
	 * select_time.
	 */
	private static final String createSelectHistorySql = "create table "
			+ selectHistoryTable
			+ " (city_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ cityName
			+ " text not null,"
			+ regionCode
			+ " text not null, "
			+ areaCode
			+ " text not null, "
			+ "parent_code text not null, select_time TIMESTAMP not null);";
	/**
	 * menu_id has no key or NOT NULL constraint, so the table itself does not reject duplicate
	 * ids.
	 */
	private static final String createMenuItemSql = "create table "
			+ menuItemTable
			+ " (menu_id text, menu_icon text not null, menu_name text not null,menu_position text not null, menu_event_id text not null);";

	private Context context = null;
	/**
	 * Reassigned by open, openDatabase, openWritableDatabase and the reopen check at the top of
	 * each query, and closed by close.
	 */
	private SQLiteDatabase database;
	/**
	 * Static, so it is built once per process with the Context of the first instance that finds
	 * the file missing, and later instances reuse it.
	 */
	private static DatabaseHelper dbHelper;

	/**
	 * Opens the database at once; the first query method called closes it again.
	 */
	public CityFileDBUtils(Context ctx)
	{
		this.context = ctx;
		open();
	}

	public void open()
	{
		// The empty caller tag marks an open that did not come from a query method.
		database = openDatabase(Constants.basePath + "/City.db", "");
	}

	private SQLiteDatabase openDatabase(String dbfile, String caller)
	{
		SQLiteDatabase database = null;
		try
		{
			// When the file is missing, the helper's City.db is used instead. openWritableDatabase
			// assigns this.database as a side effect, and that same handle is returned so the
			// caller's assignment keeps it.
			if (!(new File(dbfile).exists()))
			{
				if (dbHelper == null)
				{
					dbHelper = new DatabaseHelper(context);
				}
				openWritableDatabase();
				callerMethod = caller;
				database = this.database;
			} else
			{
				callerMethod = "";
				// openOrCreateDatabase opens the file directly, bypassing SQLiteOpenHelper, so no
				// onCreate or onUpgrade runs on it.
				database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			}
		} catch (Exception e)
		{
			// Any failure is logged and null is returned, and callers store that null in their
			// database field.
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return database;
	}

	public void close()
	{
		// The null check covers a failed open, where openDatabase returned null.
		if (database != null)
		{
			database.close();
		}
	}

	/**
	 * Requires dbHelper to be set, which openDatabase does first. getWritableDatabase may create
	 * the database and run onCreate or onUpgrade.
	 */
	public void openWritableDatabase() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			// A bare file name makes SQLiteOpenHelper place the database in the app's own database
			// directory, not under Constants.basePath. With dbVersion 1, a later version change
			// would run onUpgrade, which drops both tables and loses the stored history.
			super(context, "City.db", null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(createSelectHistorySql);
			db.execSQL(createMenuItemSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + selectHistoryTable);
			db.execSQL("DROP TABLE IF EXISTS " + menuItemTable);
			onCreate(db);
		}

	}

	public void execSql(String sql)
	{
		// Only the closed state is checked here, and a method name from the current stack trace
		// becomes the caller tag. The statement runs as given, and the handle stays open
		// afterwards.
		if (!database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		database.execSQL(sql);
	}

	/*********************************** 地区选择方法 ***************************************/

	/**
	 * 获取所有城市(Level=1)
	 * 
	 * @return
	 */
	public List<CityModel> getAllCities()
	{
		List<CityModel> allCities = new ArrayList<CityModel>();
		// Reopens the database when an earlier call has closed it; the same guard starts every
		// query below.
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}

		String tableName = "CityChangeInfo";
		StringBuilder builder = new StringBuilder();
		builder.append("select region_code,city_name,parent_region,area_code,sort_letter,first_letters,name_spell,hot from");
		builder.append(" ");
		builder.append(tableName);
		// level and isshow are compared with the text '1', so hidden rows and rows at other levels
		// are left out.
		builder.append(" where level = '1' and isshow = '1'");

		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, null);
		try
		{
			while (cursor.moveToNext())
			{
				CityModel model = new CityModel();
				// trim on a NULL column throws, and the catch below then ends the loop early; the
				// list keeps only the rows mapped before the failing one.
				String region_code = cursor.getString(
						cursor.getColumnIndex(regionCode)).trim();
				String city_name = cursor.getString(
						cursor.getColumnIndex(cityName)).trim();
				String parent_region = cursor.getString(
						cursor.getColumnIndex(parentRegion)).trim();
				String area_code = cursor.getString(
						cursor.getColumnIndex(areaCode)).trim();
				String sort_letter = cursor.getString(
						cursor.getColumnIndex(sortLetter)).trim();
				String first_letters = cursor.getString(
						cursor.getColumnIndex(firstLetters)).trim();
				String name_spell = cursor.getString(
						cursor.getColumnIndex(nameSpell)).trim();
				String hot_str = cursor.getString(cursor.getColumnIndex(hot))
						.trim();
				model.setRegionCode(region_code);
				model.setName(city_name);
				model.setParentRegionCode(parent_region);
				model.setAreaCode(area_code);
				// Sort letters are upper-cased here and in getCitiesByParent, but not in
				// getCityByName.
				model.setSortLetters(sort_letter.toUpperCase());
				model.setFirstLetters(first_letters);
				model.setSmallStr(name_spell);
				model.setHotStr(hot_str);

				allCities.add(model);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getAllCities ： " + e);
		} finally
		{
			cursor.close();
			// Closing the database here means the next call has to reopen it.
			close();
		}
		return allCities;
	}

	/**
	 * 获取热门城市
	 * 
	 * @return
	 */
	public List<CityModel> getHotCities(String parent_region)
	{
		List<CityModel> nowEnable_citys = new ArrayList<CityModel>();
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select city_name,area_code,parent_region,region_code from CityChangeInfo where parent_region = ?");
		builder.append(" and hot = '1' and isshow = '1'");
		String sqlStr = builder.toString();
		// String.valueOf on a null argument gives the four-letter text null, which is bound as a
		// string rather than as SQL NULL.
		Cursor cursor = database.rawQuery(sqlStr, new String[]
		{ String.valueOf(parent_region) });
		try
		{
			while (cursor.moveToNext())
			{
				CityModel model = new CityModel();
				String city_name = cursor.getString(
						cursor.getColumnIndex(cityName)).trim();
				String area_code = cursor.getString(
						cursor.getColumnIndex(areaCode)).trim();
				String parentRegionCode = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.parentRegion))
						.trim();
				String region_code = cursor.getString(
						cursor.getColumnIndex(regionCode)).trim();
				model.setName(city_name);
				model.setAreaCode(area_code);
				model.setParentRegionCode(parentRegionCode);
				model.setRegionCode(region_code);
				nowEnable_citys.add(model);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getHotCities", e);
		} finally
		{
			cursor.close();
			close();
		}
		return nowEnable_citys;
	}

	public CityModel getCityByName(String mCityName)
	{
		CityModel model = null;
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select region_code,parent_region,area_code,sort_letter,first_letters,name_spell,locate_area from ");
		builder.append(" CityChangeInfo where ");
		builder.append(CityFileDBUtils.cityName);
		builder.append(" = ?");
		builder.append(" and isshow = '1'");
		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, new String[]
		{ String.valueOf(mCityName) });
		try
		{
			// Each matching row replaces model, so with duplicate names the last row returned
			// wins. null is returned when nothing matches.
			while (cursor.moveToNext())
			{
				model = new CityModel();
				String region_code = cursor.getString(
						cursor.getColumnIndex(regionCode)).trim();
				String parent_region = cursor.getString(
						cursor.getColumnIndex(parentRegion)).trim();
				String area_code = cursor.getString(
						cursor.getColumnIndex(areaCode)).trim();
				String sort_letter = cursor.getString(
						cursor.getColumnIndex(sortLetter)).trim();
				String first_letters = cursor.getString(
						cursor.getColumnIndex(firstLetters)).trim();
				String name_spell = cursor.getString(
						cursor.getColumnIndex(nameSpell)).trim();

				model.setRegionCode(region_code);
				// The name comes from the argument rather than from the row; hot is neither
				// selected nor set on this path.
				model.setName(mCityName);
				model.setParentRegionCode(parent_region);
				model.setAreaCode(area_code);
				model.setSortLetters(sort_letter);
				model.setFirstLetters(first_letters);
				model.setSmallStr(name_spell);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getParentRegionCode", e);
		} finally
		{
			cursor.close();
			close();
		}
		return model;

	}

	/**
	 * 获取regionCode对应的locate_area
	 */
	public String getLocateArea(String mRegionCode)
	{
		String locate_area = "";
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		// This query has no isshow filter, so hidden regions also resolve here.
		builder.append("select locate_area from ");
		builder.append(cityChangeInfoTable);
		builder.append(" where ");
		builder.append(regionCode);
		builder.append(" = ?");
		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, new String[]
		{ String.valueOf(mRegionCode) });
		try
		{
			// The last matching row wins; an unknown code leaves the empty-string default.
			while (cursor.moveToNext())
			{
				locate_area = cursor.getString(
						cursor.getColumnIndex("locate_area"))
						.trim();
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getParentRegionCode", e);
		} finally
		{
			cursor.close();
			close();
		}
		return locate_area;
	}

	/**
	 * 获取cityName对应的region_code
	 */
	public String getCityCode(String cityName)
	{
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select region_code from ");
		builder.append(cityChangeInfoTable);
		builder.append(" where ");
		builder.append(CityFileDBUtils.cityName);
		builder.append(" = ?");
		String sqlStr = builder.toString();
		Cursor cursor = null;
		String mCityRegionCode = "";
		try
		{
			// The query runs inside the try here, so a failing query is logged and the empty
			// string is returned instead of an exception.
			cursor = database.rawQuery(sqlStr, new String[]
			{ String.valueOf(cityName) });
			while (cursor.moveToNext())
			{
				mCityRegionCode = cursor.getString(
						cursor.getColumnIndex(regionCode)).trim();
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getCityCode", e);
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			close();
		}
		return mCityRegionCode;
	}

	/**
	 * 获取上级地区parentName下名称包含cityName的地区的region_code
	 */
	public String getCityCodeInCity(String parentName, String cityName)
	{
		// getCityCode closes the database on its way out, which is why the reopen check below is
		// needed.
		String parentCode = getCityCode(parentName);
		// An empty cityName returns the parent's own code, or the empty string when the parent
		// name is unknown.
		if (CommonUtils.isEmpty(cityName))
		{
			return parentCode;
		}
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select region_code from ");
		builder.append(cityChangeInfoTable);
		builder.append(" where parent_region = ?");
		builder.append(" and ");
		builder.append(CityFileDBUtils.cityName);
		builder.append(" like ?");
		String sqlStr = builder.toString();
		Cursor cursor = null;
		String mCityRegionCode = "";
		try
		{
			// The name is wrapped as a substring pattern, so any % or _ inside it also acts as a
			// wildcard. Example: parent code C with name East matches every name containing East
			// under C, and the last such row wins.
			cursor = database.rawQuery(sqlStr, new String[]
			{ parentCode, "%" + cityName + "%" });
			while (cursor.moveToNext())
			{
				mCityRegionCode = cursor.getString(
						cursor.getColumnIndex(regionCode)).trim();
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getCityCode", e);
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			close();
		}
		// When nothing under the parent matches, the result is the empty string, not the parent
		// code.
		return mCityRegionCode;
	}

	/**
	 * 根据cityName获取AreaCode
	 * 
	 * @param cityName
	 * @return
	 */
	public String getAreaCode(String cityName)
	{
		String mAreaCode = "";
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select area_code from ");
		builder.append(cityChangeInfoTable);
		builder.append(" where ");
		builder.append(CityFileDBUtils.cityName);
		builder.append(" = ?");
		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, new String[]
		{ String.valueOf(cityName) });
		try
		{
			// The last matching row wins, and hidden regions are not filtered out.
			while (cursor.moveToNext())
			{
				mAreaCode = cursor.getString(cursor.getColumnIndex(areaCode))
						.trim();
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getCityCode", e);
		} finally
		{
			cursor.close();
			close();
		}
		return mAreaCode;
	}

	/**
	 * 选择城市时更新历史数据库
	 * 
	 * @param cityName
	 * @param areaCode
	 * @param parentRegionCode
	 * @param regionCode
	 */
	public void updateSelectHistory(String cityName, String areaCode,
			String parentRegionCode, String regionCode)
	{
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select ");
		builder.append(CityFileDBUtils.cityName);
		builder.append(" from ");
		builder.append(selectHistoryTable);
		String table = builder.toString();
		// Every stored name is read to choose among three cases: replace the oldest row, refresh
		// an existing entry, or insert a new one.
		Cursor cursor = database.rawQuery(table, null);
		try
		{
			List<String> cityNames = new ArrayList<String>();
			while (cursor.moveToNext())
			{
				cityNames.add(cursor.getString(cursor
						.getColumnIndex(CityFileDBUtils.cityName)));
			}
			// At seven or more stored names, a new name reuses the oldest row instead of growing
			// the table. Example: with 7 stored and a new city, the row with the smallest
			// select_time takes the new city and the count stays 7. Below seven, new names are
			// inserted, so growth stops at seven.
			if (cityNames.size() >= 7 && cityNames.contains(cityName) == false)
			{
				StringBuilder builder2 = new StringBuilder();
				builder2.append("select city_id,");
				builder2.append(CityFileDBUtils.cityName);
				builder2.append(" from ");
				builder2.append(selectHistoryTable);
				// limit 0,1 takes a single row: the one with the smallest select_time in SQLite's
				// ordering of the stored values.
				builder2.append(" order by select_time Asc limit 0,1");
				String oldSql = builder2.toString();
				Cursor oldCursor = database.rawQuery(oldSql, null);
				String oldSelect_id = "";
				try
				{
					while (oldCursor.moveToNext())
					{
						int cityId = oldCursor.getInt(oldCursor
								.getColumnIndex("city_id"));
						oldSelect_id = String.valueOf(cityId);
					}
					// A city_id is found whenever the table has rows, and it has at least seven
					// here.
					if (!TextUtils.isEmpty(oldSelect_id))
					{
						ContentValues cv = new ContentValues();
						cv.put(CityFileDBUtils.cityName, cityName);
						cv.put("select_time", TimeUtils.getTimeString());
						cv.put(CityFileDBUtils.areaCode, areaCode);
						cv.put("parent_code", parentRegionCode);
						cv.put(CityFileDBUtils.regionCode, regionCode);
						String whereClause = "city_id=?";
						String[] whereArgs = new String[]
						{ String.valueOf(oldSelect_id) };
						database.update(selectHistoryTable, cv, whereClause,
								whereArgs);
					}
				} catch (Exception e)
				{
					LogUtil.error("CityDBAdapter", "updataCitySelectHistory", e);
				} finally
				{
					oldCursor.close();
				}
			} else if (cityNames.contains(cityName))
			{
				// A repeated name updates every row holding that name in place, and the fresh
				// select_time makes it sort as newest.
				ContentValues cv = new ContentValues();
				cv.put(CityFileDBUtils.cityName, cityName);
				cv.put("select_time", TimeUtils.getTimeString());
				cv.put(CityFileDBUtils.areaCode, areaCode);
				cv.put("parent_code", parentRegionCode);
				cv.put(CityFileDBUtils.regionCode, regionCode);
				String whereClause = "city_name=?";
				String[] whereArgs = new String[]
				{ String.valueOf(cityName) };
				database.update(selectHistoryTable, cv, whereClause, whereArgs);
			} else
			{
				ContentValues cv = new ContentValues();
				cv.put(CityFileDBUtils.cityName, cityName);
				cv.put("select_time", TimeUtils.getTimeString());
				cv.put(CityFileDBUtils.areaCode, areaCode);
				cv.put("parent_code", parentRegionCode);
				cv.put(CityFileDBUtils.regionCode, regionCode);
				// No city_id is supplied, so the autoincrement key assigns one.
				database.insert(selectHistoryTable, null, cv);
			}
		} catch (Exception e)
		{
			// A failure in any of the three branches is logged and not rethrown.
			LogUtil.error("CityDBAdapter", "updataCitySelectHistory", e);
		} finally
		{
			cursor.close();
			close();
		}
	}

	/**
	 * 获取地区选择历史
	 */
	public List<CityModel> getSelectHistory()
	{
		List<CityModel> selectCitys = new ArrayList<CityModel>();
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select ");
		builder.append(CityFileDBUtils.cityName);
		builder.append(" ,");
		builder.append(CityFileDBUtils.areaCode);
		builder.append(" ,");
		builder.append(CityFileDBUtils.regionCode);
		builder.append(", parent_code from ");
		builder.append(CityFileDBUtils.selectHistoryTable);
		// Newest selection comes first, following the select_time that updateSelectHistory
		// refreshes.
		builder.append(" order by select_time desc");

		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, null);
		try
		{
			while (cursor.moveToNext())
			{
				CityModel model = new CityModel();
				// History values are read without trim, unlike the region queries, so a NULL
				// column passes through as null instead of ending the loop.
				String mCityName = cursor.getString(cursor
						.getColumnIndex(CityFileDBUtils.cityName));
				String mAreaCode = cursor.getString(cursor
						.getColumnIndex(CityFileDBUtils.areaCode));
				String mParentCode = cursor.getString(cursor
						.getColumnIndex("parent_code"));
				String mRegionCode = cursor.getString(cursor
						.getColumnIndex(CityFileDBUtils.regionCode));
				model.setName(mCityName);
				model.setAreaCode(mAreaCode);
				model.setRegionCode(mRegionCode);
				model.setParentRegionCode(mParentCode);
				selectCitys.add(model);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getSelectHistory", e);
		} finally
		{
			cursor.close();
			close();
		}
		return selectCitys;
	}

	/**
	 * 获得上级地区下的所有地区，localchoice为1时去掉第一条
	 * 
	 * @param parent_region
	 * @return
	 */
	public List<CityModel> getAreaFromCity(String parent_region,
			int localchoice)
	{
		List<CityModel> unionList = new ArrayList<CityModel>();
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select region_code,city_name,parent_region,area_code");
		builder.append(" from ");
		builder.append(cityChangeInfoTable);
		builder.append(" where ");
		builder.append(CityFileDBUtils.parentRegion);
		builder.append(" = ?");
		// There is no isshow or level filter: every child of the parent is returned, in ascending
		// region_code order.
		builder.append(" order by region_code asc");
		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, new String[]
		{ String.valueOf(parent_region) });
		try
		{
			while (cursor.moveToNext())
			{
				CityModel city_gb = new CityModel();
				String region_code = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.regionCode))
						.trim();
				String city_name = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.cityName)).trim();
				String parentRegionCode = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.parentRegion))
						.trim();
				String area_code = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.areaCode)).trim();
				city_gb.setRegionCode(region_code);
				city_gb.setName(city_name);
				city_gb.setParentRegionCode(parentRegionCode);
				city_gb.setAreaCode(area_code);
				unionList.add(city_gb);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getAreaFromCity", e);
		} finally
		{
			cursor.close();
			close();
		}
		// 无下级地区时列表为空，无可去掉
		if (localchoice == 1 && !unionList.isEmpty())
		{
			// With localchoice 1 the first row, the lowest region_code, is dropped; for example,
			// children A01, A02 and A03 become A02 and A03. Any other value keeps all of them.
			unionList.remove(0);
		}
		return unionList;
	}

	/**
	 * 获取所有省份
	 * 
	 * @return
	 */
	public List<CityModel> getProvinces()
	{
		List<CityModel> unionList = new ArrayList<CityModel>();
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		StringBuilder builder = new StringBuilder();
		// Top-level regions are those whose parent_region is the text '0', and only the code and
		// name are filled in.
		builder.append("select region_code,city_name from CityChangeInfo where parent_region = '0' and isshow = '1'");
		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, null);
		try
		{
			while (cursor.moveToNext())
			{
				CityModel city_gb = new CityModel();
				String region_code = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.regionCode))
						.trim();
				String city_name = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.cityName)).trim();
				city_gb.setRegionCode(region_code);
				city_gb.setName(city_name);
				unionList.add(city_gb);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getAreaFromCity", e);
		} finally
		{
			cursor.close();
			close();
		}
		return unionList;
	}

	/**
	 * 获取所有地区列表(上级地区编码)
	 * 
	 * @param parent_region
	 * @return
	 */
	public List<CityModel> getCitiesByParent(String parent_region)
	{
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		List<CityModel> allCities = new ArrayList<CityModel>();
		StringBuilder builder = new StringBuilder();
		builder.append("select region_code,city_name,parent_region,area_code,sort_letter,first_letters,name_spell,hot from ");
		builder.append(cityChangeInfoTable);
		builder.append(" where ");
		builder.append(CityFileDBUtils.parentRegion);
		builder.append(" = ?");
		// Same mapping as getAllCities, narrowed to one parent; both filters compare against the
		// text '1'.
		builder.append(" and isshow ='1' and level = '1'");

		String sqlStr = builder.toString();
		Cursor cursor = database.rawQuery(sqlStr, new String[]
		{ String.valueOf(parent_region) });
		try
		{
			while (cursor.moveToNext())
			{
				CityModel model = new CityModel();
				String region_code = cursor.getString(
						cursor.getColumnIndex(regionCode)).trim();
				String city_name = cursor.getString(
						cursor.getColumnIndex(cityName)).trim();
				String parentRegionCode = cursor.getString(
						cursor.getColumnIndex(parentRegion)).trim();
				String area_code = cursor.getString(
						cursor.getColumnIndex(areaCode)).trim();
				String sort_letter = cursor.getString(
						cursor.getColumnIndex(sortLetter)).trim();
				String first_letters = cursor.getString(
						cursor.getColumnIndex(firstLetters)).trim();
				String name_spell = cursor.getString(
						cursor.getColumnIndex(nameSpell)).trim();
				String hote_str = cursor.getString(cursor.getColumnIndex(hot))
						.trim();
				model.setRegionCode(region_code);
				model.setName(city_name);
				model.setParentRegionCode(parentRegionCode);
				model.setAreaCode(area_code);
				model.setSortLetters(sort_letter.toUpperCase());
				model.setFirstLetters(first_letters);
				model.setSmallStr(name_spell);
				model.setHotStr(hote_str);
				allCities.add(model);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityDBAdapter", "getAreaFromCity ：" + e);
		} finally
		{
			cursor.close();
			close();
		}
		return allCities;
	}

	/**
	 * 获取地区地址VO
	 * 
	 * @param mRegionCode
	 * @return
	 */
	public OutputAddressListVo getAddressVo(String mRegionCode)
	{
		OutputAddressListVo addressVo = new OutputAddressListVo();
		// The requested code starts out in the country fields and moves up when the hierarchy
		// turns out to have only two levels.
		addressVo.setCountryId(mRegionCode);
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		// getRegionList2 runs its own reopen check and closes the database afterwards, so each of
		// the three lookups stands alone.
		List<RegionModel> tmpRList3 = getRegionList2(mRegionCode);
		// An unknown code yields null rather than a partly filled object.
		if (tmpRList3 == null || tmpRList3.size() == 0)
		{
			return null;
		}
		RegionModel tmpRegion3 = tmpRList3.get(0);
		if (tmpRegion3 == null)
			return null;
		addressVo.setCountryName(tmpRegion3.getRegionName());
		addressVo.setCityId(tmpRegion3.getParentRegionCode());
		// The second lookup finds the parent of the requested region: its name fills the city
		// fields, and its parent code becomes the province id.
		List<RegionModel> tmpRList2 = getRegionList2(tmpRegion3
				.getParentRegionCode());
		if (tmpRList2 == null || tmpRList2.size() == 0)
		{
			return null;
		}
		RegionModel tmpRegion2 = tmpRList2.get(0);
		if (tmpRegion2 == null)
		{
			return null;
		}
		addressVo.setCityName(tmpRegion2.getRegionName());
		addressVo.setProvinceId(tmpRegion2.getParentRegionCode());
		List<RegionModel> tmpRList1 = getRegionList2(tmpRegion2
				.getParentRegionCode());
		// Trace for region X under P under R: country X, city P, province R. If R has no row, the
		// branch below shifts everything up one level: province P with P's code as id, city X with
		// id X, and empty country fields.
		if (tmpRList1 == null || tmpRList1.size() == 0
				|| tmpRList1.get(0) == null)
		{
			// 只有两级地区时，上移一级
			String cityname = tmpRegion2.getRegionName();
			// tmpRegion3's parent code is P's own code, so the province id stays correct after the
			// shift.
			String cityId = tmpRegion3.getParentRegionCode();
			String districtName = tmpRegion3.getRegionName();
			String districtId = mRegionCode;
			addressVo.setProvinceName(cityname);
			addressVo.setProvinceId(cityId);
			addressVo.setCityName(districtName);
			addressVo.setCityId(districtId);
			addressVo.setCountryName("");
			addressVo.setCountryId("");
		} else
		{
			// Only the province name is set here, because provinceId was already set from the
			// second lookup.
			addressVo.setProvinceName(tmpRList1.get(0).getRegionName());
		}
		return addressVo;
	}

	/**
	 * 根据上级地区代码查询下级地区List，第一个为“请选择”的空地区Model
	 * 
	 * @param mRegionCode
	 * @return List<地区Model>
	 */
	public List<RegionModel> getNextRegionList2(String mRegionCode)
	{
		List<RegionModel> _list = new ArrayList<RegionModel>();

		// An empty or null code skips the query and returns only the placeholder entry, whose code
		// is empty.
		if (TextUtils.isEmpty(mRegionCode))
		{
			RegionModel reginModle = new RegionModel();
			reginModle.setRegionCode("");
			reginModle.setRegionName("请选择");
			_list.add(0, reginModle);
		} else
		{
			if (database == null || !database.isOpen())
			{
				database = openDatabase(Constants.basePath + "/City.db", Thread
						.currentThread().getStackTrace()[1].getMethodName());
			}
			// With no order by, children come in whatever order SQLite returns them, and hidden
			// regions are included.
			Cursor cursor = database
					.rawQuery(
							"SELECT "
									+ CityFileDBUtils.regionCode
									+ ", "
									+ CityFileDBUtils.cityName
									+ " FROM "
									+ CityFileDBUtils.cityChangeInfoTable
									+ " WHERE "
									+ CityFileDBUtils.parentRegion + " = ?",
							new String[]
							{ mRegionCode });
			try
			{
				while (cursor.moveToNext())
				{
					RegionModel region = new RegionModel();
					String _region_code = cursor.getString(cursor
							.getColumnIndex(CityFileDBUtils.regionCode))
							.trim();
					String _region_name = cursor.getString(cursor
							.getColumnIndex(CityFileDBUtils.cityName)).trim();
					region.setRegionCode(_region_code);
					region.setRegionName(_region_name);
					_list.add(region);
				}
				{
					// The placeholder is inserted at index 0 after the loop, so it always comes
					// first. If reading a row throws, this block is skipped and the list holds
					// only the rows mapped so far, with no placeholder.
					RegionModel reginModle = new RegionModel();
					reginModle.setRegionCode("");
					reginModle.setRegionName("请选择");
					_list.add(0, reginModle);
				}
			} catch (Exception e)
			{
				LogUtil.error("CityFileDBUtils", "getNextRegionList()", e);
			} finally
			{
				cursor.close();
				close();
			}
		}
		return _list;
	}

	/**
	 * 根据地区代码查询地区Model
	 * 
	 * @param region_code
	 *            地区代码
	 * @return 地区Model
	 */
	public List<RegionModel> getRegionList2(String region_code)
	{
		List<RegionModel> _list = new ArrayList<RegionModel>();
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		// Exact lookup by region_code. Duplicate codes would all land in the list, but callers use
		// only the first entry.
		Cursor cursor = database.rawQuery("SELECT "
				+ CityFileDBUtils.parentRegion + ", "
				+ CityFileDBUtils.regionCode + ", " + CityFileDBUtils.cityName
				+ "," + "level" + " FROM "
				+ CityFileDBUtils.cityChangeInfoTable + " WHERE "
				+ CityFileDBUtils.regionCode + " = ?", new String[]
		{ region_code });
		try
		{
			while (cursor.moveToNext())
			{
				RegionModel region = new RegionModel();
				String _parentRegion = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.parentRegion))
						.trim();
				String _region_code = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.regionCode))
						.trim();
				String _region_name = cursor.getString(
						cursor.getColumnIndex(CityFileDBUtils.cityName)).trim();
				region.setParentRegionCode(_parentRegion);
				region.setRegionCode(_region_code);
				region.setRegionName(_region_name);
				// level is read without trim, so a NULL value passes through as null instead of
				// ending the loop.
				region.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				_list.add(region);
			}
		} catch (Exception e)
		{
			LogUtil.error("CityFileDBUtils", "getRegionList()", e);
		} finally
		{
			cursor.close();
			close();
		}
		return _list;
	}

	/**
	 * 根据地区代码查询出地区名称
	 * 
	 * @param region_code
	 *            地区代码
	 * @return 地区名，上级地区名与地区名以空格分隔
	 */
	public String getRegionName2(String region_code)
	{
		if (database == null || !database.isOpen())
		{
			database = openDatabase(Constants.basePath + "/City.db", Thread
					.currentThread().getStackTrace()[1].getMethodName());
		}
		String result = null;
		// getRegionList2 closes the database, and the parent lookup below reopens it through its
		// own check.
		List<RegionModel> result_list = getRegionList2(region_code);
		// 根据regionCode查询出regionModle-List
		if (result_list == null || result_list.size() == 0)
		{
			return null;
		}
		// 取出第一个地区
		RegionModel region_m = result_list.get(0);
		if (region_m == null)
		{
			return null;
		}
		// 根据parentRegionCode查询出parentRegionModle-List
		List<RegionModel> parent_list = getRegionList2(region_m
				.getParentRegionCode());
		// 判断是不是为空
		if (parent_list == null || parent_list.size() == 0)
		{
			// A region whose parent has no row returns just its own name.
			return region_m.getRegionName();
		}
		// 取出第一个上级地区
		RegionModel parenModle = parent_list.get(0);
		if (parenModle == null)
		{
			return region_m.getRegionName();
		}
		// 设置parentRegionName
		region_m.setParentRegionName(parenModle.getRegionName());
		// 判断下如果为全城，则返回parentRegionName
		if ("全城".equals(region_m.getRegionName()))
		{
			// Example: parent P with region 全城 gives P, while parent P with region R gives P R,
			// joined by a single space.
			result = region_m.getParentRegionName();
		} else
		{
			result = region_m.getParentRegionName() + " "
					+ region_m.getRegionName();
		}
		return result;
	}
}
