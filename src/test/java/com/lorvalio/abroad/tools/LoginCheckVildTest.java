/*
 * Pins LoginCheckVild's rules on sample strings at their edges. It needs no Android runtime, so it
 * does not extend SdkTest.
 */
package com.lorvalio.abroad.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginCheckVildTest {

    @Test
    public void passwordsAreSixToTwentyLettersOrDigits() {
        // Six and twenty characters pass, five and twenty-one fail, and a space fails. An
        // underscore passes under CHECK_NAME, and the type 0 gives false.
        assertTrue(LoginCheckVild.checkValid("abc123", StatusCode.CHECK_PASSWORD));
        assertTrue(LoginCheckVild.checkValid("A1234567890123456789", StatusCode.CHECK_PASSWORD));
        assertFalse(LoginCheckVild.checkValid("abc12", StatusCode.CHECK_PASSWORD));
        assertFalse(LoginCheckVild.checkValid("A12345678901234567890", StatusCode.CHECK_PASSWORD));
        assertFalse(LoginCheckVild.checkValid("abc 123", StatusCode.CHECK_PASSWORD));
        assertTrue(LoginCheckVild.checkValid("user_01", StatusCode.CHECK_NAME));
        assertFalse(LoginCheckVild.checkValid("abc123", 0));
    }

    @Test
    public void codesPhonesAndEmails() {
        // Four and six digits pass as a code, while three digits or a letter fail. A phone must be
        // bare digits without a plus prefix, and an email needs a dotted domain and no spaces.
        assertTrue(LoginCheckVild.isCheckNO("1234"));
        assertTrue(LoginCheckVild.isCheckNO("123456"));
        assertFalse(LoginCheckVild.isCheckNO("123"));
        assertFalse(LoginCheckVild.isCheckNO("12a4"));
        assertTrue(LoginCheckVild.isMobileNO("912345678"));
        assertFalse(LoginCheckVild.isMobileNO("+886912345678"));
        assertTrue(LoginCheckVild.isEmail("a.b+c@mail.example.com"));
        assertFalse(LoginCheckVild.isEmail("a@b"));
        assertFalse(LoginCheckVild.isEmail("a b@example.com"));
    }
}
