/*
 * Wraps a lazily built Room database named purchase.db behind static methods that add purchase
 * records, find one by purchase token, delete and list them through the database's DAO. Each data
 * method first calls getIntance, so the database is created on first use with whichever context
 * that caller passes. Main-thread queries are allowed, so callers may run these on the UI thread.
 */
package com.lorvalio.abroad.sql;

import android.content.Context;

import androidx.room.Room;

import java.util.List;

public class YsPurchaseManager {
    private static MyAppDatabase mDb;

    /**
     * 获取单例的 AppDatabase 对象
     */
    public static MyAppDatabase getIntance(Context context) {
        // The database is built once and kept in the static field; contexts passed on later calls
        // are ignored.
        if (mDb == null) {
            // 创建了 AppDatabase 对象，此处运用了 Room 的建造器模式
            mDb = Room.databaseBuilder(context, MyAppDatabase.class, "purchase.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return mDb;
    }

    /**
     * 插入数据
     *
     * @param ysPurchase
     */
    public synchronized static void addYsPurchase(Context context, YsPurchase ysPurchase) {
        getIntance(context).ysPurchaseDao().addYsPurchase(ysPurchase);
    }

    /**
     * 查询数据
     */
    public synchronized static YsPurchase getYsPurchase(Context context, String purchaseToken) {
        return getIntance(context).ysPurchaseDao().getYsPurchase(purchaseToken);
    }

    /**
     * 删除数据
     */
    public synchronized static void deleteYsPurchase(Context context, YsPurchase ysPurchase) {
        getIntance(context).ysPurchaseDao().deleteYsPurchase(ysPurchase);
    }

    // 更新时直接删除该记录
    public synchronized static void updateYsPurchase(Context context, YsPurchase ysPurchase) {
        // Maps an update onto the DAO's delete, so the record is removed rather than rewritten.
        getIntance(context).ysPurchaseDao().deleteYsPurchase(ysPurchase);
    }

    /**
     * 查询所有数据
     */
    public synchronized static List<YsPurchase> getAllYsPurchase(Context context) {
        return getIntance(context).ysPurchaseDao().getAllYsPurchase();
    }
}
