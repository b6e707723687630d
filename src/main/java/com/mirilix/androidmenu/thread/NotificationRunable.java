/*
 * Runs NotificationService.send (lower-case, unlike most services here) with no arguments, only
 * while Global marks a connection. It reports the ResultMessage with a code via sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.NotificationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class NotificationRunable extends REBaseRunnable {

    private NotificationService notificationService = new NotificationService();

    public NotificationRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        ResultMessage msg = null;
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            msg = notificationService.send();
            code = 0;
        }
        // -1 with null when nothing was sent, 0 with the result after the call.
        sendMessage(code, msg);
    }
}
