/*
 * Stand-in backend (stubs/backend), CMS part: mobile group, outlets, menus, splash screens, PDPA, location config,
 * the XML catalogue (restaurant detail, categories, items, PLUs with a change log, options, portion sizes, holidays,
 * time slots, availability schemas, courses, course items, set meals, featured icons, payment and tax types),
 * receipts, the latest app version, Singapore time, arrival time slots, the feedback page and placeholder images.
 */
package com.mirilix.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.mirilix.stub.backend.StubBackend.*;

final class Cms {
    static final String CMS = "cms.example", VENDOR = "cms.vendor.example", GEMS = "gemscms.mirilix.com.sg", MENU = "menu-service.example";

    static void register() {
        on(CMS, "/srvs/emenumobilesrv/emenumobile_group", r -> {
            JsonObject g = find(arr("mobile_groups"), "id", r.p("mobile_group_id"));
            return json(g == null ? obj("error", "mobile group not found") : g);
        });
        on(CMS, "/srvs/emenumobilesrv/emenumobile_group_restaurant", r -> {
            JsonObject map = new JsonObject();
            for (JsonObject o : list(arr("restaurants")))
                if (r.p("mobile_group_id").equals(str(o, "mobile_group_id")) && (str(o, "deleted") == null || str(o, "deleted").isEmpty())) map.add(str(o, "restaurant_id"), withPorts(pub(o)));
            return json(map);
        });
        on(CMS, "/srvs/emenumobilesrv/emenumobile_menus", r -> {
            JsonObject rest = restaurant(r.p("restaurantid"));
            if (rest == null || !r.p("groupid").isEmpty() && !r.p("groupid").equals(str(rest, "group_id"))) return json(obj("error", "unknown restaurant"));
            return json(obj("json_data", menus(db.getAsJsonObject("menus").getAsJsonObject(r.p("restaurantid")))));
        });
        on(CMS, "/srvs/emenumobilesrv/emenumobile_generic_menus",
                r -> json(obj("json_data", menus(db.getAsJsonObject("generic_menus").getAsJsonObject(r.p("loyalty_group_id"))))));
        on(VENDOR + "|" + CMS, "/srvs/emenumobilesrv/emenumobile_generic_splashs", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : list(db.getAsJsonObject("splashs").get(r.p("mobile_group_id"))))
                if (str(s, "delete_timestamp") == null || str(s, "delete_timestamp").isEmpty()) out.add(s);
            return json(obj("json_data", obj("splashs", out)));
        });
        on(CMS, "/srvs/emenumobilesrv/pdpa_by_mobile_group", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(db.getAsJsonObject("pdpa").get(r.p("mobile_group_id")))) {
                String del = str(c, "deleted");
                if (del == null || del.isEmpty() || del.startsWith("0000")) out.add(c);
            }
            return json(out);
        });
        on(MENU + "|" + CMS, "/srvs/emenumobilesrv/emenumobile_location", r -> {
            JsonElement l = db.getAsJsonObject("locations").get(r.p("restaurantid"));
            return json(l == null ? obj("error", "unknown restaurant") : l);
        });

        xmlList(GEMS + "|" + CMS, "/srvs/restaurantsrv/GetRestaurantDetail", "Restaurant", "Restaurant", "ID");
        xmlList(CMS, "/srvs/categorysrv/GetCategoriesBySapphireID", "Category", "Category", "SapphireID");
        xmlList(CMS, "/srvs/restaurantsrv/GetRestaurantFeaturedByRID", "Restaurant", "FeaturedIcons", "RestaurantID");
        xmlList(MENU + "|" + CMS, "/srvs/itemsrv/GetRItemsByRestaurantID", "GetRItemsResult", "GetRItemsResult", "RestaurantID");
        xmlList(CMS, "/srvs/optionsrv/GetOptionsByGroupID", "getOptionsByGroupIDResult", "getOptionsByGroupIDResult", "RestaurantID");
        xmlList(CMS, "/srvs/portionsizesrv/GetPortionSizeByRestaurant", "PortionSize", "PortionSize", "ID");
        xmlList(MENU + "|" + CMS, "/srvs/holidaysrv/GetHolidaysByRestaurantID", "Holiday", "Holiday", "RestaurantID");
        xmlList(VENDOR + "|" + CMS, "/srvs/timeslotsrv/GetTimeSlotByRestaurant", "TimeSlot", "TimeSlot", "ID");
        xmlList(MENU + "|" + CMS, "/srvs/restaurantsrv/GetItemAvailableSchemas", "ItemAvailableSchema", "ItemAvailableSchema", "GroupID");
        xmlList(CMS, "/srvs/coursesrv/GetCoursesByRestaurantID", "Course", "Course", "RestaurantID");
        xmlList(CMS, "/srvs/courseitemsrv/GetCourseItemsByRestaurantID", "CourseItem", "CourseItem", "RestaurantID");
        xmlList(CMS, "/srvs/setmealsrv/GetSetMealsBySapphireID", "SetMeal", "SetMeal", "SapphireID");
        xmlList(CMS, "/srvs/paymentsrv/GetPaymentType", "Payment", "Payment", "RestaurantID");
        xmlList(VENDOR + "|" + CMS, "/srvs/taxsrv/GetTaxType", "Tax", "Tax", "RestaurantID");

        // Full PLU list: everything not deleted.
        on(CMS, "/srvs/restaurantsrv/GetRestaurantPLUs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : cat(r.p("RestaurantID"), "PLU")) if (!p.has("_deleted")) out.add(p);
            return xml("PLU", out);
        });
        // PLU changes since newer_than, each marked insert / update / delete.
        on(CMS, "/srvs/plusrv/GetRestaurantPLUsDelta", r -> {
            String since = r.p("newer_than").length() == 10 ? r.p("newer_than") + " 00:00:00" : r.p("newer_than");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : cat(r.p("RestaurantID"), "PLU")) {
                String delta = later(str(p, "_deleted"), since) ? "delete" : later(str(p, "_created"), since) ? "insert"
                        : later(str(p, "_updated"), since) ? "update" : null;
                if (delta == null || delta.equals("delete") && later(str(p, "_created"), since)) continue;
                JsonObject c = p.deepCopy();
                c.addProperty("delta", delta);
                out.add(c);
            }
            return xml("PLU", out);
        });

        on(CMS, "/php/pos/receipt/getreceipt", r -> html(receipt(r.p("json"), r.p("RestaurantID"))));
        on("api.vendor.example", "/api/version/group", r -> text(str(db, "latest_version")));
        on("www.convert-unix-time.com", "/api", r -> {
            Date d = new Date(millis());
            return json(obj("timestamp", d.getTime() / 1000, "timezone", "Asia/Singapore", "localDate", fmt("dd.MM.yyyy HH:mm:ss").format(d)));
        });
        on("sandbox.example", "/api/time_slot/mobile_retrieve_available_timeslots", r -> arrivalSlots(r.p("restaurant_id")));

        on(CMS, "/feedback/form/*", r -> html("<html><body><h3>Feedback</h3><form method='post' action='/feedback/thankyou'>"
                + "<input type='hidden' name='form' value='" + esc(r.args.get(0)) + "'/><textarea name='comment'></textarea>"
                + "<input type='submit' value='Send'/></form></body></html>"));
        on(CMS, "/feedback/thankyou", r -> {
            if (!r.p("comment").isEmpty()) arr("feedback").add(obj("form", r.p("form"), "comment", r.p("comment"), "created", now()));
            return html("<html><body><h3>Thank you for your feedback.</h3></body></html>");
        });
    }

    static boolean later(String stamp, String since) { return stamp != null && !stamp.isEmpty() && stamp.compareTo(since) > 0; }

    /** url_pos / url_pc / url_song carry the port when the server runs on a non-default one. */
    static JsonObject withPorts(JsonObject o) {
        if (httpPort != 80) for (String k : new String[]{"url_pos", "url_pc", "url_song", "url_invitation"})
            if (str(o, k) != null) o.addProperty(k, str(o, k).replaceFirst("^(http://[^/:]+)/", "$1:" + httpPort + "/"));
        if (httpsPort != 443 && str(o, "url_reservation") != null)
            o.addProperty("url_reservation", str(o, "url_reservation").replaceFirst("^(https://[^/:]+)/", "$1:" + httpsPort + "/"));
        return o;
    }

    /** A menus/articles/link block with every key the app reads in order (it stops at the first missing one). */
    static JsonObject menus(JsonObject src) {
        JsonObject out = obj("articles", new JsonArray(), "link", new JsonArray(), "menus", new JsonArray());
        if (src == null) return out;
        for (JsonObject m : list(src.get("menus"))) {
            JsonObject c = obj("ID", m.get("ID"), "RestaurantID", m.get("RestaurantID"), "GroupID", m.get("GroupID"), "Name", m.get("Name"),
                    "iconFile", m.get("iconFile"), "create_timestamp", "2024-01-05 09:00:00", "update_timestamp", "2024-01-05 09:00:00",
                    "delete_timestamp", "", "isDisabled", m.has("isDisabled") ? m.get("isDisabled") : el("0"), "MenuType", m.get("MenuType"),
                    "date_start", "2024-01-01", "date_end", "2030-12-31", "noTimeLimit", "1", "isDefault", "0", "sequence", m.get("sequence"),
                    "defaultIcon", str(m, "iconFile"));
            out.getAsJsonArray("menus").add(c);
        }
        out.add("articles", src.get("articles"));
        out.add("link", src.get("link"));
        return out;
    }

    /** Catalogue list by restaurant (ID / RestaurantID), by SapphireID, or by GroupID (comma list). */
    static void xmlList(String hosts, String path, String record, String section, String key) {
        on(hosts, path, r -> {
            List<JsonObject> out = new ArrayList<>();
            String product = r.p("Product");
            for (String rid : rids(r, key))
                for (JsonObject o : cat(rid, section)) {
                    String shown = str(o, "ShowInProducts");
                    if (product.isEmpty() || shown == null || Arrays.asList(shown.split(",")).contains(product)) out.add(o);
                }
            return xml(record, out);
        });
    }

    static List<String> rids(StubBackend.Req r, String key) {
        List<String> out = new ArrayList<>();
        List<String> wanted = Arrays.asList(r.p(key).split(","));
        for (JsonObject o : list(arr("restaurants"))) {
            String v = key.equals("SapphireID") ? str(o, "sapphire_id") : key.equals("GroupID") ? str(o, "group_id") : str(o, "restaurant_id");
            boolean group = key.equals("GroupID") || r.p("GroupID").isEmpty() || Arrays.asList(r.p("GroupID").split(",")).contains(str(o, "group_id"));
            if (wanted.contains(v) && group) out.add(str(o, "restaurant_id"));
        }
        return out;
    }

    /** HTML receipt from a transaction's POS JSON (the bill format of Orders.bill plus number, table, date, payment). */
    static String receipt(String json, String rid) {
        JsonObject t;
        try { t = JsonParser.parseString(json).getAsJsonObject(); } catch (Exception e) {
            return "<html><body><p>Receipt not available: the transaction data could not be read.</p></body></html>";
        }
        JsonObject rest = restaurant(str(t, "restaurant_id") != null ? str(t, "restaurant_id") : rid);
        StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'/></head><body style='font-family:monospace'><h3>")
                .append(esc(rest == null ? "Receipt" : str(rest, "name"))).append("</h3><p>Receipt ").append(esc(String.valueOf(str(t, "transaction_number"))))
                .append("<br/>").append(esc(String.valueOf(str(t, "date")))).append(" &middot; Table ").append(esc(String.valueOf(str(t, "table"))))
                .append("</p><table width='100%'>");
        for (JsonObject l : list(t.get("order"))) {
            double unit = num(l, "price");
            for (JsonObject op : list(l.get("optionArray"))) unit += num(op, "price");
            sb.append(row((num(l, "parentItemID") > 0 ? "&nbsp;&nbsp;" : "") + (int) num(l, "qty") + " x " + esc(str(l, "name")), num(l, "qty") * unit));
            for (JsonObject op : list(l.get("optionArray"))) sb.append(row("&nbsp;&nbsp;+ " + esc(str(op, "name")), null));
            for (JsonObject d : list(l.get("discountArray"))) sb.append(row("&nbsp;&nbsp;" + esc(str(d, "discountName")), -num(d, "discountAmt")));
        }
        sb.append(row("<b>Subtotal</b>", num(t, "subtotal")));
        if (num(t, "svc") != 0) sb.append(row(esc(str(t, "svcname")), num(t, "svc")));
        if (num(t, "gst") != 0) sb.append(row(esc(str(t, "gstname")), num(t, "gst")));
        if (num(t, "rounding") != 0) sb.append(row("Rounding", num(t, "rounding")));
        sb.append(row("<b>Total</b>", num(t, "total")));
        return sb.append("</table><p>Paid by ").append(esc(String.valueOf(str(t, "payment")))).append(". Thank you!</p></body></html>").toString();
    }

    static String row(String label, Double amount) {
        return "<tr><td>" + label + "</td><td align='right'>" + (amount == null ? "" : String.format("%.2f", amount)) + "</td></tr>";
    }

    /** Pick-up / arrival slots every 15 minutes from now to the last order (LastOrder hours before closing, as the app reads it) and the selection window. */
    static StubBackend.Res arrivalSlots(String rid) {
        List<JsonObject> detail = cat(rid, "Restaurant");
        if (detail.isEmpty()) return json(obj("result", "0", "message", "Unknown restaurant"));
        JsonObject loc = db.getAsJsonObject("locations").getAsJsonObject(rid);
        String[] hours = str(detail.get(0), "OperationHour").split("-");
        int open = minutes(hours[0]), close = minutes(hours[1]);
        if (loc != null && str(loc, "LastOrder") != null) close -= (int) num(loc, "LastOrder") * 60;
        Calendar c = Calendar.getInstance(SG);
        c.setTimeInMillis(millis());
        int nowMin = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int end = loc != null && str(loc, "MaxSelectionHours") != null ? Math.min(close, nowMin + (int) num(loc, "MaxSelectionHours") * 60) : close;
        JsonArray slots = new JsonArray();
        for (int m = Math.max(open, (nowMin / 15 + 1) * 15); m <= end; m += 15) slots.add(String.format("%02d:%02d", m / 60, m % 60));
        return json(slots.size() == 0 ? obj("result", "0", "message", "No time slot is available today.")
                : obj("result", "1", "message", slots.size() + " time slots available", "data", slots));
    }

    static int minutes(String hhmm) { String[] p = hhmm.trim().split(":"); return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]); }
}
