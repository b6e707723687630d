/*
 * Declares the backend calls as a Retrofit interface: each method maps to one POST path relative
 * to the base URL of the Retrofit instance that builds it. Most send their arguments as
 * form-encoded fields named by each @Field, so the Java parameter names do not reach the server.
 * Each method returns an unexecuted Call that the caller must run synchronously with execute or
 * asynchronously with enqueue. The response body is turned into ResultMessage, String, or a list
 * of entities by whatever converters that Retrofit instance has.
 */
package com.mirilix.androidmenu.NewService;

import com.mirilix.androidmenu.entity.Category;
import com.mirilix.androidmenu.entity.CategorySetMeal;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Course;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.GenericReservationOutletList;
import com.mirilix.androidmenu.entity.Holiday;
import com.mirilix.androidmenu.entity.Item;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.UsedCoupon;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServicesInterface {

    /**
     * Sends the contact together with group and restaurant IDs, so the same contact can get a
     * different result per restaurant.
     */
    @FormUrlEncoded
    @POST("person/check_contact")

    Call<ResultMessage>CheckContactService(@Field("contact") String contact,
                                           @Field("groupid") String groupid,
                                           @Field("restaurantid") String restaurantid
    );

    /**
     * The response is typed as a plain String, so the Retrofit instance needs a converter that can
     * produce String bodies.
     */
    @FormUrlEncoded
    @POST("cms/get_invitation")
    Call<String> InvitationService(@Field("restaurant_id") String restaurantid);

    @FormUrlEncoded
    @POST("notification/delete_notification")
    Call<String> DeleteNotificationService(@Field("notification_id") String NotificationId);


    @FormUrlEncoded
    @POST("srvs/restaurantsrv/GetRestaurantFeaturedByRID")
    Call<List<Item>> FeaturedIconsService(@Field("RestaurantID") String RestaurantID );

    @FormUrlEncoded
    @POST("srvs/coursesrv/GetCoursesByRestaurantID")
    Call<List<Course>> CourseService(@Field("RestaurantID") String RestaurantID );


    /**
     * The set-meal and category lookups are keyed by SapphireID rather than RestaurantID.
     */
    @FormUrlEncoded
    @POST("srvs/setmealsrv/GetSetMealsBySapphireID")
    Call<List<CategorySetMeal>> CategorySetMealService(@Field("SapphireID") String SapphireID
    );
    /**
     * Product is sent as a second field next to SapphireID, and CourseItemService below pairs it
     * the same way with RestaurantID.
     */
    @FormUrlEncoded
    @POST("srvs/categorysrv/GetCategoriesBySapphireID")
    Call<List<Category>> CategoryService(@Field("SapphireID") String SapphireID,
                                         @Field("Product") String Product);
    @FormUrlEncoded
    @POST("srvs/courseitemsrv/GetCourseItemsByRestaurantID")
    Call<List<CourseItem>> CourseItemService(@Field("RestaurantID") String RestaurantID,
                                             @Field("Product") String Product);


    @FormUrlEncoded
    @POST("srvs/holidaysrv/GetHolidaysByRestaurantID")
    Call<List<Holiday>> HolidayService(@Field("RestaurantID") String RestaurantID);


    @FormUrlEncoded
    @POST("srvs/presetvouchersrv/GetAllVouchers")
    Call<List<Coupon>> GetPresetVoucherService(@Field("GroupID") String GroupID
    );
    @FormUrlEncoded
    @POST("membervoucher/get_membervoucher")
    Call<List<Coupon>> GetMemberVoucherService(@Field("memberID") String memberID
    );
    /**
     * Needs both GroupID and MemberID, unlike the preset list above, which takes only GroupID.
     */
    @FormUrlEncoded
    @POST("srvs/presetvouchersrv/GetVoucherStatus")
    Call<List<UsedCoupon>> GetVoucherStatusService(@Field("GroupID") String GroupID,
                                                   @Field("MemberID") String MemberID
    );

    @FormUrlEncoded
    @POST("api/preview_bill/mobile_get_bill")
    Call<ResultMessage>FcmPreviewBillGetBillService(@Field("id") String productId
    );


    @FormUrlEncoded
    @POST("api/preview_bill/mobile_request_bill")
    Call<ResultMessage>FcmPreviewBillRequestBillService(@Field("table_id") String tableID,
                                                        @Field("member_id") String memberID,
                                                        @Field("restaurant_id") String restaurantID
    );

    /**
     * The whole bill request is sent as one JSON text in the json_content field, so the caller
     * must serialize it first.
     */
    @FormUrlEncoded
    @POST("api/preview_bill/mobile_call_for_bill")
    Call<ResultMessage> FcmCallForBillService(@Field("id") String productId,
                                              @Field("json_content") String JsonContent
                                              );

    @POST("api/get_outlets")
    Call<List<GenericReservationOutletList>> GenericReservationOutletListService();


    @FormUrlEncoded
    @POST("api/time_slot/mobile_retrieve_available_timeslots")
    Call<ResultMessage> GetAvailableTimeSlotService(@Field("restaurant_id") String restaurant_id
                                              );

    /**
     * The path keeps its trailing slash, and the request carries no body fields.
     */
    @POST("api/check_my_order/")
    Call<ResultMessage> CheckOrderService(
    );




}
