/*
 * Fetches a client token with PaypalFetchClientTokenService.Send while Global's connection flag is
 * true. It reports the ResultMessage with code 0, or null with -1, through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.PaypalFetchClientTokenService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class PaypalFetchClientTokenRunable extends REBaseRunnable {

    private PaypalFetchClientTokenService paypalFetchClientTokenService = new PaypalFetchClientTokenService();

    public PaypalFetchClientTokenRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        ResultMessage message = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
            /* Fetch Client Token from server */
            message = paypalFetchClientTokenService.Send();
            code = 0;
        }
        // A reply with -1 carries neither a token nor any server response, since the service was
        // never called.
        sendMessage(code, message);
    }
}
