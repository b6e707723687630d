/*
 * Fetches a bill for a preview bill row id through FcmPreviewBillGetBillService.Send, run only
 * while the shared Global connection flag is true. It reports back via sendMessage with code 0 and
 * the ResultMessage, or -1 and null.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.FcmPreviewBillGetBillService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class FcmPreviewBillGetBillRunable extends REBaseRunnable {
    /**
     * The capitalized field name is kept as it stands; it is set once in the constructor from
     * pBillRowId.
     */
    private String PreviewBillRowId;
    private FcmPreviewBillGetBillService fcmPreviewBillGetBillService;

    public FcmPreviewBillGetBillRunable(Handler handler, String pBillRowId) {
        super(handler);
        this.PreviewBillRowId = pBillRowId;
        fcmPreviewBillGetBillService = new FcmPreviewBillGetBillService();
    }

    @Override
    public void run() {
        ResultMessage message = null;
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            message = fcmPreviewBillGetBillService.Send(PreviewBillRowId);
            code = 0;
        }
        // Posted on both paths, so the caller hears back whether or not the request ran.
        sendMessage(code, message);
    }
}
