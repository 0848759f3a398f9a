/*
 * Defines the analytics event names the SDK reports, each constant carrying its exact wire string
 * in key. Callers should send key, not name(), because the case differs.
 */
package com.lorvalio.abroad.bean;

public enum AFEventEnum {
    YS_CREATE_ROLE("ys_create_role"),
    YS_NEXTDAY_LOGIN("ys_nextday_login"),
    YS_FIRST_PURCHASE("ys_first_purchase"),
    YS_VIP1("ys_vip1"),
    YS_VIP3("ys_vip3"),
    YS_VIP6("ys_vip6"),
    YS_UNLOCKED_CP1("ys_unlocked_cp1"),
    YS_UNLOCKED_CP2("ys_unlocked_cp2"),
    YS_UNLOCKED_CP3("ys_unlocked_cp3"),
    YS_UPGRADEROLE_L2("ys_upgradeRole_l2"),
    YS_UPGRADEROLE_L15("ys_upgradeRole_l15"),
    YS_UPGRADEROLE_L20("ys_upgradeRole_l20"),
    AF_PURCHASE("af_purchase");


    /**
     * Exact event string, mixed case included, e.g. ys_upgradeRole_l2.
     */
    public final String key;

    AFEventEnum(String key) {
        this.key = key;
    }
}
