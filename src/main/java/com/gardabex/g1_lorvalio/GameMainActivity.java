/*
 * Hosts the Unity player and bridges the game to a publisher SDK and to Android services. At
 * startup it unpacks expansion data, lays out into the display cutout, shows a black splash over
 * the Unity view until OnUnityEngineLoaded removes it, and runs a permission check whose
 * per-permission results are counted until the batch is complete. The public methods serve the
 * game side: SDK login, logout, payment, role uploads and event reports, plus device queries and
 * utilities such as brightness, clipboard, vibration and restart. Results go back through
 * UnityPlayer.UnitySendMessage to object "_AppRoot", method "OnNativeMessage", as a command name,
 * optionally followed by '#' and fields joined by '|'. Most SDK and view work is posted with
 * runOnUiThread so it runs on the main thread whichever thread calls in, and the static app field
 * must be set by onCreate before the methods that read it run.
 */
package com.gardabex.g1_lorvalio;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.unity3d.player.UnityPlayer;
import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.AFEventEnum;
import com.lorvalio.abroad.bean.GameRoleInfo;
import com.lorvalio.abroad.bean.PaymentInfo;
import com.lorvalio.abroad.bean.UploadType;
import com.lorvalio.abroad.bean.UserParams;
import com.lorvalio.abroad.interfaces.UserListener;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.zhaohuan.mmm.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameMainActivity extends com.unity3d.player.UnityPlayerActivity
{
    /**
     * Set in onCreate and read by GetPackageName, ShareFacebook, InitPackInfo and
     * JumpToGoogleScore, so those need onCreate to have run first.
     */
    public static GameMainActivity app;

    private Context _context = null;
    /**
     * Non-null only while the splash is on screen; OnUnityEngineLoaded removes the views and
     * clears both fields.
     */
    LinearLayout _splashBg = null;
    ImageView _splashImage = null;
    private Vibrator _vibrator;

    /**
     * Request code for the startup batch; onRequestPermissionsResult handles only results that
     * carry this code.
     */
    private final int _initPermissionReqCode = 100000;
    /**
     * Permissions checked at startup; their isAllow and neverAllow flags are updated in place on
     * each check and on each result.
     */
    private GamePermission[] _initPermissions = {

    };

    /**
     * Maps a platform permission string to its GamePermission so a single result can find and
     * update its entry.
     */
    private HashMap _initPermissionMap = null;
    /**
     * Number of permissions sent in the current startup request; RequestInitPermissionFinish runs
     * once _finishPermissionNum reaches it.
     */
    private int _totalPermissionNum = 0;
    private int _finishPermissionNum = 0;
    /**
     * Pre-incremented by RequestPermission, so the first runtime request uses 100001 and never
     * matches the startup code; those results are not counted toward the startup batch.
     */
    private int _permissionReqCode = 100000;

    private static String[] PayParamNames = new String[]
            {
                    "price",
                    "amount",
                    "roleId",
                    "userId",
                    "serverId",
                    "userName",
                    "roleName",
                    "serverName",
                    "moneyName",
                    "exchange",
                    "desc",
                    "order",
                    "extra"
            };

    private static String[] UserDataParamNames = new String[]
            {
                    "action",
                    "roleId",
                    "roleName",
                    "userId",
                    "userName",
                    "serverId",
                    "serverName",
                    "roleCTime",
                    "roleLevel"
            };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The splash below is added to mUnityPlayer, so the base activity has to be set up before
        // it.
        super.onCreate(savedInstanceState);

        _context = this;

        // Assigned before anything else here so later code reading the static field sees this
        // instance.
        app = this;

        // Unpacks an expansion file left under Android/obb into the app's files folder, then
        // deletes it.
        ObbHelper.unZipObb(this);

        // Draw into the display cutout area
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
        {
            // Stable layout with fullscreen hides the status bar without the content being re-laid
            // out when it appears.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into a cutout on the short edges; GetNotchHeight
            // reports that area so the game can keep its UI clear of it.
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            getWindow().setAttributes(attr);
        }

        // Splash screen shown until the Unity engine has loaded
        int splashImageResId = 0;

        String SplashImageName = "splash_screen";

        // getIdentifier returns 0 when no drawable of that name exists, in which case no splash is
        // built and OnUnityEngineLoaded has nothing to remove.
        splashImageResId = getResources().getIdentifier(SplashImageName, "drawable", getPackageName());

        Log.d("GameMainActivity", "SplashImageResId: " + splashImageResId);

        if (splashImageResId != 0)
        {
            _splashBg = new LinearLayout(this);
            _splashBg.setBackgroundColor(Color.rgb(0, 0, 0));

            LinearLayout.LayoutParams paramsBg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // A full-screen black layer over the Unity view hides the engine until it has finished
            // loading.
            mUnityPlayer.addView(_splashBg, paramsBg);

            _splashImage = new ImageView(this);
            _splashImage.setBackgroundColor(Color.rgb(0, 0, 0));
            _splashImage.setBackgroundResource(splashImageResId);
            _splashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            LinearLayout.LayoutParams paramsLogo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLogo.gravity = Gravity.CENTER;

            _splashBg.addView(_splashImage, paramsLogo);

            // Fades the splash from fully transparent to opaque over 1000 ms.
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(1000);

            _splashBg.startAnimation(fadeIn);
        }

        // Kept for StartVibrate and StopVibrate.
        _vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);

        RequestInitPermissions();
    }

    /**
     * Below API 23 permissions are granted at install, so there is nothing to ask. Otherwise each
     * listed permission is checked, denied ones are gathered and requested in one batch, and
     * results come back through onRequestPermissionsResult. The counters are reset only when
     * something is requested, so when everything is already granted RequestInitPermissionFinish is
     * never reached.
     */
    private void RequestInitPermissions()
    {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            return;
        }

        // Rebuilt on every call, so a retry from the denial dialog starts from the current grant
        // state.
        _initPermissionMap = new HashMap();

        List permsNeedCheck = new ArrayList();

        for (int i = 0; i < _initPermissions.length; i++)
        {
            GamePermission perm = _initPermissions[i];

            int permState = checkSelfPermission(perm.nativePermission);

            if (permState != PackageManager.PERMISSION_GRANTED)
            {
                perm.isAllow = false;
                // No rationale for a denied permission is taken as "do not ask again"; the flag is
                // re-evaluated after the user answers.
                perm.neverAllow = !shouldShowRequestPermissionRationale(perm.nativePermission);

                permsNeedCheck.add(perm.nativePermission);
            }
            else
            {
                perm.isAllow = true;
            }

            _initPermissionMap.put(perm.nativePermission, perm);
        }

        if (permsNeedCheck.size() > 0)
        {
            // Counted so OnRequestInitPermissionResult knows when the last answer of this batch
            // has arrived.
            _totalPermissionNum = permsNeedCheck.size();
            _finishPermissionNum = 0;

            String arr[] = new String[permsNeedCheck.size()];

            permsNeedCheck.toArray(arr);

            this.requestPermissions(arr, _initPermissionReqCode);
        }
    }

    /**
     * Posts SDK initialisation to the main thread; reached through BeginInitSdk.
     */
    private void initSdk()
    {
        print("initSdk");

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                YSManager.getInstance().init();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runtime requests from RequestPermission use other codes and stop here after the base
        // call.
        if (requestCode == _initPermissionReqCode)
        {
            for (int i = 0; i < permissions.length; i++)
            {
                // Guards against grantResults being shorter than permissions, for example empty
                // when the request was interrupted.
                if (i < grantResults.length)
                {
                    OnRequestInitPermissionResult(permissions[i], grantResults[i]);
                }
            }
        }
    }

    /**
     * Records one answer from the startup batch and, when the count of answers reaches the count
     * requested, shows the summary. Permissions not in the map are ignored and do not count.
     */
    private void OnRequestInitPermissionResult(String perm, int result)
    {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            return;
        }

        if (!_initPermissionMap.containsKey(perm))
        {
            return;
        }

        GamePermission gamePerm = (GamePermission) _initPermissionMap.get(perm);

        if (result == PackageManager.PERMISSION_GRANTED)
        {
            gamePerm.isAllow = true;
        }
        else
        {
            gamePerm.isAllow = false;
            // After a denial, a false rationale means the user chose not to be asked again, which
            // decides the kind of dialog shown later.
            gamePerm.neverAllow = !shouldShowRequestPermissionRationale(perm);
        }

        _finishPermissionNum++;

        // Example: three permissions requested; the third answer raises the count to 3 and
        // triggers the summary.
        if (_finishPermissionNum == _totalPermissionNum)
        {
            RequestInitPermissionFinish();
        }
    }

    /**
     * Collects every startup permission still denied and builds one message from the string
     * resources and each permission's cnName; nothing is shown when all are granted.
     */
    private void RequestInitPermissionFinish()
    {
        print("RequestInitPermissionFinish");

        List notAllowPerms = new ArrayList();

        for (GamePermission gamePerm : this._initPermissions)
        {
            if (!gamePerm.isAllow)
            {
                notAllowPerms.add(gamePerm);
            }
        }

        if (notAllowPerms.size() > 0)
        {
            String alertTips = getResources().getString(R.string.permision_tip);
            boolean hasNeverAllow = false;

            for (int i = 0; i < notAllowPerms.size(); i++)
            {
                GamePermission gamePerm = (GamePermission) notAllowPerms.get(i);

                // Example: denied names "A" and "B" give tip + "A、B", then a closing text chosen
                // below.
                alertTips += gamePerm.cnName;

                if (i < notAllowPerms.size() - 1)
                {
                    alertTips += "、";
                }

                if (gamePerm.neverAllow)
                {
                    hasNeverAllow = true;
                }
            }

            // A permanently denied permission cannot be asked for again, so this dialog cannot be
            // dismissed and its only button exits the process.
            if (hasNeverAllow)
            {
                alertTips += getResources().getString(R.string.permision_tip1);

                final String alertTxt = alertTips;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        android.app.AlertDialog.Builder builder = new
                                android.app.AlertDialog.Builder(GameMainActivity.this);
                        builder.setTitle(getResources().getString(R.string.permision_tip2));
                        builder.setMessage(alertTxt);
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.common_tip), new
                                DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        System.exit(0);
                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });
            }
            else
            {
                alertTips += getResources().getString(R.string.permision_tip3);

                final String alertTxt = alertTips;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        android.app.AlertDialog.Builder builder = new
                                android.app.AlertDialog.Builder(GameMainActivity.this);
                        builder.setTitle(getResources().getString(R.string.permision_tip2));
                        builder.setMessage(alertTxt);
                        // Here the user can retry or exit instead.
                        builder.setCancelable(true);
                        builder.setPositiveButton(getResources().getString(R.string.permision_tip4), new
                                DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        // Retrying re-runs the whole check, rebuilding the map and
                                        // resetting the counters.
                                        RequestInitPermissions();
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.common_tip), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        System.exit(0);
                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });
            }
        }
    }

    public String GetPackageName()
    {
        // Read through the static instance rather than this activity.
        return this.app.getPackageName();
    }

    /**
     * Asks for confirmation; the positive button only closes the dialog, while the negative one
     * sends "QuitGame" to the game.
     */
    public void ShowQuitAlert()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                android.app.AlertDialog.Builder builder = new
                        android.app.AlertDialog.Builder(GameMainActivity.this);
                builder.setTitle(getResources().getString(R.string.common_tip));
                builder.setMessage(getResources().getString(R.string.common_tip1));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.common_tip2), new
                        DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                //nothing to do
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.common_tip), new
                        DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");
                            }
                        });

                builder.show();
            }
        });
    }

    /**
     * Affects only this window. Values from 0 to 1 set the brightness, and a negative value
     * returns the window to the system setting.
     */
    public void SetScreenBrightness(final float value)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = value;

                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Scales the system brightness setting from 0–255 to 0–1; for example 128 gives about 0.502.
     * If the setting can't be read, 0.5 is returned.
     */
    public float GetScreenBrightness()
    {
        float nUi = 0.5f;

        try
        {
            int nSysValue =
                    Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            nUi = nSysValue / 255f;
        } catch (Exception e)
        {
        }

        return nUi;
    }

    /**
     * Removes the splash on the main thread; the null check makes any call after the first do
     * nothing.
     */
    public void OnUnityEngineLoaded()
    {
        Log.d("GameMainActivity", "OnUnityEngineLoaded");

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("GameMainActivity", "RemoveSplashImage");

                if (_splashBg != null)
                {
                    _splashBg.clearAnimation();

                    mUnityPlayer.removeView(_splashBg);

                    _splashBg = null;
                    _splashImage = null;
                }
            }
        });
    }

    /**
     * Returns the height in pixels of a display cutout, or 0 below API 28, when the window has no
     * insets yet (not yet attached), or when there is no cutout.
     */
    public int GetNotchHeight()
    {
        int notchHeight = 0;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P)
        {
            return notchHeight;
        }

        View decorView = getWindow().getDecorView();

        WindowInsets windowInsets = decorView.getRootWindowInsets();

        if (windowInsets == null)
        {
            return notchHeight;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();

        if (displayCutout == null)
        {
            return notchHeight;
        }

        List<Rect> rects = displayCutout.getBoundingRects();

        if (rects == null || rects.size() <= 0)
        {
            return notchHeight;
        }

        for (Rect r : rects)
        {
            // Each rect overwrites the previous value, so the height of the last rect in the list
            // is returned; for rects of height 80 then 60 the result is 60.
            notchHeight = r.height();
        }

        return notchHeight;
    }

    public void ShowToast(final String txt)
    {
        // Shown directly on the calling thread, unlike the other helpers here.
        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
    }

    public void OpenUrlOnDefaultBrowser(final HashMap<String, String> params)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Opens the "url" entry with whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(params.get("url"));

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    public void CopyToClipboard(final String txt)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // "playerId" is only the clip's label; the copied text is txt.
                ClipData cd = ClipData.newPlainText("playerId", txt);

                cmb.setPrimaryClip(cd);
            }
        });
    }

    /**
     * Decodes the image at "file_path", passes the bitmap to the SDK share call and then deletes
     * the file. Any exception is printed and stops the sequence, so the file is removed only after
     * the share call returns normally.
     */
    public void ShareFacebook(final HashMap<String, String> params)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String imgFilePath = params.get("file_path");

                    FileInputStream imgStream = new FileInputStream(imgFilePath);

                    Bitmap bitmap = BitmapFactory.decodeStream(imgStream);

                    imgStream.close();

                    YSManager.getInstance().shareFacebook(app, bitmap);

                    new File(imgFilePath).delete();
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks a single permission given under "permission"; below API 23 it reports true, and
     * without the key it reports false.
     */
    public boolean IsPermissionAllow(HashMap<String, String> params)
    {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            return true;
        }

        if (params.containsKey("permission"))
        {
            int permState = checkSelfPermission(params.get("permission"));

            return permState == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    public boolean IsPermissionNeverAllow(HashMap<String, String> params)
    {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            return false;
        }

        if (params.containsKey("permission"))
        {
            // Also true for a permission that has never been requested, since no rationale is
            // shown before the first request.
            return !shouldShowRequestPermissionRationale(params.get("permission"));
        }

        return false;
    }

    /**
     * Requests one permission only if it is not yet granted. Its result is handled by the base
     * class alone and does not touch the startup map or counters.
     */
    public void RequestPermission(HashMap<String, String> params)
    {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            return;
        }

        if (params.containsKey("permission"))
        {
            String perm = params.get("permission");

            int permState = checkSelfPermission(perm);

            if (permState != PackageManager.PERMISSION_GRANTED)
            {
                String arr[] = new String[1];
                arr[0] = perm;

                this.requestPermissions(arr, ++_permissionReqCode);
            }
        }
    }

    /**
     * Has the media scanner index the file so gallery apps can list it; a null path is ignored.
     */
    public void ScaleFile(String filePath)
    {
        if (filePath == null)
        {
            return;
        }

        // The static form connects to the media scanner itself before scanning
        MediaScannerConnection.scanFile(this,
                new String[]{filePath}, null, null);
    }

    public void StartVibrate(int durationMs)
    {
        // Duration is in milliseconds.
        _vibrator.vibrate(durationMs);
    }

    public void StopVibrate()
    {
        _vibrator.cancel();
    }

    private static void print(String message)
    {
        // All messages from print share this tag.
        Log.d("@lorvalio-log", message);
    }

    /**
     * Logs "arouse_sdk" before opening the SDK login. Only result code LOGIN_SUCCESS is forwarded;
     * other results send nothing to Unity.
     */
    public void CallSdkLogin()
    {
        print("CallSdkLogin()");

        HashMap<String, String> params = new HashMap();

        params.put("action", "arouse_sdk");

        SendLogForGamePoint(params);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //登录
                YSManager.getInstance().login(GameMainActivity.this, new UserListener()
                {
                    @Override
                    public void onResult(UserParams userParams)
                    {
                        print("userParams: " + userParams.toString());

                        // Only LOGIN_SUCCESS is handled; for that case a "sdk_success" log point
                        // is sent before the credentials.
                        if (userParams.getResultCode() == StatusCode.LOGIN_SUCCESS)
                        {
                            HashMap<String, String> paramsSuccess = new HashMap();

                            paramsSuccess.put("action", "sdk_success");

                            SendLogForGamePoint(paramsSuccess);

                            //登录成功
                            String userId = userParams.getUserId();
                            String token = userParams.getSign();
                            Long ts = userParams.getTimestamp();
                            // The value sent to the game as the user name comes from getMsg.
                            String userName = userParams.getMsg();

                            // Example: user id u1, sign s1, timestamp 5 and message n1 produce
                            // "AuthSuccess#u1|s1|5|n1".
                            UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", String.format("%s#%s", "AuthSuccess", userId + '|' + token + '|' + ts.toString() + '|' + userName));
                        }
                    }
                });
            }
        });
    }

    /**
     * Calls the SDK logout on the main thread and reports "LogoutSuccess" to the game as soon as
     * that call returns, with no result checked.
     */
    public void CallSdkLogout()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                YSManager.getInstance().loginOut();
                print("sdk do logout success");
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LogoutSuccess");
            }
        });
    }

    /**
     * Builds a payment from the game's parameters and starts the SDK purchase on the main thread.
     */
    public void CallSdkPay(final HashMap<String, String> params)
    {
        print("CallSdkPay");

        try
        {
            // price, amount and exchange are only parsed here; a value that isn't a number ends
            // the call silently before any payment starts.
            Integer price = Integer.parseInt(params.get("price"));

            Integer quantity = Integer.parseInt(params.get("amount"));

            Float exchange = Float.parseFloat(params.get("exchange"));

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    //支付
                    PaymentInfo paymentInfo = new PaymentInfo();
                    paymentInfo.setRoleId(params.get("roleId"));
                    paymentInfo.setRoleName(params.get("roleName"));
                    paymentInfo.setServerId(params.get("serverId"));
                    paymentInfo.setServerName(params.get("serverName"));
                    paymentInfo.setGameOrderId(params.get("order"));
                    // The SDK product id is taken from the "extra" entry.
                    paymentInfo.setSku(params.get("extra"));

                    YSManager.getInstance().pay(GameMainActivity.this,paymentInfo);
                }
            });
        }

        catch (NumberFormatException e)
        {

        }
    }

    /**
     * Uploads role data to the SDK for action 0 (enter server), 1 (create role) or 2 (level up);
     * any other action, or a non-numeric action or level, sends nothing.
     */
    public void CallSendUserData(final HashMap<String, String> params)
    {
        print("CallSendUserData");

        try
        {
            final int action = Integer.parseInt(params.get("action"));

            if (action != 0
                    && action != 1
                    && action != 2)
            {
                return;
            }

            final GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setRoleId(params.get("roleId"));
            // Parsed before the post, so a bad level drops the whole upload.
            gameRoleInfo.setRoleLevel(Integer.parseInt(params.get("roleLevel")));
            gameRoleInfo.setRoleName(params.get("roleName"));
            gameRoleInfo.setServerId(params.get("serverId"));
            gameRoleInfo.setServerName(params.get("serverName"));

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    switch (action)
                    {
                        case 0: // enter
                            YSManager.getInstance().upload(gameRoleInfo, UploadType.ENTER_SERVER);
                            break;

                        case 1: // create
                            YSManager.getInstance().upload(gameRoleInfo, UploadType.BUILD_ROLE);
                            break;

                        case 2: // upgrade
                            YSManager.getInstance().upload(gameRoleInfo, UploadType.UPGRADE);
                            break;
                    }
                }
            });
        }

        catch (NumberFormatException e)
        {

        }
    }

    /**
     * Maps an event number from 1 to 12 to an SDK analytics event. It runs on the calling thread,
     * and unknown or non-numeric codes are ignored.
     */
    public void CallSdkUploadReport(final HashMap<String, String> params)
    {

        print("CallSdkUploadReport");

        try
        {
            final int event = Integer.parseInt(params.get("event"));

            switch (event)
            {
                //  1 创建角色
                case 1:
                YSManager.getInstance().afEvent(AFEventEnum.YS_CREATE_ROLE);
                break;

                //  2 次日登录
                case 2:
                YSManager.getInstance().afEvent(AFEventEnum.YS_NEXTDAY_LOGIN);
                break;

                //  3 首次购买
                case 3:
                YSManager.getInstance().afEvent(AFEventEnum.YS_FIRST_PURCHASE);
                break;

                //  4 VIP是1
                case 4:
                YSManager.getInstance().afEvent(AFEventEnum.YS_VIP1);
                break;

                //  5 VIP是3
                case 5:
                YSManager.getInstance().afEvent(AFEventEnum.YS_VIP3);
                break;

                //  6 VIP是6
                case 6:
                YSManager.getInstance().afEvent(AFEventEnum.YS_VIP6);
                break;

                //  7 解锁CP1
                case 7:
                YSManager.getInstance().afEvent(AFEventEnum.YS_UNLOCKED_CP1);
                break;

                //  8 解锁CP2
                case 8:
                YSManager.getInstance().afEvent(AFEventEnum.YS_UNLOCKED_CP2);
                break;

                //  9 解锁CP3
                case 9:
                YSManager.getInstance().afEvent(AFEventEnum.YS_UNLOCKED_CP3);
                break;

                //  10 角色升到2级
                case 10:
                YSManager.getInstance().afEvent(AFEventEnum.YS_UPGRADEROLE_L2);
                break;

                //  11 角色升到15级
                case 11:
                YSManager.getInstance().afEvent(AFEventEnum.YS_UPGRADEROLE_L15);
                break;

                //  12 角色升到20级
                case 12:
                YSManager.getInstance().afEvent(AFEventEnum.YS_UPGRADEROLE_L20);
                break;
            }

        }

        catch (NumberFormatException e)
        {

        }
    }

    /**
     * Sends the same "QuitGame" message as the quit dialog, posted on the main thread.
     */
    public void CallExitGame()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Exitgame();
            }
        });
    }

    /**
     * Starts the launch activity with CLEAR_TOP and then has ProcessPhoenix restart the process
     * with that same intent.
     */
    public void RestartApp()
    {
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        ProcessPhoenix.triggerRebirth(getApplicationContext(), intent);
    }

    private void Exitgame()
    {
        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");
    }

    /**
     * Returns "35" followed by twelve digits, each the length mod 10 of one build field; for
     * example a MODEL of "Pixel 6" (7 characters) adds the digit 7. Devices with the same build
     * strings get the same value.
     */
    public String GetUniqueID()
    {
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        return m_szDevIDShort;
    }

    /**
     * Filled on first use by InitPackInfo and reused by every later SendLogForGamePoint call.
     */
    String PackName = "";
    Integer VersionCode = 1;

    /**
     * Loads the package name and its versionCode through the static instance; on failure the error
     * is printed and VersionCode keeps its previous value.
     */
    public void InitPackInfo()
    {
        try
        {
            //获取packagemanager的实例
            PackageManager packageManager = app.getPackageManager();
            PackName = app.getPackageName();
            PackageInfo packInfo = packageManager.getPackageInfo(PackName, 0);
            VersionCode = packInfo.versionCode;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports a tracking point to the game. Before the first call PackName still holds its initial
     * value, so the package info is loaded once here.
     */
    public void SendLogForGamePoint(final HashMap<String, String> params)
    {
        if (PackName == "")
        {
            InitPackInfo();
        }

        // Example: action "arouse_sdk" for package p and version 3 sends
        // "SendLogForGamePoint#arouse_sdk|p|3".
        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", String.format("%s#%s|%s|%s",
                "SendLogForGamePoint",
                params.get("action"),
                PackName,
                VersionCode.toString()));
    }

    /**
     * Starts SDK initialisation, which runs later on the main thread, and logs the "init_sdk_s2"
     * point right away.
     */
    public void BeginInitSdk()
    {
        initSdk();

        HashMap<String, String> params = new HashMap();

        params.put("action", "init_sdk_s2");

        // SendLogForGamePoint
        SendLogForGamePoint(params);
    }

    /**
     * Requests the Play in-app review flow and launches it when the request succeeds; if the
     * request fails, nothing is sent to the game.
     */
    public void JumpToGoogleScore()
    {
        final ReviewManager manager = ReviewManagerFactory.create(this.app);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this.app, reviewInfo);

                // Fires when the review flow finishes, whatever the user did, so
                // "AndroidCallback#1" confirms only that the flow ended.
                flow.addOnCompleteListener(task1 -> {
                    String log = "JumpToGoogleScore success";
                    print(log);
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", String.format("%s#%s", "AndroidCallback", "1"));
                });
            }
        });
    }

    /**
     * Fixed tag the game can read to identify this SDK build.
     */
    public String GetSdkTag()
    {
        return "lorvalio";
    }
}
