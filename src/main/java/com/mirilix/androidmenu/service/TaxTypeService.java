/*
 * Retrieves the tax types for a restaurant id by posting it to the tax service and parsing the XML
 * reply with TaxTypeParser. getList starts with an empty list, which is returned unchanged when
 * the reply is null, lacks "xml" or fails to parse.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.TaxType;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.TaxTypeParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service to deal tax type retrieve operation
 */
public class TaxTypeService extends BaseService {
    /**
     * Get tax information of restaurant
     *
     * @param restaurantidString store id
     * @return tax information
     */
    public List<TaxType> getList(String restaurantidString) {
        List<TaxType> taxList = new ArrayList<TaxType>();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("RestaurantID", restaurantidString));

        String response = httpPost("http://cms.vendor.example/srvs/taxsrv/GetTaxType", params, "utf-8");

        // The null check comes first so contains is never called on null; any reply whose text
        // includes "xml" goes to the parser.
        if (response != null && response.contains("xml")) {
            try {
                taxList = TaxTypeParser.parse(response);
            } catch (Exception e) {
                // Any parser exception is only logged, leaving the empty starting list as the
                // result.
                e.printStackTrace();
            }
        }

        return taxList;
    }
}
