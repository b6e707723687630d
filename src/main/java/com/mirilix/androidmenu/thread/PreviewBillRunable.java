/*
 * Requests a bill preview for the table name given to the constructor through
 * PreviewBillService.send, provided Global reports a connection. It posts the code and
 * ResultMessage through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.PreviewBillService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class PreviewBillRunable extends REBaseRunnable {

    private PreviewBillService previewBillService = new PreviewBillService();
    /**
     * The table is identified by name here, while the preview-request runnable uses a table id.
     */
    private String tableName;

    public PreviewBillRunable(Handler handler, String tableName) {
        super(handler);
        this.tableName = tableName;
    }

    @Override
    public void run() {
        /* Check connection first */
        int code = -1;
        // Despite its name, it holds a single ResultMessage, which stays null when the call is
        // skipped.
        ResultMessage listOrder = null;
        if (Global.getInstance().connected) {
            listOrder = previewBillService.send(tableName);
            code = 0;
        }
        sendMessage(code, listOrder);
    }
}
