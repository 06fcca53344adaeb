/*
 * Local SQLite cache of pop-up ads keyed by id. saveDB adds new ads without touching rows already
 * stored, findall returns only unshown rows in insertion order, and upodate marks one row as
 * shown. init must be called first. Example: save A and B, show A, then save A and C; findall
 * returns B and C, because the stored A keeps is_show = 1.
 */
package com.lanlatra.lianks.dbflow

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.AdvertiesDataBase

/**
 * 首页弹窗广告的本地缓存（SQLite）。每条广告只弹一次：展示后标记 is_show，findall 不再返回。
 * 使用前须在 Application 中调用 init。
 */
object AdvertiesDb {
    private const val DB_NAME = "lianks_ad.db"
    /**
     * At version 1 onUpgrade is empty, so a schema change needs a new version plus real upgrade
     * code.
     */
    private const val DB_VERSION = 1
    private const val TABLE = "advertisement"
    private const val COL_ID = "id"
    private const val COL_IMG_URL = "img_url"
    private const val COL_LINK_URL = "link_url"
    private const val COL_IS_SHOW = "is_show"

    /**
     * Calling saveDB, findall or upodate before init throws UninitializedPropertyAccessException.
     */
    private lateinit var helper: SQLiteOpenHelper

    @JvmStatic
    fun init(context: Context) {
        // The application context keeps the helper from holding an activity; the file is opened on
        // the first readable or writable call.
        helper = object : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {
            override fun onCreate(db: SQLiteDatabase) {
                // The primary key on id makes a repeated id a conflict, and is_show starts at 0.
                db.execSQL("CREATE TABLE $TABLE ($COL_ID TEXT NOT NULL PRIMARY KEY, $COL_IMG_URL TEXT, "
                        + "$COL_LINK_URL TEXT, $COL_IS_SHOW INTEGER NOT NULL DEFAULT 0)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /**
     * 保存 api/ad/list 的广告；已保存过的 id 跳过（不会重新弹出）
     */
    @JvmStatic
    fun saveDB(list: List<AdvertiesBean>) {
        val db = helper.writableDatabase
        // One transaction for the whole list, so all rows commit together and an exception rolls
        // every row back.
        db.beginTransaction()
        try {
            for (bean in list) {
                val values = ContentValues()
                values.put(COL_ID, bean.id)
                values.put(COL_IMG_URL, bean.imgUrl)
                values.put(COL_LINK_URL, bean.linkUrl)
                values.put(COL_IS_SHOW, 0)
                // CONFLICT_IGNORE skips a row whose id already exists or is null, so a shown ad is
                // never reset to unshown.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 尚未弹出过的广告，按保存顺序
     */
    @JvmStatic
    fun findall(): List<AdvertiesDataBase>? {
        // With nothing pending, an empty list is returned, never null, despite the nullable type.
        val result = ArrayList<AdvertiesDataBase>()
        // Ordering by rowid gives insertion order; use closes the cursor even if reading throws.
        helper.readableDatabase.query(TABLE, arrayOf(COL_ID, COL_IMG_URL, COL_LINK_URL, COL_IS_SHOW),
                "$COL_IS_SHOW = ?", arrayOf("0"), null, null, "rowid").use {
            while (it.moveToNext()) {
                val row = AdvertiesDataBase()
                row.id = it.getString(0)
                row.imgUrl = it.getString(1)
                row.linkUrl = it.getString(2)
                // Always false here because the query filters on is_show = 0.
                row.isShow = it.getInt(3) != 0
                result.add(row)
            }
        }
        return result
    }

    /**
     * 标记为已弹出
     */
    @JvmStatic
    fun upodate(row: AdvertiesDataBase?) {
        if (row == null) {
            return
        }
        // The caller's object is flagged too, so it matches the stored row without a reload.
        row.isShow = true
        val values = ContentValues()
        values.put(COL_IS_SHOW, 1)
        helper.writableDatabase.update(TABLE, values, "$COL_ID = ?", arrayOf(row.id))
    }
}
