/*
 * Contract for types that supply a string through getPinyin.
 */
package com.lorvalio.abroad.countrypick;

public interface PyEntity {

    String getPinyin();
}
