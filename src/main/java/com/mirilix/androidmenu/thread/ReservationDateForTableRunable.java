/*
 * Looks up reservation tables for a date. The ReservationDateForTable request from the constructor
 * goes to ReservationDateForTableService.Send when Global reports a connection, and the returned
 * list of ReservationTable goes to sendMessage with a code.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ReservationDateForTable;
import com.mirilix.androidmenu.entity.ReservationTable;
import com.mirilix.androidmenu.service.ReservationDateForTableService;
import com.rendalio.framework.core.thread.REBaseRunnable;

import java.util.List;

public class ReservationDateForTableRunable extends REBaseRunnable {
    private ReservationDateForTableService reservationDateForTableService = new ReservationDateForTableService();
    private ReservationDateForTable reservationDateForTable;

    public ReservationDateForTableRunable(Handler handler, ReservationDateForTable reservationDateForTable) {
        super(handler);
        this.reservationDateForTable = reservationDateForTable;
    }

    @Override
    public void run() {
        // Unlike the outlet list runnable, this starts as null, so an offline reply is code -1
        // with a null list.
        List<ReservationTable> data = null;
        /* Check connection first */
        int code = -1;
        if (Global.getInstance().connected) {
            /* Get table list from server */
            data = reservationDateForTableService.Send(this.reservationDateForTable);
            code = 0;
        }
        // Code 0 only says Send was called; an empty or null list from the service still arrives
        // with 0.
        sendMessage(code, data);
    }
}
