/*
 * Runs ChangePasswordService.Send, which takes no arguments here, so whatever it sends is gathered
 * inside the service. The returned ChangePassword object, not a ResultMessage, is what gets passed
 * on.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.ChangePassword;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.ChangePasswordService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class ChangePasswordRunable extends REBaseRunnable {
    private ChangePasswordService changePasswordService = new ChangePasswordService();

    public ChangePasswordRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        ChangePassword res = null;
        /*Check connection first*/
        int code = -1;
        // Offline means code -1 and a null ChangePassword. Code 0 only says the service was
        // called, not that the change succeeded.
        if (Global.getInstance().connected) {
            res = changePasswordService.Send();
            code = 0;
        }
        sendMessage(code, res);
    }
}
