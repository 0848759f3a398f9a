/*
 * Room database at schema version 1 with one YsPurchase table, reached through ysPurchaseDao.
 */
package com.lorvalio.abroad.sql;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {YsPurchase.class},version=1,exportSchema = false)
public abstract class MyAppDatabase extends RoomDatabase {

	public abstract YsPurchaseDao ysPurchaseDao();

}
