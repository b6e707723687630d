/*
 * Sends a member transaction receipt. The MemberTransaction given to the constructor goes to
 * MemberTransactionReceiptService.Send when Global reports a connection, and its String reply and
 * a code reach sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberTransaction;
import com.mirilix.androidmenu.service.MemberTransactionReceiptService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class MemberTransactionReceiptRunable extends REBaseRunnable {
    private MemberTransaction data;
    private MemberTransactionReceiptService memberTransactionReceiptService;

    /**
     * Takes the data before the Handler, the reverse of the other runnables in this package.
     */
    public MemberTransactionReceiptRunable(MemberTransaction data, Handler handler) {
        super(handler);
        this.data = data;
        memberTransactionReceiptService = new MemberTransactionReceiptService();
    }

    @Override
    public void run() {
        String message = null;
        int code = -1;
        /* Check connection first */
        if (Global.getInstance().connected) {
            message = memberTransactionReceiptService.Send(data);
            code = 0;
        }
        // Code -1 with a null String when offline, 0 with the service reply otherwise.
        sendMessage(code, message);
    }
}
