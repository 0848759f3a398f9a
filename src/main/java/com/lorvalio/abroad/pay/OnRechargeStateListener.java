/*
 * Declares no methods; GooglePlayHelper holds a field of this type.
 */
package com.lorvalio.abroad.pay;

public interface OnRechargeStateListener {

}
