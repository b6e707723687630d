/*
 * Checks a contact string by handing it to CheckContactService.Send, guarded by the shared Global
 * connection flag. The code and ResultMessage are returned through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.CheckContactService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class CheckContactRunable extends REBaseRunnable{
    private CheckContactService checkContactService = new CheckContactService();
    /**
     * Package-private, unlike the service field, so other classes in this package can read or
     * replace it before run.
     */
    String contact;

    public CheckContactRunable(Handler handler, String contact) {
        super(handler);
        this.contact = contact;
    }

    @Override
    public void run() {
        ResultMessage ret = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
        	/*Check contact*/
            ret = checkContactService.Send(contact);
            code = 0;
        }
        // -1 with null means the check was skipped for lack of a connection; 0 means the service
        // was called.
        sendMessage(code, ret);
    }
}
