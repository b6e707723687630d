package com.mirilix.androidmenu.Constant;

import com.mirilix.androidmenu.entity.Global;

/**
 * URLs built by the app outside the services: catalogue images on the CMS host, and the calls of
 * InternetHelper and GenericReservationOutletListService.
 */
public class ConstantURL {

    /** Per-restaurant image folder, as used by MenusAdapter and MobileGroupRestaurantAdapter. */
    public static final String RESTAURANT_IMAGES = "http://cms.example/gems_images/emenumobile/";

    public static final String REDEEM_BY_QR_CODE = "https://loyalty.example/membervoucher/redeem_by_qrcode";
    public static final String MEMBER_QR = "https://loyalty.example/person/member_qr";
    public static final String RESERVATION_OUTLETS = "https://reservation.mirilix.com.sg/api/get_outlets";

    /** Full URL of an item or PLU photo of the current restaurant. */
    public static String getImageUrl(String photo) {
        return RESTAURANT_IMAGES + Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "/" + photo;
    }

    /** Full URL of a featured icon (Item.getFeaturedPhotoN) of the current restaurant. */
    public static String getFeaturedIconUrl(String file) {
        return getImageUrl(file);
    }
}
