/*
 * Loads the reservation outlet list from GenericReservationOutletListService.getList when the
 * Global connection flag is true. It passes the list with a code to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.GenericReservationOutletList;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.GenericReservationOutletListService;
import com.rendalio.framework.core.thread.REBaseRunnable;

import java.util.ArrayList;
import java.util.List;

public class GenericReservationOutletListRunable extends REBaseRunnable {

    private GenericReservationOutletListService genericReservationOutletListService = new GenericReservationOutletListService();

    public GenericReservationOutletListRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        // Starts as an empty list rather than null, so when offline the receiver gets code -1 with
        // an empty list instead of a null payload. When connected, whatever list the service
        // returns replaces it and goes out with code 0.
        List<GenericReservationOutletList> data = new ArrayList<GenericReservationOutletList>();
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            /* Get GenericReservationOutletList list from server */
            data = genericReservationOutletListService.getList();
            code = 0;
        }
        sendMessage(code, data);
    }
}
