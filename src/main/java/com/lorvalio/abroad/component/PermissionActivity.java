/*
 * Transparent gatekeeper that locks orientation, checks three runtime permissions, and then starts
 * SDK init. If all are already granted it runs SdkInitPresent.doInit at once and finishes.
 * Otherwise it requests them; a denial opens a dialog whose two buttons, settings and cancel, both
 * still run init and finish. So init happens on every path, with or without the permissions.
 */
package com.lorvalio.abroad.component;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvalio.abroad.present.SdkInitPresent;
import com.lorvalio.abroad.tools.ScreenUtils;
import com.lorvalio.abroad.tools.StatusCode;

public class PermissionActivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult to ignore results from other requests.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape only when getScreenOrientation returns exactly StatusCode.LANDSCAPE; every
        // other value gives portrait.
        this.setRequestedOrientation(ScreenUtils.getScreenOrientation() == StatusCode.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The permissions field is initialised during construction, before onCreate runs, even
        // though it is declared below.
        if (checkPermissionAllGranted(permissions)) {
            initSdkAndFinish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The order here is the order of the system request, and grantResults follows it.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // Starts true, so an empty grantResults array, which Android delivers when the request
            // is interrupted, counts as all granted and runs init.
            boolean isAllGranted = true;
            // Stops at the first denial; one denied permission is enough to show the dialog.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                initSdkAndFinish();
            } else {
                // Shows the dialog rather than finishing, so the activity stays open until a
                // button is pressed.
                openAppDetails();
            }
        }
    }

    private void initSdkAndFinish() {
        // Built with this activity, and finish() follows doInit immediately; doInit is called
        // first, before the activity starts finishing.
        SdkInitPresent present = new SdkInitPresent(this);
        present.doInit();
        finish();
    }

    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("警告！");
        builder.setMessage("游戏需要获取设备信息\n请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                // Runs right after the settings screen launches, without waiting for the user to
                // return, so init proceeds with whatever permissions are granted at that moment.
                initSdkAndFinish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling also initialises, so a denial never blocks SDK startup.
                initSdkAndFinish();
            }
        });
        builder.show();
    }
}
