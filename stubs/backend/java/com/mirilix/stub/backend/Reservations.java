/*
 * Stand-in backend (stubs/backend), table reservations: the outlets, timings from each outlet's hours (closed weekdays
 * and the restaurant's holidays), the first-step availability check, the tables still free on a date, the booking
 * itself (a booked table is taken for the whole date), and placeholder outlet images.
 */
package com.mirilix.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.mirilix.stub.backend.StubBackend.*;

/**
 * Registers handlers that answer the app's reservation calls from the shared stub store. Every
 * date-bearing handler runs the date through dateError. That check requires a date 0 to 30 days
 * ahead on the SG calendar and rejects the outlet's closed weekdays (numbered Monday=1 to
 * Sunday=7, so Sunday's DAY_OF_WEEK 1 maps to (1+5)%7+1=7) and its restaurant's holidays. Next, a
 * time is accepted only if slots lists it. A successful booking is appended to "reservations",
 * which freeTables and the duplicate-time check both read. Parties of 11 or more skip the table
 * checks at first_step and for bookings with status "2".
 */
final class Reservations {
    static final String HOST = "reservation.mirilix.com.sg";

    static void register() {
        on(HOST, "/api/get_outlets", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : list(arr("outlets"))) out.add(obj("outletid", o.get("outletid"), "name", o.get("name"), "restaurant_id", o.get("restaurant_id")));
            return json(out);
        });
        on(HOST, "/api/json", r -> {
            if (r.p("purpose").equals("get_timing")) {
                JsonObject o = find(arr("outlets"), "outletid", r.p("outletid"));
                String err = o == null ? "Unknown outlet." : dateError(o, r.p("date"));
                JsonArray slots = err == null ? slots(o, r.p("date")) : new JsonArray();
                if (err == null && slots.size() == 0) err = "No more timings today.";
                return json(obj("status", err == null ? "true" : "false", "message", err == null ? "OK" : err,
                        "timing", o == null ? "" : str(o, "hours"), "timing_text", slots));
            }
            if (r.p("purpose").equals("first_step")) {
                String err = check(r, false);
                return json(obj("status", err == null ? "true" : "false", "message", err == null ? "Tables are available." : err));
            }
            return json(obj("status", "false", "message", "Unknown purpose."));
        });
        on(HOST, "/api/v1/outlets/*/available_tables", r -> {
            JsonObject o = find(arr("outlets"), "outletid", r.args.get(0));
            if (o == null) return json(obj("error", "Unknown outlet."));
            JsonArray out = new JsonArray();
            if (day(r.p("date")) != null) for (JsonObject t : freeTables(o, r.p("date"))) out.add(t);
            return json(out);
        });
        on(HOST, "/api/reservation", r -> {
            if (firstOfDance(r)) return redirect(r);
            String err = check(r, true);
            if (err != null) return json(obj("status", "false", "message", err, "timing", r.p("time")));
            int id = next("reservation", 1);
            JsonArray tables = new JsonArray();
            for (String t : r.p("tables").split(",")) if (!t.trim().isEmpty()) tables.add(Integer.parseInt(t.trim()));
            arr("reservations").add(obj("id", id, "outletid", r.p("outletid"), "date", fmt("yyyy-MM-dd").format(day(r.p("date"))), "time", r.p("time"),
                    "pax", Integer.parseInt(r.p("pax")), "fullname", r.p("fullname"), "hp", r.p("hp"), "email", r.p("email"), "smoking", r.p("smoking"),
                    "comments", r.p("comments"), "email_consent", r.p("email_consent"), "sms_consent", r.p("sms_consent"), "tables", tables,
                    "status", r.p("status"), "sessionid", r.p("sessionid"), "user_ip", r.p("user_ip"), "user_browser", r.p("user_browser"), "created", now()));
            return json(obj("status", "true", "message", r.p("status").equals("2") ? "You are on the waiting list." : "Reservation confirmed.",
                    "reservation_id", id, "timing", r.p("time")));
        });
        on("reservation.example", "/images/outlets/*", r -> image("outlet/" + r.args.get(0)));
    }

    /** A date in the app's yyyy-M-d form, or null. */
    static Date day(String s) {
        try { return fmt("yyyy-M-d").parse(s); } catch (Exception e) { return null; }
    }

    static String dateError(JsonObject o, String date) {
        Date d = day(date);
        if (d == null) return "Invalid date.";
        String today = fmt("yyyy-MM-dd").format(new Date()), ds = fmt("yyyy-MM-dd").format(d);
        Calendar last = Calendar.getInstance(SG);
        last.add(Calendar.DAY_OF_MONTH, 30);
        if (ds.compareTo(today) < 0 || ds.compareTo(fmt("yyyy-MM-dd").format(last.getTime())) > 0) return "Reservations are taken 0 to 30 days ahead.";
        Calendar c = Calendar.getInstance(SG);
        c.setTime(d);
        int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (JsonElement w : o.getAsJsonArray("closed_weekdays")) if (w.getAsInt() == dow) return "Outlet Closed on this day.";
        for (JsonObject h : cat(str(o, "restaurant_id"), "Holiday")) if (String.valueOf(str(h, "Date")).startsWith(ds)) return "Outlet Closed for " + str(h, "Name") + ".";
        return null;
    }

    /** Timings every interval minutes within the outlet's hours; for today only those still ahead. */
    static JsonArray slots(JsonObject o, String date) {
        String[] h = str(o, "hours").split("-");
        int step = (int) num(o, "interval"), from = Cms.minutes(h[0]);
        Calendar c = Calendar.getInstance(SG);
        if (fmt("yyyy-MM-dd").format(day(date)).equals(fmt("yyyy-MM-dd").format(c.getTime())))
            from = Math.max(from, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + 1);
        JsonArray out = new JsonArray();
        for (int m = Cms.minutes(h[0]); m <= Cms.minutes(h[1]); m += step) if (m >= from) out.add(String.format("%02d:%02d", m / 60, m % 60));
        return out;
    }

    /** The outlet's working tables not booked on the date. */
    static List<JsonObject> freeTables(JsonObject o, String date) {
        String ds = fmt("yyyy-MM-dd").format(day(date));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list(o.get("tables"))) {
            boolean taken = false;
            for (JsonObject b : list(arr("reservations")))
                taken |= str(o, "outletid").equals(str(b, "outletid")) && ds.equals(str(b, "date")) && b.getAsJsonArray("tables").contains(t.get("tableid"));
            if (!taken) out.add(obj("tableid", t.get("tableid"), "outletid", Integer.parseInt(str(o, "outletid")), "tablename", t.get("tablename"),
                    "minpax", t.get("minpax"), "maxpax", t.get("maxpax"), "activated", t.has("activated") ? t.get("activated") : el(1),
                    "activated_reason", t.has("activated_reason") ? t.get("activated_reason") : el("")));
        }
        return out;
    }

    /** The checks of first_step and of the booking; the error text, or null. */
    static String check(Req r, boolean booking) {
        JsonObject o = find(arr("outlets"), "outletid", r.p("outletid"));
        if (o == null) return "Unknown outlet.";
        String err = dateError(o, r.p("date"));
        if (err != null) return err;
        boolean slotOk = false;
        for (JsonElement s : slots(o, r.p("date"))) slotOk |= s.getAsString().equals(r.p("time"));
        if (!slotOk) return "Please choose one of the outlet's timings.";
        int pax;
        try { pax = Integer.parseInt(r.p("pax")); } catch (NumberFormatException e) { return "Please enter the number of guests."; }
        if (pax < 1 || pax > num(o, "max_pax")) return "We take reservations for 1 to " + (int) num(o, "max_pax") + " guests.";
        if (r.p("fullname").isEmpty()) return "Please enter your name.";
        if (!r.p("hp").matches("[89]\\d{7}")) return "Please enter a valid 8-digit mobile number.";
        String ds = fmt("yyyy-MM-dd").format(day(r.p("date")));
        for (JsonObject b : list(arr("reservations")))
            if (str(o, "outletid").equals(str(b, "outletid")) && ds.equals(str(b, "date")) && r.p("time").equals(str(b, "time")) && r.p("hp").equals(str(b, "hp")))
                return "You already have a reservation at this time.";
        if (pax >= 11 && (!booking || r.p("status").equals("2"))) return null;
        List<JsonObject> free = freeTables(o, r.p("date"));
        int seats = 0;
        for (JsonObject t : free) if (num(t, "activated") == 1) seats += (int) num(t, "maxpax");
        if (!booking) return seats >= pax ? null : "No tables are free for " + pax + " guests on this date.";
        List<String> chosen = Arrays.asList(r.p("tables").split(","));
        if (r.p("tables").trim().isEmpty()) return "Please choose a table.";
        for (String id : chosen) {
            JsonObject t = find(toArray(free), "tableid", id.trim());
            if (t == null || num(t, "activated") != 1) return "Table " + id + " is not available.";
        }
        return null;
    }

    static JsonArray toArray(List<JsonObject> l) { return Orders.toArray(l); }
}
