/*
 * Calls GetAvailableTimeSlotService.getList, guarded by Global's connection flag, and passes the
 * code and ResultMessage to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.GetAvailableTimeSlotService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class GetAvailableTimeSlotRunable extends REBaseRunnable {
    private GetAvailableTimeSlotService getAvailableTimeSlotService = new GetAvailableTimeSlotService();

    public GetAvailableTimeSlotRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        // Although it is filled by a method named getList, the payload is a single ResultMessage,
        // and it is null when the call is skipped.
        ResultMessage data = null;
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            data = getAvailableTimeSlotService.getList();
            code = 0;
        }
        // -1 when offline, 0 after the service ran.
        sendMessage(code, data);
    }
}
