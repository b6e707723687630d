package com.mirilix.androidmenu.entity;

/**
 * The json_content payload of the reservation time/table requests. No caller sets one, so the
 * requests send Gson's "null"; the payload has no fields of its own.
 */
public class ReservationDateForTimeJsonContent {
}
