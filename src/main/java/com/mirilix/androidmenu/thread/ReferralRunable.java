/*
 * Loads a referral list from ReferralService.getList when Global marks the app connected, and
 * hands the list and code to sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberReferral;
import com.mirilix.androidmenu.service.ReferralService;
import com.rendalio.framework.core.thread.REBaseRunnable;

import java.util.List;

public class ReferralRunable extends REBaseRunnable {
    private ReferralService referralService = new ReferralService();

    public ReferralRunable(Handler handler) {
        super(handler);
    }

    @Override
    public void run() {
        // Null when offline. When connected, whatever getList returns is sent with code 0, so
        // receivers should check both the code and the list.
        List<MemberReferral> ret = null;
        /*Check connection first*/
        int code = -1;
        if (Global.getInstance().connected) {
        	/*Get referral list*/
            ret = referralService.getList();
            code = 0;
        }
        sendMessage(code, ret);
    }
}
