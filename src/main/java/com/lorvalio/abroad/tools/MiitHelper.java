package com.lorvalio.abroad.tools;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Obtains the OAID through the MSA SDK and passes it to the listener.
 */
public class MiitHelper implements IIdentifierListener {
   private AppIdsUpdater _listener;
    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    /**
     * The result code of InitSdk is only logged. The id arrives later, through OnSupport.
     */
    public void getDeviceIds(Context cxt) {
        long timeAtStart = System.currentTimeMillis();

        int res = CallFromReflect(cxt);

        LogUtils.d( "nres:" + res);
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return 0;
    }

    /**
     * Called back by the SDK. Nothing is forwarded when the supplier is null or isSupport is
     * false, so the listener may never be called.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if(supplier == null){
            return;
        }

        if (!isSupport){
            return;
        }
        String oaid = supplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
