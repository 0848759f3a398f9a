/*
 * Holds one permission's platform name, display name and request code, plus the granted and
 * permanently-denied flags the activity updates.
 */
package com.gardabex.g1_lorvalio;

class GamePermission
{
    public String nativePermission = "";
    public String cnName = "";
    public int reqCode = 0;

    boolean isAllow = false;
    boolean neverAllow = false;

    public GamePermission(String nativePerm, String cnPerm, int initReqCode)
    {
        nativePermission = nativePerm;
        cnName = cnPerm;
        reqCode = initReqCode;
    }
}
