/*
 * Keeps a local list of signed-in accounts in one SQLite table, with one row per add call and the
 * row keyed in practice by cyid. Callers share one helper through getInstance. Both add overloads
 * delete any row with the same cyid before inserting, so add works as a replace. Every read and
 * write method opens the database, does its work and closes the database in finally, so no
 * connection stays open between calls. Failures are printed and swallowed, so callers get no error
 * signal.
 */
package com.ixraro.cyisdk.account.ui_manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: CYISDKDBHelper
 * @Description: 本地账号登陆列表
 * 
 */
public class CYISDKDBHelper extends SQLiteOpenHelper {

	//版本号初始为1，后期如果更改数据库结构，只需在此处递增
	private static final int DATABASE_VERSION = 1;
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static CYISDKDBHelper instance;
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
	private static final String DATABASE_NAME = "cyisdk_account";
	public static final String TABLE_NAME = "table_account";
	/**
	 * Column names used both in the CREATE TABLE text and in every query, so a rename here changes
	 * the schema of new databases only.
	 */
	private final String ID = "id";
	private final String CYID = "cyid";
	private final String CYSID = "cysid";
	private final String DEVICEID = "deviceid";
	private final String FBNAME = "fbname";
	private final String EMAILNAME = "email_name";

	/**
	 * @Title: getInstance
	 * @Description: 单例模式 保证单一实例
	 * @return CYISDKDBHelper 返回类型
	 */
	public static CYISDKDBHelper getInstance(Context mContext) {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both saw null from each building a helper.
		if (instance == null) {
			synchronized (CYISDKDBHelper.class) {
				if (instance == null)
					instance = new CYISDKDBHelper(mContext);
			}
		}
		return instance;
	}

	/**
	 * @param mContext
	 */
	public CYISDKDBHelper(Context mContext) {
		// Passing DATABASE_VERSION means onCreate runs only when the database file does not exist
		// yet; onUpgrade runs only when this number is raised.
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 添加账号，已存在相同 cyid 的记录会被替换
	 * @param iSDK_AccountInfo
	 */
	public void add(ISDK_AccountInfo iSDK_AccountInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String whereClause = CYID + " = ? ";
			// The table has no unique constraint on cyid, so this delete is what keeps at most one
			// row per cyid. The new row gets a new, higher id.
			db.delete(TABLE_NAME, whereClause, new String[] { iSDK_AccountInfo.getCyId() });
			ContentValues values = new ContentValues();
			values.put(CYID, iSDK_AccountInfo.getCyId());
			values.put(CYSID, iSDK_AccountInfo.getCySid());
			// This overload always stores an empty device id, unlike the five-argument add.
			values.put(DEVICEID,"");
			values.put(FBNAME, iSDK_AccountInfo.getFbName());
			values.put(EMAILNAME, iSDK_AccountInfo.getEmailName());
			db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing here means the next call reopens the database through getWritableDatabase.
			db.close();
		}
	}

	/**
	 * 添加账号，已存在相同 cyid 的记录会被替换
	 * @param cyid
	 * @param cysid
	 * @param deviceId
	 * @param fbName
	 * @param emailName
	 */
	public void add(String cyid,String cysid,String deviceId,String fbName,String emailName) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String whereClause = CYID + " = ? ";
			// Same delete-then-insert replacement as the single-argument add, keyed on the cyid
			// argument.
			db.delete(TABLE_NAME, whereClause, new String[] { cyid });
			ContentValues values = new ContentValues();
			values.put(CYID, cyid);
			values.put(CYSID, cysid);
			values.put(DEVICEID, deviceId);
			values.put(FBNAME, fbName);
			values.put(EMAILNAME, emailName);
			db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}


	/**
	 * 删除账号
	 * @param cyId
	 */
	public void delete(String cyId) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Removes every row with this cyid; a cyid with no row changes nothing.
			db.delete(TABLE_NAME,CYID+" = ? ",new String[]{cyId});
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			db.close();
		}

	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only id has a key; SQLite does not enforce the VARCHAR lengths, so longer strings are
		// stored whole.
		db.execSQL(CREATE_TABLE + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + CYID + " VARCHAR(100),"
				+ CYSID + " VARCHAR(200)," + DEVICEID + " VARCHAR(256)," + FBNAME + " VARCHAR(100)," + EMAILNAME
				+ " VARCHAR(50)" +  ");");
	}

	/**
	 * Empty, so raising DATABASE_VERSION alone would leave the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 如果修改了数据库结构，需要在这里升级数据库
	}

	/**
	 * 按邮箱名查找账号，未找到时返回空的账号信息
	 */
	public ISDK_AccountInfo queryData(String emailName) {
		// Fields are filled only when a row matches, so a miss returns this blank object rather
		// than null.
		ISDK_AccountInfo iSDK_AccountInfo = new ISDK_AccountInfo();
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Reads every row and filters in Java. If several rows share the email, the last one
			// read wins, because each match overwrites the fields. Device id is never copied out.
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// Rows with a null email are skipped. The match is an exact,
						// case-sensitive equals, so a null emailName matches nothing.
						if(cursor.getString(cursor.getColumnIndex(EMAILNAME))!=null){
							if(cursor.getString(cursor.getColumnIndex(EMAILNAME)).equals(emailName)){
								iSDK_AccountInfo.setCyId(cursor.getString(cursor.getColumnIndex(CYID)));
								iSDK_AccountInfo.setCySid(cursor.getString(cursor.getColumnIndex(CYSID)));
								iSDK_AccountInfo.setFbName(cursor.getString(cursor.getColumnIndex(FBNAME)));
								iSDK_AccountInfo.setEmailName(cursor.getString(cursor.getColumnIndex(EMAILNAME)));
							}
						}						
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return iSDK_AccountInfo;
	}
	/**
	 * @Title: queryData
	 * @Description: 查询数据
	 * @return List<ISDK_AccountInfo> 返回类型
	 */
	public List<ISDK_AccountInfo> queryData() {
		// One entry per table row in cursor order, without device id. The list is empty when the
		// table is empty or the query throws.
		List<ISDK_AccountInfo> list = new ArrayList<ISDK_AccountInfo>();
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// The numbered prefixes on these prints mark which stage produced each dump of the
			// list.
			System.out.println("5本地DB存储的数据："+list.toString());
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				System.out.println("6本地DB存储的数据："+list.toString());
				if (cursor.moveToFirst()) {
					do {
						ISDK_AccountInfo iSDK_AccountInfo = new ISDK_AccountInfo();
						iSDK_AccountInfo.setCyId(cursor.getString(cursor.getColumnIndex(CYID)));
						iSDK_AccountInfo.setCySid(cursor.getString(cursor.getColumnIndex(CYSID)));
						iSDK_AccountInfo.setFbName(cursor.getString(cursor.getColumnIndex(FBNAME)));
						iSDK_AccountInfo.setEmailName(cursor.getString(cursor.getColumnIndex(EMAILNAME)));
						list.add(iSDK_AccountInfo);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			System.out.println("7本地DB存储的数据："+list.toString());
		} catch (Exception e) {
			System.out.println("4本地DB存储的数据："+list.toString());
			e.printStackTrace();
		} finally {
			db.close();
			System.out.println("1本地DB存储的数据："+list.toString());
		}
		for (int i=0;i<list.size();i++){
			System.out.println("2本地DB存储的数据："+list.get(i).getCyId());
		}
		System.out.println("3本地DB存储的数据："+list.toString());
		return list;
	}

	/**
	 * 更新 cyid 对应的账号
	 * @param cyid
	 * @param cysid
	 * @param deviceId
	 * @param fbName
	 * @param emailName
	 */
	public void updateData(String cyid,String cysid,String deviceId,String fbName,String emailName) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(CYID, cyid);
			values.put(CYSID, cysid);
			values.put(DEVICEID, deviceId);
			values.put(FBNAME, fbName);
			values.put(EMAILNAME, emailName);
			// cyid is both the match key and a written value, so it stays unchanged. With no
			// matching row nothing is updated or inserted.
			db.update(TABLE_NAME,values,CYID+" =? ",new String[]{cyid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
}
