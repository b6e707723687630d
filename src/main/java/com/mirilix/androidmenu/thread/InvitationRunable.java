/*
 * Calls InvitationService.Send with no arguments while Global marks the app connected. It reports
 * the String result with code 0, or null with -1 when offline, through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.InvitationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class InvitationRunable extends REBaseRunnable {
    private InvitationService invitationService = new InvitationService();

    public InvitationRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        String ret = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
            ret = invitationService.Send();
            code = 0;
        }
        // The receiver must expect a String here, not a ResultMessage.
        sendMessage(code, ret);
    }
}
