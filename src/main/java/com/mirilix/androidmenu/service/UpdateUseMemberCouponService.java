/*
 * Marks the voucher chosen for the current order as used by the member, posting the member,
 * voucher and group ids from Global state. The reply is wrapped in a ResultMessage whose status
 * message is chosen by its code.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to update user coupon info in server
 */
public class UpdateUseMemberCouponService extends BaseService {
    /**
     * The singleton is taken at construction, but its fields are read when Send runs, so the ids
     * reflect the state at send time.
     */
    Global globalState = Global.getInstance();

    /**
     * send user's coupon info to server
     *
     * @return update result
     */
    public ResultMessage Send() {
        ResultMessage result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("memberID", globalState.Member_ID));
        params.add(new BasicNameValuePair("voucher_id", String.valueOf(globalState.orderVoucherID)));
        params.add(new BasicNameValuePair("group_id", String.valueOf(globalState.restaurant.getGroupID())));
        String jsonReturn = httpPost("http://loyalty.vendor.example/membervoucher/use_membercoupon", params, "utf-8");

        result = new ResultMessage();
        try {
            // The reply is parsed only when its text contains both "code" and "msg"; otherwise the
            // blank ResultMessage is returned with nothing set.
            if (jsonReturn.contains("code") && (jsonReturn.contains("msg"))) {
                JSONObject jsonObj = new JSONObject(jsonReturn);
                result = new ResultMessage(jsonObj);
                // Code 1 means the voucher was recorded as used; any other code, for example 0,
                // gets the failure message, which replaces the server's msg.
                if (result.getCode() == 1) {
                    result.setMsg("Update used coupon status successfully");
                } else {
                    result.setMsg("Failed to update used coupon status");
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
            // Text that contains both words but is not valid JSON ends here with error code 30001.
            result.setErrorcode(30001);
        }

        return result;
    }
}
