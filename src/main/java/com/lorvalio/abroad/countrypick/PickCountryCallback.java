/*
 * Receives the Country the user tapped in the picker list.
 */
package com.lorvalio.abroad.countrypick;

public interface PickCountryCallback {

    void onPick(Country country);
}
