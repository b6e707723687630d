/*
 * Requests a preview bill for a table. The table id given to the constructor goes to
 * FcmPreviewBillRequestBillService.Send when Global reports a connection, and the code with the
 * ResultMessage is handed to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.FcmPreviewBillRequestBillService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class FcmPreviewBillRequestBillRunable extends REBaseRunnable {
    /**
     * Stored under a different capitalization than the tableId parameter; it is the only input the
     * request uses.
     */
    private String tableID;
    private FcmPreviewBillRequestBillService fcmPreviewBillRequestBillService;

    public FcmPreviewBillRequestBillRunable(Handler handler, String tableId) {
        super(handler);
        tableID = tableId;
        fcmPreviewBillRequestBillService = new FcmPreviewBillRequestBillService();
    }

    @Override
    public void run() {
        ResultMessage message = null;
        /* Check connection first */
        int code = -1;
        if(Global.getInstance().connected){
            message = fcmPreviewBillRequestBillService.Send(tableID);
            code = 0;
        }
        // A code of -1 with a null message tells the receiver the request was not sent.
        sendMessage(code, message);
    }
}
