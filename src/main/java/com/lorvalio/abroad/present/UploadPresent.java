/*
 * Reports game role events to the server for the logged-in user. sendPlayerInfo builds the body
 * from a GameRoleInfo and the UploadType key, and posts it with the single shared instance as
 * listener. The reply is only logged and failures are ignored.
 */
package com.lorvalio.abroad.present;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.GameRoleInfo;
import com.lorvalio.abroad.bean.UploadType;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StaticVariable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  上传角色信息
 */
public class UploadPresent implements HttpUtils.HttpSingleListener {

    private static UploadPresent instance;

    private UploadPresent(){

    }

    public static UploadPresent getInstance(){
        if(instance == null){
            synchronized (UploadPresent.class){
                if(instance == null){
                    instance = new UploadPresent();
                }
            }
        }
        return instance;
    }

    public void sendPlayerInfo(GameRoleInfo info, UploadType type){
            try {
                JSONObject jsonObject = new JSONObject();
                // The token is read from YSManager's user data, so a user must be logged in before
                // this is called.
                jsonObject.put("token",YSManager.getInstance().getUserData().getToken());
                jsonObject.put("type",type.key);
                jsonObject.put("role_id",info.getRoleId());
                jsonObject.put("role_name",info.getRoleName());
                // role_level is sent as a string, for example level 12 becomes "12", while the
                // other fields go in as GameRoleInfo returns them.
                jsonObject.put("role_level",String.valueOf(info.getRoleLevel()));
                jsonObject.put("server_id",info.getServerId());
                jsonObject.put("server_name",info.getServerName());
                PresentManager.getInstance().doPost(StaticVariable.UPLOAD_PLAYER_INFO,jsonObject,this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("Upload:"+result);
    }

    @Override
    public void onFailed(int code) {

    }
}
