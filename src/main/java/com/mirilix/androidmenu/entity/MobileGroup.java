/*
 * Holds one mobile group's settings and its list of group articles, built field by field, as a
 * copy of another group, or from a JSON object keyed by the constants below. The JSON constructor
 * reads the scalar fields, parses the created and updated timestamps with a fixed pattern, and
 * then builds one GroupArticles per element of the articles array. Any failure while reading is
 * printed and ends parsing at that point, so later fields keep their defaults. The created date is
 * set only by the constructors; the other fields can be read or replaced afterward through getters
 * and setters.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileGroup implements Serializable {

    /**
     * Key names for the JSON object handled by the JSON constructor.
     */
    public static final String ID = "id"
            ,NAME = "name"
            ,DESC = "desc"
            ,APPNAME = "app_name"
            ,BUNDLEIDENTIFIER = "android_bundle_identifier"
            ,IOSAPPID = "ios_appid"
            ,GCMSENDERID = "gcm_sender_id"
            ,GCMSERVERAPI = "gcm_server_api"
            ,REMARKS = "remarks"
            ,LOYALTYGROUPID = "loyalty_group_id"
            ,GROUP_ARTICLES = "articles"
            ,DISABLED = "disabled"
            ,CREATED = "created"
            ,POINTSREDEMPTION = "points_redemption"
            ,UPDATED = "updated"
            ,TOGGLE_PAYMENT = "toggle_payment"
    ;

    /**
     * Primitive int, so a group built with the no-argument constructor, or one whose JSON id
     * cannot be read, has id 0.
     */
    private int iD;
    private String name, desc, appName, bundleIdentifier,iosAppID, gcmSenderID, gcmServerAPI, disabled, loyaltyGroupID,remarks;
    private Date createdDate, updatedDate;
    /**
     * Boxed Integer, so it is null after the no-argument constructor or when parsing stops before
     * its key.
     */
    private Integer points_redemption;
    /**
     * Created by the JSON constructor only when the articles key is read; otherwise null until
     * set.
     */
    private List<GroupArticles> groupArticles;
    public MobileGroup() {
    }

    public MobileGroup(int iD) {
        this.iD = iD;
    }


    /**
     * Stores each argument as given; the list and the Date objects are kept by reference, so later
     * changes to them are seen through this group.
     */
    public MobileGroup(int iD, String name, String desc, String appName, String bundleIdentifier, String iosAppID, String gcmSenderID, String gcmServerAPI,  Date createdDate, Date updatedDate, String remarks,Integer points_redemption,String loyaltyGroupID,List<GroupArticles> groupArticles,String disabled) {
        this.iD = iD;
        this.name = name;
        this.desc = desc;
        this.appName = appName;
        this.bundleIdentifier = bundleIdentifier;
        this.iosAppID = iosAppID;
        this.gcmSenderID = gcmSenderID;
        this.gcmServerAPI = gcmServerAPI;

        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.remarks=remarks;
        this.points_redemption=points_redemption;
        this.loyaltyGroupID = loyaltyGroupID;
        this.groupArticles = groupArticles;
        this.disabled = disabled;
    }

    /**
     * Shallow copy: the article list and both Dates are the same objects as in m, so adding to or
     * removing from the list through either group changes it for both. A null m throws
     * NullPointerException at the first field read.
     */
    public MobileGroup(MobileGroup m) {
        this.iD = m.iD;
        this.name = m.name;
        this.desc = m.desc;
        this.appName = m.appName;
        this.bundleIdentifier = m.bundleIdentifier;
        this.iosAppID = m.iosAppID;
        this.gcmSenderID = m.gcmSenderID;
        this.gcmServerAPI = m.gcmServerAPI;
        this.createdDate = m.createdDate;
        this.updatedDate = m.updatedDate;
        this.remarks=m.remarks;
        this.points_redemption=m.points_redemption;
        this.loyaltyGroupID = m.loyaltyGroupID;
        this.groupArticles = m.getGroupArticles();
        this.disabled = m.disabled;
    }


    /**
     * Fields are read in the order below; the first exception, such as a missing key, a
     * non-numeric id or count, or an unparsable timestamp, is printed and stops parsing, leaving
     * later fields at null or 0.
     */
    public MobileGroup(JSONObject response) {
        try {
            iD = response.getInt(ID);
            name = response.getString(NAME);
            desc = response.getString(DESC);
            appName = response.getString(APPNAME);
            bundleIdentifier = response.getString(BUNDLEIDENTIFIER);
            iosAppID = response.getString(IOSAPPID);
            gcmSenderID = response.getString(GCMSENDERID);
            gcmServerAPI = response.getString(GCMSERVERAPI);
            remarks = response.getString(REMARKS);
            points_redemption= response.getInt(POINTSREDEMPTION);
            // One pattern serves both timestamps: date and 24-hour time separated by a space; text
            // in any other layout throws ParseException, which the catch below prints.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = response.getString(CREATED);
            // Empty strings and the literal text "null" are skipped, leaving the date null instead
            // of throwing a ParseException.
            if(dateString!=null && !dateString.equals("") && !dateString.equals("null")) {
                createdDate = dateFormat.parse(dateString);
            }
            // Read after created, so an unparsable created value also leaves updatedDate and
            // everything after it unread.
            dateString = response.getString(UPDATED);
            if(dateString!=null && !dateString.equals("") && !dateString.equals("null")) {
                updatedDate = dateFormat.parse(dateString);
            }
            loyaltyGroupID = response.getString(LOYALTYGROUPID);
            disabled = response.getString(DISABLED);
            // The list is assigned before the loop, so a failure partway through keeps the
            // articles already added and drops the rest.
            if(response.getString(GROUP_ARTICLES) != null){
                groupArticles = new ArrayList<GroupArticles>();
                GroupArticles ga = new GroupArticles();
                JSONArray entries = response.getJSONArray(GROUP_ARTICLES);
                // Each array element becomes one GroupArticles in array order; an empty array
                // gives an empty list rather than null.
                for (int i = 0; i < entries.length(); i++) {
                    ga = new GroupArticles(entries.getJSONObject(i));
                    groupArticles.add(ga);
                }
            }

        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getBundleIdentifier() {
        return bundleIdentifier;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getGcmSenderID() {
        return gcmSenderID;
    }

    public String getGcmServerAPI() {
        return gcmServerAPI;
    }

    public List<GroupArticles> getGroupArticles() {
        return groupArticles;
    }

    public int getID() {
        return iD;
    }

    public String getIosAppID() {
        return iosAppID;
    }

    public String getLoyaltyGroupID() {
        return loyaltyGroupID;
    }

    public String getName() {
        return name;
    }

    public Integer getPoints_redemption() {
        return points_redemption;
    }

    public String getRemarks() {
        return remarks;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBundleIdentifier(String bundleIdentifier) {
        this.bundleIdentifier = bundleIdentifier;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setGcmSenderID(String gcmSenderID) {
        this.gcmSenderID = gcmSenderID;
    }

    public void setGcmServerAPI(String gcmServerAPI) {
        this.gcmServerAPI = gcmServerAPI;
    }

    public void setGroupArticles(List<GroupArticles> groupArticles) {
        this.groupArticles = groupArticles;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public void setIosAppID(String iosAppID) {
        this.iosAppID = iosAppID;
    }

    public void setLoyaltyGroupID(String loyaltyGroupID) {
        this.loyaltyGroupID = loyaltyGroupID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints_redemption(Integer points_redemption) {
        this.points_redemption = points_redemption;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
