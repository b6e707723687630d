/*
 * Runs CheckOrderService.Send with no arguments, but only when Global marks the app connected. It
 * passes the ResultMessage with code 0, or null with -1 when offline, to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.CheckOrderService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class CheckOrderRunable extends REBaseRunnable {

    private CheckOrderService checkOrderService = new CheckOrderService();

    private Integer order_id;


    public CheckOrderRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        /* Check connection first */
        int code = -1;
        // Named order, but it holds the ResultMessage returned by the service.
        ResultMessage order = null;
        if (Global.getInstance().connected) {
            order = checkOrderService.Send();
            code = 0;
        }
        sendMessage(code, order);
    }
}
