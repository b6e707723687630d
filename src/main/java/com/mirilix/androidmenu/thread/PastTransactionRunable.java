/*
 * Loads a list of past transactions from PastTransactionService.getList when Global reports a
 * connection, and passes the list and code to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberTransaction;
import com.mirilix.androidmenu.service.PastTransactionService;
import com.rendalio.framework.core.thread.REBaseRunnable;

import java.util.List;

public class PastTransactionRunable extends REBaseRunnable {

    private PastTransactionService pastTransactionService = new PastTransactionService();

    public PastTransactionRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        // Null, not empty, when offline, so the receiver must check for code -1 or null before
        // iterating. The outlet list runnable behaves differently and sends an empty list.
        List<MemberTransaction> data = null;
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            data = pastTransactionService.getList();
            code = 0;
        }
        sendMessage(code, data);
    }
}
