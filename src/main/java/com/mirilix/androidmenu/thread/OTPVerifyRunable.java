/*
 * Checks a challenge code for a phone number via OTPVerifyService.Verify, with both strings
 * captured by the constructor, when the Global connection flag is set. It then reports the
 * ResultMessage and a code through sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class OTPVerifyRunable extends REBaseRunnable {
    Boolean verified = false;
    private OTPVerifyService otpVerifyService = new OTPVerifyService();
    private String phoneNumber;
    private String challengeCode;

    public OTPVerifyRunable(Handler handler, String phoneNumber, String challengeCode) {
        super(handler);
        this.phoneNumber = phoneNumber;
        this.challengeCode = challengeCode;
    }

    @Override
    public void run() {
        ResultMessage message = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
            message = otpVerifyService.Verify(phoneNumber, challengeCode);
            // 101, the same code the OTP generate runnable reports.
            code = 101;
            // Set once Verify returns, without looking at the message content, so true only
            // records that the call was made while connected.
            verified = true;
        }
        sendMessage(code, message);
    }
}
