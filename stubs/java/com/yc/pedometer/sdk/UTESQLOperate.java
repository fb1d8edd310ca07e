/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the SDK's database of synced step data (SQLite "ute_pedometer.db", table run_walk_info:
 * calendar TEXT yyyyMMdd, distance / run_distance / walk_distance REAL, in km). Rows come from
 * bracelet syncs (WriteCommandToBLE.syncAllStepData stores the days of the bracelet setting); a day
 * without a row gives null.
 */
package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.pedometer.info.StepOneDayAllInfo;

/**
 * Keeps one instance per application context, each with its own SQLiteOpenHelper; queryRunWalkInfo
 * reads the single row whose calendar key matches, and the package-private saveRunWalkInfo writes
 * a row with CONFLICT_REPLACE, so saving an existing day replaces it.
 */
public class UTESQLOperate {

    private static final String TABLE = "run_walk_info";
    private static UTESQLOperate sInstance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private UTESQLOperate(Context context) {
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, "ute_pedometer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (calendar TEXT PRIMARY KEY, distance REAL, "
                        + "run_distance REAL, walk_distance REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 每个应用一个实例 */
    public static synchronized UTESQLOperate getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new UTESQLOperate(context);
        }
        return sInstance;
    }

    /** 某天（yyyyMMdd）的记录；没有则为 null */
    public StepOneDayAllInfo queryRunWalkInfo(String calendar) {
        Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{"calendar", "distance", "run_distance", "walk_distance"},
                "calendar = ?", new String[]{calendar}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            StepOneDayAllInfo info = new StepOneDayAllInfo();
            info.setCalendar(c.getString(0));
            info.setDistance(c.getFloat(1));
            info.setRunDistance(c.getFloat(2));
            info.setWalkDistance(c.getFloat(3));
            return info;
        } finally {
            c.close();
        }
    }

    /** 同步来的一天的记录（同一天覆盖） */
    void saveRunWalkInfo(StepOneDayAllInfo info) {
        ContentValues values = new ContentValues();
        values.put("calendar", info.getCalendar());
        values.put("distance", info.getDistance());
        values.put("run_distance", info.getRunDistance());
        values.put("walk_distance", info.getWalkDistance());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
