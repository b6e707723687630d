/*
 * Performs a session login through LoginSessionService.Login, which takes no arguments here, only
 * when Global reports a connection. It then sends the code and ResultMessage through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class LoginSessionRunable extends REBaseRunnable {

    private LoginSessionService loginService = new LoginSessionService();

    public LoginSessionRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        ResultMessage ret = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
            ret = loginService.Login();
            // The connected path uses 103 instead of the 0 most runnables here use, so a receiver
            // sharing a Handler can distinguish this reply; offline stays -1.
            code = 103;
        }
        sendMessage(code, ret);
    }
}
