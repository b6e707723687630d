/*
 * Logs in with the fbID string from the constructor through LoginWithFBIDService.Login, only when
 * the shared Global connection flag is set. It then posts the outcome through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.LoginWithFBIDService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class LoginWithFBIDRunable extends REBaseRunnable {

    private String fbID;
    private LoginWithFBIDService loginService = new LoginWithFBIDService();

    public LoginWithFBIDRunable(Handler handler, String fbID) {
        super(handler);
        this.fbID = fbID;
    }

    @Override
    public void run() {
        ResultMessage ret = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
            ret = loginService.Login(fbID);
            // Connected replies carry 102, distinct from the session login runnable's 103; offline
            // replies carry -1 and a null ResultMessage.
            code = 102;
        }
        sendMessage(code, ret);
    }
}
