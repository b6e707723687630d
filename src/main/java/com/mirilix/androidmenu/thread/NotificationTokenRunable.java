/*
 * Calls NotificationTokenService.UpdateRegistrationID, which gathers its own data since no
 * arguments are passed, provided Global's connection flag is true. The code and ResultMessage go
 * to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.NotificationTokenService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class NotificationTokenRunable extends REBaseRunnable{
    private NotificationTokenService notificationTokenService = new NotificationTokenService();

    public NotificationTokenRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        ResultMessage msg = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
        	/*Update Registration ID*/
            msg = notificationTokenService.UpdateRegistrationID();
            code = 0;
        }
        // Offline gives -1 with null; 0 only means the update call returned.
        sendMessage(code, msg);
    }

}
