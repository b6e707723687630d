/*
 * Sends a cancel-order request by calling CancelOrderService.Send with no arguments, but only
 * while Global reports a connection. It then reports a code and ResultMessage through sendMessage
 * to the Handler given at construction.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.CancelOrderService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class CancelOrderRunable extends REBaseRunnable {

    private CancelOrderService cancelOrderService = new CancelOrderService();

    public CancelOrderRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        /* Check connection first */
        int code = -1;
        ResultMessage ret = null;
        if (Global.getInstance().connected) {
            ret = cancelOrderService.Send();
            code = 0;
        }
        // Reached on both paths: -1 with null when offline, or 0 with the service's result when it
        // ran.
        sendMessage(code, ret);
    }
}
