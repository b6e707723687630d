/*
 * Sends a table change by passing the ChangeTable entity from the constructor to
 * ChangeTableService.Send when the Global connection flag is true. It then posts the code and
 * ResultMessage through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.ChangeTable;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.ChangeTableService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class ChangeTableRunable extends REBaseRunnable {

    /**
     * Stored as given and read once in run; this class does not check it for null.
     */
    private ChangeTable entity;
    private ChangeTableService changeTableService = new ChangeTableService();

    public ChangeTableRunable(Handler handler, ChangeTable entity) {
        super(handler);
        this.entity = entity;
    }

    @Override
    public void run() {
        /* Check connection first */
        int code = -1;
        ResultMessage  msg = null;
        if (Global.getInstance().connected) {
            msg = changeTableService.Send(entity);
            code = 0;
        }

        // Code is -1 with a null message when offline, otherwise 0 with the service result.
        sendMessage(code, msg);
    }
}
