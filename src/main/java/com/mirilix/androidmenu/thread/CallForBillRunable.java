/*
 * Runs one call-for-bill request on a background runnable. The CallForBill given to the
 * constructor goes to CallForBillService only when the shared Global connection flag is set. The
 * outcome code and ResultMessage then go back through the base class's sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.CallForBill;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.CallForBillService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class CallForBillRunable extends REBaseRunnable {

    private CallForBill order;
    private CallForBillService Service = new CallForBillService();

    public CallForBillRunable(Handler handler, CallForBill order) {
        super(handler);
        this.order = order;
    }

    @Override
    public void run() {
        /* Check connection first */
        int code = -1;
        ResultMessage message = null;
        // The flag is read once. When it is false the service is never called, so code stays -1
        // and message stays null.
        if (Global.getInstance().connected) {
            message = Service.CallForBill(order);
            code = 0;
        }
        sendMessage(code, message);
    }
}
