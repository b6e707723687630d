/*
 * Stand-in backend (stubs/backend), loyalty / member part: contact check and one-time codes (the code is written to
 * the log and kept for GET /__stub/otp), sessions, registration (also with Facebook), Facebook login and linking,
 * profile, password change (cp / up), push tokens, invitations and referrals, notifications, member vouchers and their
 * redemption state, gift-card QR redemption and the member balance.
 */
package com.mirilix.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.mirilix.stub.backend.StubBackend.*;

final class Members {
    static final String LOYALTY = "loyalty.example", VENDOR = "loyalty.vendor.example", MEMBER = "member-service.example",
            GEMS = "gemsloyalty.mirilix.com.sg";
    static final long OTP_MILLIS = 10 * 60 * 1000;
    static final String[] PROFILE = {"title", "id", "name", "first_name", "last_name", "gender", "third_party_id", "fb_id", "point_rate",
            "points", "expiring_points", "contact", "dob", "email", "api_token", "refresh_token", "fb_photo"};

    /** Data members carry a plain password: keep only salt and hex SHA-256(password + salt), as the app's cp/up expect. */
    static void prepare() {
        for (JsonObject m : list(arr("members"))) {
            if (m.has("password")) { setPassword(m, str(m, "password")); m.remove("password"); }
            m.addProperty("_referral_hash", sha256(str(m, "contact")));
        }
    }

    static void setPassword(JsonObject m, String pw) { String salt = hex(4); m.addProperty("_salt", salt); m.addProperty("_hash", sha256(pw + salt)); }

    static void register() {
        on(LOYALTY, "/person/check_contact", r -> {
            String contact = r.p("contact");
            if (!contact.matches("[89]\\d{7}")) return json(obj("result", obj("code", 0, "msg", "Please enter a valid 8-digit mobile number.",
                    "message", "Invalid mobile number")));
            JsonObject m = find(arr("members"), "contact", contact);
            int exist = m == null ? 0 : bool(m, "suspended") ? 2 : 1;
            if (exist != 2) issueOtp(contact);
            return json(obj("result", obj("code", 1, "errorcode", 0, "exist", exist, "msg", exist == 2 ? "This account is suspended." : "Verification code sent.",
                    "message", exist == 2 ? "This account is suspended." : "A verification code was sent to " + contact + ".")));
        });
        on(LOYALTY, "/person/generate_otp", r -> {
            if (!r.p("contact").matches("[89]\\d{7}")) return json(obj("result", obj("errorcode", 0, "msg", "Invalid mobile number")));
            issueOtp(r.p("contact"));
            return json(obj("result", obj("errorcode", 1, "msg", "Verification code sent.")));
        });
        on(LOYALTY, "/person/verify_otp", r -> {
            String contact = r.p("contact");
            JsonObject otp = db.getAsJsonObject("otps").getAsJsonObject(contact);
            if (otp == null || System.currentTimeMillis() - otp.get("issued_ms").getAsLong() > OTP_MILLIS || otp.get("attempts").getAsInt() >= 5)
                return json(obj("error", "The code has expired. Please request a new one."));
            if (!r.p("otp").equals(str(otp, "otp"))) {
                otp.addProperty("attempts", otp.get("attempts").getAsInt() + 1);
                return json(obj("error", "Invalid verification code."));
            }
            db.getAsJsonObject("otps").remove(contact);
            db.getAsJsonObject("verified").addProperty(contact, now());
            JsonObject m = find(arr("members"), "contact", contact);
            if (m != null && !bool(m, "suspended"))
                return json(obj("result", obj("session", session(str(m, "id"), contact, r.p("device_id")), "member_id", str(m, "id"), "msg", "verified")));
            return json(obj("result", obj("session", session(null, contact, r.p("device_id")), "msg", "verified")));
        });

        on(MEMBER, "/person/login_session", r -> {
            JsonObject s = db.getAsJsonObject("sessions").getAsJsonObject(r.p("session_token"));
            JsonObject m = s == null ? null : member(str(s, "member_id"));
            if (m == null || !r.p("member_id").equals(str(m, "id"))) return json(obj("result", obj("code", 0, "msg", "login_fail")));
            if (bool(m, "suspended")) return json(obj("result", obj("code", 2, "msg", "This account is suspended.")));
            if (r.opt("device_id") != null) s.addProperty("device_id", r.p("device_id"));
            return json(obj("method", "login_session", "result", obj("code", 1, "msg", r.p("session_token"), "member_data", profile(m))));
        });
        on(MEMBER, "/person/fb_login", r -> {
            if (r.opt("fb_id") == null) return json(obj("result", obj("code", 0, "msg", "Facebook id is missing.")));
            JsonObject m = find(arr("members"), "fb_id", r.p("fb_id"));
            if (m == null) return json(obj("method", "fb_login", "result", obj("code", 1, "msg", "new_fb_user")));
            if (bool(m, "suspended")) return json(obj("result", obj("code", 2, "msg", "This account is suspended.")));
            return json(obj("method", "fb_login", "result", obj("code", 1, "msg", session(str(m, "id"), str(m, "contact"), r.p("device_id")),
                    "member_data", profile(m))));
        });
        on(MEMBER, "/person/update_facebook_id", r -> {
            JsonObject m = member(r.p("member_id"));
            if (m == null || r.opt("fb_id") == null) return json(obj("errorcode", 20001, "result", "failed", "reason", "Unknown member or Facebook id."));
            JsonObject other = find(arr("members"), "fb_id", r.p("fb_id"));
            if (other != null && other != m) return json(obj("errorcode", 20001, "result", "failed", "reason", "This Facebook account is linked to another member."));
            m.addProperty("fb_id", r.p("fb_id"));
            if (r.opt("fb_other_id") != null) m.addProperty("third_party_id", r.p("fb_other_id"));
            if (r.opt("fb_photo") != null) m.addProperty("fb_photo", r.p("fb_photo"));
            return json(obj("errorcode", 0, "result", "success", "code", 1));
        });
        on(MEMBER, "/cms/get_invitation", r -> {
            JsonElement t = db.getAsJsonObject("invitations").get(r.p("restaurant_id"));
            return json(t == null ? obj("error", "unknown restaurant") : obj("result", obj("data", obj("invitation_message", t))));
        });
        // The invitation link the app sends by SMS: url_invitation + len(rid) rid + len(id) id + (phone - 71471471).
        on("www.vendor.example", "/invite/*", r -> {
            String c = r.args.get(0);
            try {
                int n1 = Integer.parseInt(c.substring(0, 2));
                String rid = c.substring(2, 2 + n1);
                int n2 = Integer.parseInt(c.substring(2 + n1, 4 + n1));
                String mid = c.substring(4 + n1, 4 + n1 + n2);
                String phone = String.valueOf(Long.parseLong(c.substring(4 + n1 + n2)) + 71471471L);
                JsonObject inviter = member(mid);
                if (inviter == null || restaurant(rid) == null) throw new IllegalArgumentException();
                arr("invitations_sent").add(obj("restaurant_id", rid, "member_id", mid, "phone", phone, "referral_hash", sha256(phone), "created", now()));
                return html("<html><body><h3>" + esc(str(inviter, "first_name")) + " invited you to " + esc(str(restaurant(rid), "name"))
                        + ".</h3><p>Install the app and register with " + phone + ".</p></body></html>");
            } catch (RuntimeException e) {
                return new Res(400, "text/html", bytes("<html><body>Invalid invitation link.</body></html>"));
            }
        });

        on(GEMS, "/person/register", r -> {
            String contact = r.p("Contact"), email = r.p("Email");
            String err = newMemberError(contact, email, r.p("FirstName"));
            if (err != null) return json(obj("status", true, "method", "register", "result", obj("code", err.startsWith("Email") ? 3 : 2, "msg", err)));
            JsonObject m = create(r, contact, email, r.p("Title"), r.p("FirstName"), r.p("LastName"), r.p("Gender"), r.p("DOB"), null);
            return json(obj("status", true, "method", "register", "result", obj("code", 1, "msg", "Registration successful.",
                    "session", session(str(m, "id"), contact, r.p("device_id")), "response", obj("member_id", str(m, "id")))));
        });
        on(GEMS, "/person/register_fb", r -> {
            String contact = r.p("contact"), email = r.p("email");
            if (find(arr("members"), "email", email) != null) return json(obj("status", true, "result", obj("code", 2, "msg", "Email exists")));
            String err = r.opt("fb_id") == null ? "Facebook id is missing." : find(arr("members"), "fb_id", r.p("fb_id")) != null
                    ? "This Facebook account is already registered." : newMemberError(contact, email, r.p("first_name"));
            if (err != null) return json(obj("status", true, "result", obj("code", 3, "msg", err)));
            JsonObject m = create(r, contact, email, r.p("title"), r.p("first_name"), r.p("last_name"), r.p("gender"), r.p("dob"), r.p("fb_id"));
            if (r.opt("fb_other_id") != null) m.addProperty("third_party_id", r.p("fb_other_id"));
            if (r.opt("fb_photo") != null) m.addProperty("fb_photo", r.p("fb_photo"));
            return json(obj("status", true, "method", "register_fb", "result", obj("code", 1, "msg", session(str(m, "id"), contact, r.p("device_id")),
                    "member_data", profile(m))));
        });
        on(GEMS, "/person/reset_password", r -> {
            JsonObject m = find(arr("members"), "email", r.p("email"));
            if (m == null) return json(obj("method", "reset_password", "result", obj("code", 0, "msg", "No member has this e-mail address.")));
            String pw = hex(4);
            setPassword(m, pw);
            arr("outbox").add(obj("to", r.p("email"), "text", "Your new password is " + pw, "created", now()));
            log("password reset for " + r.p("email") + ": " + pw);
            return json(obj("method", "reset_password", "result", obj("code", 1, "msg", "A new password was sent to " + r.p("email") + ".")));
        });
        on(LOYALTY, "/person/cp", r -> {
            JsonObject m = find(arr("members"), "email", r.p("username"));
            if (m == null) return json(obj("result", obj("code", 0, "msg", "No member has this e-mail address.")));
            m.addProperty("_next_salt", hex(4));
            return json(obj("result", obj("code", 1, "msg", obj("key_one", str(m, "_salt"), "key_two", str(m, "_hash"), "key_three", str(m, "_next_salt")))));
        });
        on(VENDOR, "/person/up", r -> {
            JsonObject m = find(arr("members"), "email", r.p("username"));
            if (m == null || !r.p("key").equals(str(m, "_next_salt")) || !r.p("challenge").matches("[0-9a-f]{64}"))
                return json(obj("result", obj("code", 0, "msg", "Password could not be changed.")));
            m.addProperty("_salt", r.p("key"));
            m.addProperty("_hash", r.p("challenge"));
            m.remove("_next_salt");
            return json(obj("result", obj("code", 1, "msg", "Password changed: success")));
        });
        on(VENDOR, "/person/update_profile", r -> {
            JsonObject m = member(r.p("member_id"));
            if (m == null) return json(obj("errorcode", 20001, "result", "failed", "reason", "Unknown member."));
            for (String k : new String[]{"email", "contact"}) {
                JsonObject other = r.opt(k) == null ? null : find(arr("members"), k, r.p(k));
                if (other != null && other != m) return json(obj("errorcode", 20001, "result", "failed", "reason", "This " + k + " belongs to another member."));
            }
            for (String k : new String[]{"first_name", "last_name", "gender", "dob", "contact", "email"}) if (r.opt(k) != null) m.addProperty(k, r.p(k));
            m.addProperty("_referral_hash", sha256(str(m, "contact")));
            return json(obj("errorcode", 0, "result", "success", "code", 1));
        });
        on(LOYALTY, "/person/update_registration_id", r -> {
            if (member(r.p("member_id")) == null) return json(obj("result", obj("code", 0, "msg", "Unknown member.")));
            if (find(arr("mobile_groups"), "gcm_server_api", r.p("api_key")) == null) return json(obj("result", obj("code", 0, "msg", "Unknown api key.")));
            JsonArray tokens = arr("push_tokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                JsonObject t = tokens.get(i).getAsJsonObject();
                if (r.p("member_id").equals(str(t, "member_id")) && r.p("device_id").equals(str(t, "device_id"))) tokens.remove(i);
            }
            tokens.add(obj("member_id", r.p("member_id"), "device_id", r.p("device_id"), "device_type", r.p("device_type"),
                    "api_key", r.p("api_key"), "registration_id", r.p("registration_id"), "updated", now()));
            return json(obj("result", obj("code", 1, "msg", "Device token updated.")));
        });
        on(LOYALTY, "/person/get_member_referee", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : list(arr("members")))
                if (r.p("member_id").equals(str(m, "referrer"))) out.add(obj("first_name", m.get("first_name"), "last_name", m.get("last_name")));
            return json(obj("result", obj("member_data", out)));
        });

        on(LOYALTY, "/notification/get_notification", r -> {
            List<String> groups = Arrays.asList(r.p("group_id").split(","));
            JsonArray out = new JsonArray();
            for (JsonObject n : list(arr("notifications")))
                if (r.p("member_id").equals(str(n, "member_id")) && groups.contains(str(n, "group_id"))) out.add(n);
            return json(obj("result", obj("data", out)));
        });
        on(VENDOR + "|" + LOYALTY, "/notification/update_notification", r -> notification(r, "status", el("1")));
        on(LOYALTY + "|" + VENDOR, "/notification/delete_notification", r -> notification(r, "deleted", el(now())));

        // The vouchers the member still holds: CouponActivity offers every voucher listed here unless GetVoucherStatus
        // names it, so a used one is no longer listed.
        on(LOYALTY, "/membervoucher/get_membervoucher", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : list(arr("member_vouchers")))
                if (r.p("memberID").equals(str(v, "member_id")) && str(v, "used") == null) out.add(v);
            return json(obj("result", obj("voucher", out)));
        });
        on("menu-service.example", "/srvs/presetvouchersrv/GetAllVouchers", r -> {
            List<String> groups = Arrays.asList(r.p("GroupID").split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : list(arr("preset_vouchers"))) if (groups.contains(str(v, "GroupID"))) out.add(v);
            return xml("PresetVoucher", out);
        });
        // The member's pending redemption (a voucher in an open order), or one record with ID 0 when there is none.
        on("menu-service.example", "/srvs/presetvouchersrv/GetVoucherStatus", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : list(arr("redemptions")))
                if (r.p("MemberID").equals(str(x, "MemberID")) && Arrays.asList(r.p("GroupID").split(",")).contains(str(x, "GroupID"))) out.add(x);
            if (out.isEmpty()) out.add(obj("ID", 0, "RestaurantID", 0, "GroupID", r.p("GroupID"), "idTransVoucher", 0, "MemberID", r.p("MemberID"),
                    "idTransaction", 0, "status", 0, "VoucherID", 0));
            return xml("VOUCHER", out);
        });
        on(VENDOR + "|" + LOYALTY, "/membervoucher/use_membercoupon", r -> {
            String err = useVoucher(r.p("memberID"), r.p("voucher_id"));
            return json(err == null ? obj("code", 1, "msg", "Voucher used.") : obj("code", 0, "msg", err));
        });
        on(LOYALTY, "/membervoucher/redeem_by_qrcode", r -> json(obj("result", obj("msg", redeemGiftCard(r.p("qr_code"), r.p("member_id"))))));
        on(LOYALTY, "/person/member_qr", r -> {
            JsonObject m = member(r.p("member_id"));
            if (m == null || !r.p("api_token").equals(str(m, "api_token")) || !hashKeyOk(m, r.p("hash_key")))
                return json(obj("result", obj("code", 0, "msg", "Member could not be verified.")));
            return json(obj("result", obj("code", 1, "msg", "ok"), "points", str(m, "points")));
        });
    }

    // ---------------------------------------------------------------- helpers

    static boolean bool(JsonObject o, String k) { return "true".equals(str(o, k)) || "1".equals(str(o, k)); }
    static JsonObject member(String id) { return id == null ? null : find(arr("members"), "id", id); }

    static JsonObject profile(JsonObject m) {
        JsonObject p = new JsonObject();
        for (String k : PROFILE) p.add(k, m.has(k) ? m.get(k) : el(null));
        return p;
    }

    static void issueOtp(String contact) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db.getAsJsonObject("otps").add(contact, obj("contact", contact, "otp", code, "issued", now(), "issued_ms", System.currentTimeMillis(), "attempts", 0));
        arr("outbox").add(obj("to", contact, "text", "Your Mirilix verification code is " + code, "created", now()));
        log("OTP for " + contact + ": " + code);
    }

    static String session(String memberId, String contact, String device) {
        String token = hex(16);
        db.getAsJsonObject("sessions").add(token, obj("member_id", memberId, "contact", contact, "device_id", device, "created", now()));
        return token;
    }

    static String newMemberError(String contact, String email, String first) {
        if (!contact.matches("[89]\\d{7}")) return "Please enter a valid 8-digit mobile number.";
        if (!db.getAsJsonObject("verified").has(contact)) return "Please verify your mobile number first.";
        if (find(arr("members"), "contact", contact) != null) return "This mobile number is already registered.";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Email address is not valid.";
        if (find(arr("members"), "email", email) != null) return "Email exists. Please log in with it.";
        if (first.isEmpty()) return "First name is required.";
        return null;
    }

    /** A new member; the referrer is whoever sent an invitation to this contact (the app sends sha256(contact)). */
    static JsonObject create(Req r, String contact, String email, String title, String first, String last, String gender, String dob, String fbId) {
        int id = 452;
        for (JsonObject m : list(arr("members"))) id = Math.max(id, Integer.parseInt(str(m, "id")) + 1);
        String referrer = null;
        for (JsonObject inv : list(arr("invitations_sent"))) if (r.p("member_referral").equals(str(inv, "referral_hash"))) referrer = str(inv, "member_id");
        JsonElement consents;
        try { consents = JsonParser.parseString(r.p("consent_result")); } catch (Exception e) { consents = el(r.p("consent_result")); }
        JsonObject m = obj("id", String.valueOf(id), "title", title, "first_name", first, "last_name", last,
                "gender", gender, "email", email, "contact", contact, "dob", dob, "points", "0", "expiring_points", "0", "point_rate", "1",
                "fb_id", fbId, "third_party_id", null, "suspended", false, "referrer", referrer, "group_id", r.p("group_id"),
                "restaurant_id", r.p("restaurant_id"), "consent_email", r.p("consent_email"), "consent_sms", r.p("consent_sms"),
                "consent_result", consents, "api_token", hex(12), "refresh_token", hex(12), "created", now());
        setPassword(m, "");
        m.addProperty("_referral_hash", sha256(contact));
        arr("members").add(m);
        return m;
    }

    static Res notification(Req r, String key, JsonElement value) {
        JsonObject n = find(arr("notifications"), "id", r.p("notification_id"));
        if (n == null) return json(obj("result", obj("code", 0, "msg", "Unknown notification.")));
        n.add(key, value);
        return json(obj("result", obj("code", 1, "msg", "Notification updated.")));
    }

    static boolean expired(JsonObject v) {
        String e = str(v, "expiry_date");
        return e != null && !e.isEmpty() && !e.startsWith("0000") && e.compareTo(now()) < 0;
    }

    /** Marks a member voucher used and ends its pending redemption; the error text, or null. */
    static String useVoucher(String memberId, String voucherId) {
        JsonObject v = find(arr("member_vouchers"), "id", voucherId);
        if (v == null || !memberId.equals(str(v, "member_id"))) return "This voucher does not belong to the member.";
        if (str(v, "used") != null) return "This voucher has already been used.";
        if (expired(v)) return "This voucher has expired.";
        v.addProperty("used", now());
        endRedemption(voucherId);
        return null;
    }

    static void endRedemption(String voucherId) {
        JsonArray a = arr("redemptions");
        for (int i = a.size() - 1; i >= 0; i--) if (voucherId.equals(str(a.get(i).getAsJsonObject(), "VoucherID"))) a.remove(i);
    }

    static String redeemGiftCard(String code, String memberId) {
        JsonObject card = find(arr("gift_cards"), "code", code), m = member(memberId);
        if (m == null) return "Please log in again.";
        if (card == null) return "This is not a valid gift card.";
        if (str(card, "redeemed_by") != null) return "This gift card has already been redeemed.";
        card.addProperty("redeemed_by", memberId);
        card.addProperty("redeemed", now());
        if (card.has("points")) {
            addPoints(m, (int) num(card, "points"));
            return (int) num(card, "points") + " points were added to your account.";
        }
        Calendar c = Calendar.getInstance(SG);
        c.add(Calendar.DAY_OF_MONTH, (int) num(card, "valid_days"));
        arr("member_vouchers").add(obj("id", next("member_voucher", 9101), "member_id", Integer.parseInt(memberId), "restaurant_id", card.get("restaurant_id"),
                "group_id", card.get("group_id"), "voucher_id", card.get("voucher_id"), "voucher_value", card.get("voucher_value"),
                "loyalty_group_id", card.get("loyalty_group_id"), "used", null, "created", now(), "expiry_date", fmt("yyyy-MM-dd 23:59:59").format(c.getTime())));
        return "A voucher was added to your account.";
    }

    static void addPoints(JsonObject m, int points) { m.addProperty("points", String.valueOf((int) num(m, "points") + points)); }

    /** hash_key = md5(member id + device id + refresh token), for any device the member has a session on. */
    static boolean hashKeyOk(JsonObject m, String key) throws Exception {
        for (java.util.Map.Entry<String, JsonElement> e : db.getAsJsonObject("sessions").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (!str(m, "id").equals(str(s, "member_id"))) continue;
            StringBuilder sb = new StringBuilder();
            byte[] d = MessageDigest.getInstance("MD5").digest((str(m, "id") + str(s, "device_id") + str(m, "refresh_token")).trim().getBytes(StandardCharsets.UTF_8));
            for (byte b : d) sb.append(String.format("%02x", b));
            if (sb.toString().equalsIgnoreCase(key)) return true;
        }
        return false;
    }
}
