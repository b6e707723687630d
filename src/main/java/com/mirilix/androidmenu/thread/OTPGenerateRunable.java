/*
 * Requests an OTP for the phone number and email passed to the constructor through
 * OTPGenerateService.Generate, only when Global reports a connection. It sends the returned
 * ResultMessage with a code through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.OTPGenerateService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class OTPGenerateRunable extends REBaseRunnable {
    boolean generated = false;
    private OTPGenerateService otpGenerateService = new OTPGenerateService();
    private  String phoneNumber;
    private  String email;

    public OTPGenerateRunable(Handler handler, String phoneNumber, String email) {
        super(handler);
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    @Override
    public void run() {
        // Holds the whole ResultMessage from Generate, despite the name.
        ResultMessage challengeCode = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
            challengeCode = otpGenerateService.Generate(phoneNumber, email);
            // Uses 101 for the connected path rather than 0. OTPVerifyRunable uses the same value,
            // so a shared receiver cannot tell the two apart by code alone; offline gives -1.
            code = 101;
        }
        sendMessage(code, challengeCode);
    }
}
