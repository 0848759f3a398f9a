/*
 * Room entity for one row of the YsPurchase table, keyed by googleOrderId and holding five
 * nullable text fields.
 */
package com.lorvalio.abroad.sql;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "YsPurchase")
public class YsPurchase{

	/**
	 * Must be set before an insert, because the column is NOT NULL, and a second row with the same
	 * value breaks the primary key.
	 */
	@PrimaryKey
	@NonNull
	public String googleOrderId;

	public String purchaseToken;
	public String packageName;
	public String sku;
	public String ysOrderId;
	public String userId;

	@NonNull
	@Override
	public String toString() {
		return "YsPurchase{" +
				"googleOrderId='" + googleOrderId + '\'' +
				", purchaseToken='" + purchaseToken + '\'' +
				", packageName='" + packageName + '\'' +
				", sku='" + sku + '\'' +
				", ysOrderId='" + ysOrderId + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}
