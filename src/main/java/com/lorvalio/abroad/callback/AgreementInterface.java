/*
 * Single-method callback, acceptAgreement, with no arguments or result.
 */
package com.lorvalio.abroad.callback;

public interface AgreementInterface {
    void acceptAgreement();
}
