/*
 * Stand-in backend (stubs/backend), ordering part: mobile orders and the POS check of them, PayPal-paid orders, table
 * bills computed from the orders sent to a table (request_bill / get_bill / call_for_bill and the POS gettablebill),
 * cancel order, change table, song dedications, table service calls, the card payment page and its status check, and
 * member transactions. The outlets' url_pos / url_pc / url_song point here as http://pos.example/{pos,pc,song}/<id>/.
 */
package com.mirilix.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.mirilix.stub.backend.StubBackend.*;

final class Orders {
    static final String POS = "pos.example", MOBILE = "mobileorder.example", EPAY = "epay.dev.payments.example";
    /** Open orders; "held" ones were sent on hold for an arrival time and wait for the guest (cancel or change table). */
    static final List<String> OPEN = Arrays.asList("pending", "accepted", "held");

    static void register() {
        on("order.vendor.example|" + MOBILE, "/api/mobile_order", r -> {
            JsonObject o;
            try { o = newOrder(r, "pending"); } catch (IllegalArgumentException e) { return json(obj("result", "failed", "errorcode", 20001, "reason", e.getMessage())); }
            return json(obj("errorcode", 0, "result", "pending", "id", str(o, "id"), "table_id", str(o, "table"), "msg", "Order received."));
        });
        on("order.vendor.example|" + MOBILE, "/api/paypal/transactionWithNonce", r -> {
            JsonObject paypal = null;
            for (JsonObject p : cat(r.p("restaurant_id"), "Payment")) if ("Paypal".equals(str(p, "Name"))) paypal = p;
            double total;
            try { total = Double.parseDouble(r.p("grandTotal")); } catch (NumberFormatException e) { total = 0; }
            if (paypal == null || !r.p("payid").equals(str(paypal, "ID"))) return json(obj("result", "failed", "reason", "PayPal is not accepted here."));
            if (r.p("nonce").isEmpty() || total <= 0) return json(obj("result", "failed", "reason", "Payment was not authorised."));
            JsonObject o;
            try { o = newOrder(r, "paid"); } catch (IllegalArgumentException e) { return json(obj("result", "failed", "reason", e.getMessage())); }
            JsonObject bill = bill(r.p("restaurant_id"), Arrays.asList(o));
            o.add("payment", obj("method", "Paypal", "nonce", r.p("nonce"), "amount", total));
            String tx = close(r.p("restaurant_id"), str(o, "table"), r.p("member_id"), Arrays.asList(o), bill, "Paypal", total);
            return json(obj("result", "success", "successID", "PP" + str(o, "id"), "id", str(o, "id"), "queue_no", str(o, "queue_no"), "transaction_no", tx));
        });
        on(MOBILE, "/api/paypal/client_token/*/json", r -> json(restaurant(r.args.get(0)) == null ? obj("error", "Unknown restaurant")
                : obj("client_token", String.format("sandbox_stub%04d_mirilixbackend01", Integer.parseInt(r.args.get(0))))));
        // The POS takes a sent order on its first check: items that are invalid or outside their availability schema
        // or time slot now are named in "plus" and the order is refused; otherwise it is accepted (completed).
        on(MOBILE, "/api/check_my_order/*/*", r -> {
            JsonObject o = find(arr("orders"), "id", r.args.get(0));
            if (o == null || !r.args.get(1).equals(str(o, "member_id"))) return json(obj("result", "failed", "errorcode", 20004, "reason", "Order not found."));
            if (str(o, "status").equals("pending")) {
                List<String> na = unavailable(str(o, "restaurant_id"), o.getAsJsonArray("lines"));
                o.addProperty("status", !na.isEmpty() ? "refused" : "hold".equals(str(o.getAsJsonObject("json_content"), "orderstatus")) ? "held" : "accepted");
                if (!na.isEmpty()) { endRedemptions(o); o.addProperty("plus", String.join(",", na)); }
            }
            if (str(o, "status").equals("refused"))
                return json(obj("result", "refused", "errorcode", 20003, "reason", "Some items are not available.", "plus", str(o, "plus")));
            if (str(o, "status").equals("cancelled")) return json(obj("result", "cancelled", "errorcode", 20002, "reason", "The order was cancelled."));
            return json(obj("result", "completed", "errorcode", 0, "id", str(o, "id"), "table_id", str(o, "table"), "queue_no", str(o, "queue_no"),
                    "items", o.get("lines")));
        });
        on(MOBILE, "/api/check_my_order", r -> json(obj("result", "failed", "errorcode", 20004, "reason", "Order id is required.")));

        on(MOBILE, "/api/preview_bill/mobile_request_bill", r -> {
            if (restaurant(r.p("restaurant_id")) == null || !tables(r.p("restaurant_id")).contains(r.p("table_id")))
                return json(obj("result", "failed", "errorcode", 60007, "reason", "Unknown table."));
            int id = next("previewbill", 3001);
            arr("previewbills").add(obj("id", String.valueOf(id), "restaurant_id", r.p("restaurant_id"), "table", r.p("table_id"),
                    "member_id", r.opt("member_id"), "status", "pending", "created", now()));
            return json(obj("result", "pending", "reason", String.valueOf(id), "errorcode", 0));
        });
        on(MOBILE, "/api/preview_bill/mobile_get_bill", r -> {
            JsonObject pb = find(arr("previewbills"), "id", r.p("id"));
            if (pb == null) return json(obj("result", "failed", "errorcode", 60007, "reason", "Unknown bill request."));
            if (!str(pb, "status").equals("paid")) {
                List<JsonObject> open = open(str(pb, "restaurant_id"), str(pb, "table"));
                JsonArray ids = new JsonArray();
                for (JsonObject o : open) ids.add(str(o, "id"));
                pb.add("bill", bill(str(pb, "restaurant_id"), open));
                pb.add("order_ids", ids);
                pb.addProperty("status", "success");
            }
            return json(obj("result", "success", "id", str(pb, "id"), "errorcode", 0, "reason", toJson(pb.get("bill"))));
        });
        on(MOBILE, "/api/preview_bill/mobile_call_for_bill", r -> {
            JsonObject pb = find(arr("previewbills"), "id", r.p("id"));
            if (pb == null || !pb.has("bill")) return json(obj("result", "failed", "errorcode", 60007, "reason", "Please get the bill first."));
            JsonObject c = parse(r.p("json_content"));
            arr("calls").add(obj("type", "bill", "previewbill_id", str(pb, "id"), "restaurant_id", str(pb, "restaurant_id"), "table", str(pb, "table"),
                    "member_id", c.has("member_id") ? c.get("member_id") : pb.get("member_id"), "service", c.get("service"), "colour", c.get("colour"), "created", now()));
            return json(obj("result", "success", "errorcode", 0, "reason", "Call for bill received."));
        });

        // Per-outlet POS / PC / song addresses. The app fixes its cancel and change-table addresses from the first outlet
        // that uses them, so those two answer for the outlet the request is about: the member's newest open order, and
        // changetable's restaurant_id.
        on(POS, "/pos/*/emenumobilecancelorder", r -> {
            if (firstOfDance(r)) return redirect(r);
            String member = str(parse(r.p("content")), "memberid");
            if (member == null) return json(obj("result", "failed", "method", "cancel order", "errorcode", 60006, "reason", "No order content."));
            String rid = r.args.get(0);
            for (JsonObject o : list(arr("orders"))) if (member.equals(str(o, "member_id")) && OPEN.contains(str(o, "status"))) rid = str(o, "restaurant_id");
            int cancelled = 0, cooking = 0;
            for (JsonObject o : open(rid, null)) {
                if (!member.equals(str(o, "member_id"))) continue;
                if (str(o, "status").equals("pending") || str(o, "status").equals("held")) { o.addProperty("status", "cancelled"); endRedemptions(o); cancelled++; } else cooking++;
            }
            if (cancelled > 0) return json(obj("result", "success", "method", "cancel order", "code", 1, "reason", cancelled + " order(s) cancelled."));
            return json(obj("result", "failed", "method", "cancel order", "errorcode", 60007,
                    "reason", cooking > 0 ? "Your order is already being prepared." : "You have no order to cancel."));
        });
        on(POS, "/pc/*/changetable.php", r -> {
            String rid = r.p("restaurant_id").isEmpty() ? r.args.get(0) : r.p("restaurant_id");
            JsonObject c = parse(r.p("json_content"));
            String table = str(c, "tableName"), member = str(c, "memberid");
            if (!tables(rid).contains(table)) return json(obj("errorcode", 20003, "result", "failed", "code", 0, "reason", "Unknown table " + table + "."));
            int moved = 0;
            for (JsonObject o : open(rid, null)) if (member != null && member.equals(str(o, "member_id"))) {
                o.addProperty("table", table);
                if (str(o, "status").equals("held")) o.addProperty("status", "accepted");
                moved++;
            }
            return json(moved == 0 ? obj("errorcode", 20002, "result", "failed", "code", 0, "reason", "You have no open order to move.")
                    : obj("errorcode", 0, "result", "success", "code", 1, "table_id", table));
        });
        on(POS, "/song/*/sms/sms_receive.php", r -> {
            if (r.p("message").isEmpty() || r.p("number").isEmpty()) return text("Message not sent: number and message are required.");
            arr("songs").add(obj("restaurant_id", r.args.get(0), "number", r.p("number"), "message", r.p("message"), "created", now()));
            return text("Message successfully sent");
        });
        on(POS, "/pos/*/ontableservice", r -> {
            if (firstOfDance(r)) return redirect(r);
            JsonObject c = parse(r.p("content"));
            String member = str(c, "member_id") != null ? str(c, "member_id") : c.has("userProfile") ? str(c.getAsJsonObject("userProfile"), "id") : null;
            String table = null;
            for (JsonObject o : open(r.args.get(0), null)) if (member != null && member.equals(str(o, "member_id"))) table = str(o, "table");
            if (table == null) return text("Request failed: no open table for this member.");
            arr("calls").add(obj("type", "service", "restaurant_id", r.args.get(0), "table", table, "member_id", member, "service", c.get("service"), "created", now()));
            return text("Request received");
        });
        on(POS, "/pos/*/gettablebill", r -> {
            if (firstOfDance(r)) return redirect(r);
            return json(bill(r.args.get(0), open(r.args.get(0), r.p("tableid"))));
        });

        // Card payment page (opened by the app's WireCardActivity with the bill's fields) and its status check.
        on(EPAY, "/api/pay", r -> {
            if (r.p("card_number").isEmpty()) {
                StringBuilder f = new StringBuilder("<html><body><h3>Card payment</h3><p>Amount: SGD " + esc(r.p("transaction_amount"))
                        + "</p><form method='post' action='/api/pay'>");
                for (String k : r.p.keySet()) f.append("<input type='hidden' name='").append(esc(k)).append("' value='").append(esc(r.p(k))).append("'/>");
                return html(f.append("Card number <input name='card_number'/><br/>Expiry (MM/YY) <input name='expiry'/><br/>")
                        .append("<input type='submit' value='Pay'/></form></body></html>").toString());
            }
            JsonObject pay = pay(r);
            Res res = new Res(303, "text/plain", new byte[0]);
            res.location = r.scheme + "://" + r.hostHeader + "/api/return?payment_transaction_id=" + str(pay, "transaction_id");
            return res;
        });
        on(EPAY, "/api/return", r -> {
            JsonObject p = find(arr("payments"), "transaction_id", r.p("payment_transaction_id"));
            return html("<html><body><h3>" + (p == null ? "Unknown payment" : esc(str(p, "message"))) + "</h3></body></html>");
        });
        on(EPAY, "/api/check", r -> {
            JsonObject p = find(arr("payments"), "transaction_id", r.p("transaction_id"));
            if (p == null || !r.p("member_id").equals(str(p, "member_id"))) return json(obj("status", 0, "message", "Transaction not found."));
            return json(obj("status", p.get("status"), "message", p.get("message")));
        });

        on(Members.LOYALTY, "/transaction/get_member_transaction", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : list(arr("transactions")))
                if (r.p("member_id").equals(str(t, "memberID")) && (r.p("restaurant_id").isEmpty() || r.p("restaurant_id").equals(str(t, "RestaurantID"))))
                    out.add(t);
            return json(out);
        });
    }

    // ---------------------------------------------------------------- orders

    static JsonObject parse(String s) { try { return JsonParser.parseString(s).getAsJsonObject(); } catch (Exception e) { return new JsonObject(); } }

    /** Stores an order from the form fields restaurant_id, member_id, order_date, json_content. */
    static JsonObject newOrder(Req r, String status) {
        String rid = r.p("restaurant_id");
        if (restaurant(rid) == null) throw new IllegalArgumentException("Unknown restaurant.");
        JsonObject content = parse(r.p("json_content"));
        JsonObject params = content.has("params") && content.get("params").isJsonObject() ? content.getAsJsonObject("params") : null;
        if (params == null) throw new IllegalArgumentException("The order has no content.");
        String member = r.opt("member_id") != null ? r.opt("member_id") : str(params, "memberid");
        int id = db.getAsJsonObject("seq").has("order") ? db.getAsJsonObject("seq").get("order").getAsInt() + 1 : 1001;
        JsonArray lines;
        try { lines = lines(rid, list(params.get("items")), member, id); } catch (IllegalArgumentException e) {
            endRedemptions(obj("id", String.valueOf(id)));
            throw e;
        }
        next("order", 1001);
        JsonObject o = obj("id", String.valueOf(id), "restaurant_id", rid, "member_id", member, "table", str(params, "tableName") == null ? "" : str(params, "tableName"),
                "order_date", r.p("order_date"), "status", status, "usepoints", params.get("usepoints"), "queue_no", String.valueOf(100 + id % 900),
                "json_content", content, "lines", lines, "created", now());
        arr("orders").add(o);
        return o;
    }

    /** Bill lines priced from the catalogue, in the form the app's bill screen reads. */
    static JsonArray lines(String rid, List<JsonObject> items, String member, int orderId) {
        JsonArray out = new JsonArray();
        int parent = 0;
        for (JsonObject it : items) {
            int qty = (int) Math.round(str(it, "qty") == null ? 1 : num(it, "qty"));
            if (qty <= 0) throw new IllegalArgumentException("Invalid quantity.");
            JsonArray options = new JsonArray(), discounts = new JsonArray();
            for (JsonObject m : list(it.get("modifiers"))) {
                JsonObject op = find(toArray(cat(rid, "getOptionsByGroupIDResult")), "ID", str(m, "modiid"));
                options.add(obj("optionID", (int) num(m, "modiid"), "name", op != null ? str(op, "Name") : str(m, "modiName"),
                        "price", op != null ? num(op, "Price") : num(m, "modiPrice")));
            }
            int plu, setMeal = 0;
            String name, kitchen, portion = "", pos;
            double price;
            if (str(it, "setCourseItemID") != null) {
                JsonObject ci = find(toArray(cat(rid, "CourseItem")), "ID", str(it, "setCourseItemID"));
                if (ci == null || parent == 0) throw new IllegalArgumentException("Unknown set meal choice.");
                plu = (int) num(ci, "PLUID"); name = str(ci, "itemName"); kitchen = str(ci, "itemKitchenName"); price = num(ci, "Price_override");
                portion = str(ci, "portionsizeName"); pos = str(ci, "pluPosItemID");
            } else if (str(it, "pluID") == null && str(it, "setMealID") != null) {
                JsonObject sm = find(toArray(cat(rid, "SetMeal")), "ID", str(it, "setMealID"));
                if (sm == null) throw new IllegalArgumentException("Unknown set meal.");
                plu = parent = (int) num(sm, "ID"); setMeal = 1; name = str(sm, "Name"); kitchen = str(sm, "ShortName"); price = num(sm, "Price"); pos = str(sm, "PosItemID");
            } else if (str(it, "voucherID") != null && num(it, "voucherID") > 0 && str(it, "pluID") == null) {
                JsonObject v = voucher(it, member, orderId);
                plu = 0; name = uriDecoded(str(it, "name")); kitchen = name; price = 0; pos = str(it, "voucherPOSItemID");
                discounts.add(obj("discountName", voucherName(v, name), "discountAmt", num(v, "voucher_value")));
            } else {
                JsonObject p = find(toArray(cat(rid, "PLU")), "ID", str(it, "pluID"));
                if (p == null || p.has("_deleted")) throw new IllegalArgumentException("Unknown item " + str(it, "pluID") + ".");
                JsonObject item = find(toArray(cat(rid, "GetRItemsResult")), "ID", str(p, "RItemID"));
                JsonObject ps = find(toArray(cat(rid, "PortionSize")), "ID", str(p, "PortionSizeID"));
                plu = (int) num(p, "ID"); name = item == null ? str(it, "name") : str(item, "Name"); kitchen = item == null ? name : str(item, "KitchenName");
                portion = ps == null ? "" : str(ps, "Name"); price = num(p, "Price"); pos = str(p, "PosItemID");
                if (num(it, "isItemSetMeal") == 1) { setMeal = 1; parent = plu; } else if (str(it, "setCourseItemID") == null) parent = 0;
                if (str(it, "voucherID") != null && num(it, "voucherID") > 0) {
                    JsonObject v = voucher(it, member, orderId);
                    discounts.add(obj("discountName", voucherName(v, name), "discountAmt", price));
                }
            }
            double unit = price, off = 0;
            for (int i = 0; i < options.size(); i++) unit += options.get(i).getAsJsonObject().get("price").getAsDouble();
            for (int i = 0; i < discounts.size(); i++) off += discounts.get(i).getAsJsonObject().get("discountAmt").getAsDouble();
            JsonObject line = obj("plu", plu, "name", name, "qty", qty, "portionSize", portion == null ? "" : portion, "price", price,
                    "remarks", str(it, "rmks") == null ? "" : str(it, "rmks"), "itemSetMeal", setMeal, "posItemID", pos == null ? "" : pos,
                    "parentItemID", setMeal == 0 && str(it, "setCourseItemID") != null ? parent : 0, "kitchenName", kitchen == null ? "" : kitchen,
                    "optionArray", options, "amount", money(qty * unit - off));
            if (discounts.size() > 0) line.add("discountArray", discounts);
            out.add(line);
        }
        return out;
    }

    static JsonArray toArray(List<JsonObject> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    /** A voucher line's name as the app sends it, Uri.encode'd ("%20" a space, "+" itself), decoded. */
    static String uriDecoded(String name) {
        try { return name == null ? null : URLDecoder.decode(name.replace("+", "%2B"), "UTF-8"); }
        catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    static String voucherName(JsonObject memberVoucher, String fallback) {
        JsonObject preset = find(arr("preset_vouchers"), "ID", str(memberVoucher, "voucher_id"));
        return preset == null ? fallback : str(preset, "Name");
    }

    /** Checks a member voucher in an order and records its pending redemption (GetVoucherStatus shows it). */
    static JsonObject voucher(JsonObject it, String member, int orderId) {
        JsonObject v = find(arr("member_vouchers"), "id", str(it, "voucherID"));
        if (v == null || member == null || !member.equals(str(v, "member_id"))) throw new IllegalArgumentException("This voucher is not yours.");
        if (str(v, "used") != null || Members.expired(v)) throw new IllegalArgumentException("This voucher cannot be used any more.");
        for (JsonObject x : list(arr("redemptions"))) if (member.equals(str(x, "MemberID"))) throw new IllegalArgumentException("Only one voucher can be used at a time.");
        int id = next("redemption", 1);
        arr("redemptions").add(obj("ID", id, "RestaurantID", v.get("restaurant_id"), "GroupID", v.get("group_id"), "idTransVoucher", id,
                "MemberID", member, "idTransaction", orderId, "created", now(), "updated", now(), "status", 1, "VoucherID", v.get("id")));
        return v;
    }

    static void endRedemptions(JsonObject order) {
        for (JsonObject x : list(arr("redemptions"))) if (str(order, "id").equals(str(x, "idTransaction"))) Members.endRedemption(str(x, "VoucherID"));
    }

    /** PLU ids of lines that are invalid now, or outside their availability schema or time slot. */
    static List<String> unavailable(String rid, JsonArray lines) {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance(SG);
        c.setTimeInMillis(millis());
        int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, min = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        String today = fmt("yyyy-MM-dd").format(c.getTime());
        boolean holiday = false;
        for (JsonObject h : cat(rid, "Holiday")) holiday |= String.valueOf(str(h, "Date")).startsWith(today);
        for (JsonObject l : list(lines)) {
            JsonObject p = find(toArray(cat(rid, "PLU")), "ID", str(l, "plu"));
            if (num(l, "itemSetMeal") == 1 && p == null) p = find(toArray(cat(rid, "SetMeal")), "ID", str(l, "plu"));
            if (p == null) continue;
            boolean ok = !"false".equals(str(p, "Valid")) && !"0".equals(str(p, "Valid"));
            for (String sid : String.valueOf(str(p, "AvailableSchemaID")).split(",")) {
                JsonObject s = find(toArray(cat(rid, "ItemAvailableSchema")), "ID", sid.trim());
                if (s != null) ok &= inRange(str(s, "AvailableTimeRange"), min) && onDay(str(s, "AvailableDaysOfWeek"), dow)
                        && !(holiday && String.valueOf(str(s, "AvailableDays")).contains("-H"));
            }
            JsonObject ts = find(toArray(cat(rid, "TimeSlot")), "ID", str(p, "TimeSlotID"));
            if (ts != null) ok &= inRange(str(ts, "TimeRange"), min) && onDay(str(ts, "DaysOfWeek"), dow);
            if (!ok && !out.contains(str(l, "plu"))) out.add(str(l, "plu"));
        }
        return out;
    }

    static boolean inRange(String range, int min) {
        if (range == null || !range.contains("-")) return true;
        String[] p = range.split("-");
        return min >= Cms.minutes(p[0]) && min <= Cms.minutes(p[1]);
    }

    static boolean onDay(String days, int dow) { return days == null || days.isEmpty() || Arrays.asList(days.split(",")).contains("0") || Arrays.asList(days.split(",")).contains(String.valueOf(dow)); }

    /** Open (pending or accepted) orders of a restaurant, of one table when table is not null. */
    static List<JsonObject> open(String rid, String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(arr("orders")))
            if (rid.equals(str(o, "restaurant_id")) && OPEN.contains(str(o, "status")) && (table == null || table.equals(str(o, "table")))) l.add(o);
        return l;
    }

    /** The bill of some orders: subtotal, the restaurant's taxes (service charge, GST), cash rounding, total, lines. */
    static JsonObject bill(String rid, List<JsonObject> orders) {
        JsonArray lines = new JsonArray();
        double subtotal = 0, svc = 0, gst = 0;
        for (JsonObject o : orders) for (JsonObject l : list(o.get("lines"))) { lines.add(l); subtotal += num(l, "amount"); }
        subtotal = money(Math.max(0, subtotal));
        String svcName = "", gstName = "";
        for (JsonObject t : cat(rid, "Tax")) {
            if (!"1".equals(str(t, "ifCharge"))) continue;
            double base = "1".equals(str(t, "onSubtotal")) ? subtotal : subtotal + svc;
            double amt = money(base * num(t, "percent") / 100);
            if (str(t, "Name").toLowerCase().contains("service")) { svc += amt; svcName = str(t, "Name"); } else { gst += amt; gstName = str(t, "Name"); }
        }
        double raw = money(subtotal + svc + gst);
        List<JsonObject> d = cat(rid, "Restaurant");
        double total = !d.isEmpty() && num(d.get(0), "eftRounding") == 2 ? Math.round(raw * 20) / 20.0 : raw;
        return obj("gst", money(gst), "total", money(total), "subtotal", subtotal, "gstname", gstName, "svcname", svcName,
                "rounding", money(total - raw), "svc", money(svc), "order", lines);
    }

    /** Settles paid orders: vouchers used, a member transaction with its receipt data, points. The transaction number. */
    static String close(String rid, String table, String member, List<JsonObject> orders, JsonObject bill, String payment, double paid) {
        for (JsonObject o : orders) {
            o.addProperty("status", "paid");
            for (JsonObject x : list(arr("redemptions"))) if (str(o, "id").equals(str(x, "idTransaction"))) Members.useVoucher(str(x, "MemberID"), str(x, "VoucherID"));
        }
        int id = next("transaction", 5003);
        String number = "T" + rid + "-" + String.format("%07d", id);
        JsonObject data = bill.deepCopy();
        data.addProperty("transaction_number", number);
        data.addProperty("restaurant_id", rid);
        data.addProperty("table", table);
        data.addProperty("date", now());
        data.addProperty("payment", payment);
        JsonObject m = Members.member(member);
        if (m != null) {
            arr("transactions").add(obj("idTransaction", String.valueOf(id), "memberID", member, "timeStamp", now(), "paid", money(paid),
                    "RestaurantID", rid, "Transaction_number", number, "json_data", toJson(data)));
            Members.addPoints(m, (int) Math.floor(paid * num(m, "point_rate")));
        }
        return number;
    }

    /** One card payment of a previewed bill: the amount must be the bill total and the card number must pass Luhn. */
    static JsonObject pay(Req r) {
        JsonObject pb = find(arr("previewbills"), "id", r.p("platform_transaction_id"));
        String card = r.p("card_number").replaceAll("\\s", ""), msg = null;
        double amount;
        try { amount = Double.parseDouble(r.p("transaction_amount")); } catch (NumberFormatException e) { amount = -1; }
        if (pb == null || !pb.has("bill")) msg = "Unknown bill.";
        else if (str(pb, "status").equals("paid")) msg = "This bill has already been paid.";
        else if (Math.abs(amount - num(pb.getAsJsonObject("bill"), "total")) > 0.004) msg = "The amount does not match the bill.";
        else if (!luhn(card)) msg = "The card number is not valid.";
        else if (card.equals("4000000000000002")) msg = "The card was declined.";
        int id = next("payment", 1);
        JsonObject p = obj("transaction_id", "WC" + id, "platform_transaction_id", r.p("platform_transaction_id"), "member_id", r.p("member_id"),
                "restaurant_id", r.p("restaurant_id"), "amount", amount, "card", card.length() > 4 ? "****" + card.substring(card.length() - 4) : card,
                "status", msg == null ? 1 : 0, "message", msg == null ? String.format("Payment of SGD %.2f received.", amount) : msg, "created", now());
        arr("payments").add(p);
        if (msg == null) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : list(arr("orders"))) if (pb.getAsJsonArray("order_ids").contains(o.get("id"))) orders.add(o);
            p.addProperty("transaction_no", close(str(pb, "restaurant_id"), str(pb, "table"), r.p("member_id"), orders, pb.getAsJsonObject("bill"), "Card", amount));
            pb.addProperty("status", "paid");
        }
        return p;
    }

    static boolean luhn(String n) {
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
