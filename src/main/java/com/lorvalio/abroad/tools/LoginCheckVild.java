package com.lorvalio.abroad.tools;

/**
 * Format checks for the login and sign-up fields.
 */
public class LoginCheckVild {

    /**
     * CHECK_NAME: 6 to 20 letters, digits or _ . @; CHECK_PASSWORD: 6 to 20 letters or digits. Any
     * other type fails.
     */
    public static boolean checkValid(String value, int type) {
        switch (type) {
            case StatusCode.CHECK_NAME:
                return value.matches("[A-Za-z0-9_.@]{6,20}");
            case StatusCode.CHECK_PASSWORD:
                return value.matches("[A-Za-z0-9]{6,20}");
            default:
                return false;
        }
    }

    /**
     * A verification code: 4 to 6 digits.
     */
    public static boolean isCheckNO(String code) {
        return code.matches("\\d{4,6}");
    }

    /**
     * A phone number without its region code: 6 to 15 digits.
     */
    public static boolean isMobileNO(String phone) {
        return phone.matches("\\d{6,15}");
    }

    public static boolean isEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
