/*
 * Room DAO for YsPurchase rows: insert, and delete or update by the googleOrderId key, plus lookup
 * of one row or all rows.
 */
package com.lorvalio.abroad.sql;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface YsPurchaseDao {

	/**
	 * With ABORT, inserting a googleOrderId that already exists throws instead of replacing the
	 * stored row.
	 */
	@Insert(onConflict = OnConflictStrategy.ABORT)
	void addYsPurchase(YsPurchase... ysPurchases);

	@Insert(onConflict = OnConflictStrategy.ABORT)
	void addYsPurchase(YsPurchase ysPurchase);

	@Delete
	void deleteYsPurchase(YsPurchase ysPurchase);

	@Update(onConflict = OnConflictStrategy.ABORT)
	void updateYsPurchase(YsPurchase ysPurchase);

	/**
	 * Returns null when no row has this key.
	 */
	@Query("SELECT * FROM YsPurchase WHERE googleOrderId=:googleOrderId")
	YsPurchase getYsPurchase(String googleOrderId);

	@Query("SELECT * FROM YsPurchase")
	List<YsPurchase> getAllYsPurchase();

}
