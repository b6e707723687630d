/*
 * Sends a call-for-bill tied to a preview bill. The preview bill row id and the CallForBill
 * entity, both captured by the constructor, go to FcmCallForBillService.Send only when Global
 * reports a connection. The resulting code and ResultMessage are posted with sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.CallForBill;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.FcmCallForBillService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class FcmCallForBillRunable extends REBaseRunnable {
    private CallForBill callForBillEntity;
    private String previewBillRowId;
    private FcmCallForBillService fcmCallForBillService;

    /**
     * The argument order differs from the field order: the row id comes before the entity.
     */
    public FcmCallForBillRunable(Handler handler, String previewBillRowId, CallForBill callForBillEntity) {
        super(handler);
        this.callForBillEntity = callForBillEntity;
        this.previewBillRowId = previewBillRowId;
        fcmCallForBillService = new FcmCallForBillService();
    }


    @Override
    public void run() {
        ResultMessage message = null;
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            message = fcmCallForBillService.Send(previewBillRowId, callForBillEntity);
            code = 0;
        }
        // -1 with null when the service was skipped, 0 with its result otherwise.
        sendMessage(code, message);
    }
}
