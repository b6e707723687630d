/*
 * Registers a user by passing the UserProfile captured by the constructor to
 * RegisterService.Register, only while the Global connection flag is true. It then sends the code
 * and ResultMessage through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.RegisterService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class RegisterRunable extends REBaseRunnable {

    private UserProfile userProfile;
    private RegisterService registerService = new RegisterService();

    public RegisterRunable(Handler handler, UserProfile userProfile) {
        super(handler);
        this.userProfile = userProfile;
    }

    @Override
    public void run() {
        /* Check connection first */
        int code = -1;
        ResultMessage registration = null;
        if (Global.getInstance().connected) {
            // Set before Register runs, unlike the other runnables, which set the code after the
            // call. An exception would skip sendMessage either way, so the reported code is
            // unaffected.
            code = 100;
            /* Register user profile */
            registration = registerService.Register(userProfile);
        }
        // -1 with null when offline, 100 with the registration result otherwise.
        sendMessage(code, registration);
    }
}
