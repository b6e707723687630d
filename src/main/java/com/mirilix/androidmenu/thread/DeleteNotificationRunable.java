/*
 * Deletes one notification by id. The id from the constructor goes to
 * DeleteNotificationService.Send when the Global connection flag is set, and its String reply goes
 * out with a code through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.DeleteNotificationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class DeleteNotificationRunable extends REBaseRunnable {
    private String notificationId;
    private DeleteNotificationService deleteNotificationService;

    public DeleteNotificationRunable(Handler handler, String notificationId) {
        super(handler);
        this.notificationId = notificationId;
        // The service is created here rather than at the field, so each runnable owns its own
        // instance.
        deleteNotificationService = new DeleteNotificationService();
    }

    @Override
    public void run() {
        String message = null;
        int code = -1;
        /* Check connection first */
        if (Global.getInstance().connected) {
            message = deleteNotificationService.Send(notificationId);
            code = 0;
        }
        // Unlike most runnables in this package, the payload is a String; it is null with code -1
        // when offline.
        sendMessage(code, message);
    }
}
