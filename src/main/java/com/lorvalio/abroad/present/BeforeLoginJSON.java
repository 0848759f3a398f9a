/*
 * JSON body for requests made before login: both constructors add the game package id, the
 * per-install random id, and the GAID and OAID held on YSApplication.
 */
package com.lorvalio.abroad.present;

import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.tools.SharedPreferencesManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未登陆包含生成的随机id
 */
public class BeforeLoginJSON extends JSONObject {
    public BeforeLoginJSON() throws JSONException {
        putJson();
    }

    public BeforeLoginJSON(String jsonString) throws JSONException {
        super(jsonString);
        // Runs after parsing, so these four keys replace any keys of the same name in jsonString.
        putJson();
    }

    public void putJson() throws JSONException {
        //游戏ID
        this.put("game_package_id", SharedPreferencesManage.getInstance().getPackageId());
        //每次安装生成的随机ID
        this.put("random_id", SharedPreferencesManage.getInstance().getRandomId());

        // With org.json, putting a null GAID or OAID removes that key instead of storing null.
        this.put("gaid", YSApplication.GAID);

        this.put("oaid", YSApplication.OAID);
    }
}
