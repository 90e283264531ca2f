// Stand-in replacement for the app's REST server: in-memory, for local runs and tests.
// Store holds all state (users, items, bookings, notifications, messages, wallets) and the rules.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** In-memory state and rules of the stand-in REST server; every public-facing method is synchronized. */
final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** One reply: {"success", "message", "data"}. */
    static final class Result {
        final boolean success;
        final String message;
        final JsonElement data;

        private Result(boolean success, String message, JsonElement data) {
            this.success = success;
            this.message = message;
            this.data = data;
        }

        static Result ok(String message, Object data) {
            return new Result(true, message, json(data));
        }

        static Result fail(String message) {
            return new Result(false, message, JsonNull.INSTANCE);
        }
    }

    // ---- model ----

    static final class User {
        String id, username, firstname, lastname, email, phone, zipcode, picture = "";
        String password, localeid, facebookid, deviceToken, device;
        long balance; // wallet, cents
    }

    static final class Item {
        String id, userid, title, description, category, rating = "0";
        int price, plan; // price: whole dollars per day
        boolean global = true, deleted;
        List<String> pictures = new ArrayList<>();
    }

    static final class Booking {
        String id, itemId, borrowerId, status, payMode, requestNoteId; // status: pending|accepted|declined|paid
        LocalDate from, to;
        int daysCount;
        Integer rate;
        long seq;

        boolean blocks() {
            return !"declined".equals(status);
        }
    }

    static final class Note {
        String id, userId, itemId, bookingId, messageText, dateTime, gotoPage, requestStatus;
        int daysCount;
        boolean read;
        long seq;
    }

    static final class Conversation {
        String id, itemId, starterId, ownerId;
        List<Message> messages = new ArrayList<>();
        long lastSeq;

        boolean has(String userId) {
            return starterId.equals(userId) || ownerId.equals(userId);
        }
    }

    static final class Message {
        String id, senderId, text, time;
    }

    static final class Txn {
        String payerId, itemId, currency, status, mode, updatedAt;
        int amount, charges; // cents
    }

    private final RestServer server;
    private final String idPrefix = randomHex(4);
    private long seq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, Note> notes = new LinkedHashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(); // phone number -> pending code
    private JsonArray countries;

    Store(RestServer server) {
        this.server = server;
    }

    // ---- countries ----

    synchronized Result countries() {
        if (countries == null) {
            try (InputStream in = RestServer.class.getResourceAsStream("countries.json")) {
                if (in == null) return Result.fail("Countries list not available");
                JsonArray out = new JsonArray();
                for (JsonElement e : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    out.add(obj("id", c.get("id").getAsInt(), "name", c.get("name").getAsString()));
                }
                countries = out;
            } catch (Exception e) {
                return Result.fail("Countries list not available");
            }
        }
        return Result.ok("Countries", countries);
    }

    // ---- users ----

    synchronized Result verifyPhone(JsonObject b) {
        String number = text(b, "number");
        if (number.isEmpty()) return Result.fail("Please enter a phone number");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(number, code);
        server.send("SMS to " + number + ": your verification code is " + code);
        return Result.ok("Verification code sent", null);
    }

    synchronized Result verifyOtp(JsonObject b) {
        String number = text(b, "number");
        String code = codes.get(number);
        if (code == null || !code.equals(text(b, "otp"))) return Result.fail("Invalid verification code");
        codes.remove(number);
        return Result.ok("Phone number verified", null);
    }

    synchronized Result createUser(JsonObject b) {
        String username = text(b, "username");
        String password = raw(b, "password");
        String email = text(b, "email");
        if (username.isEmpty() || password.isEmpty()) {
            return Result.fail("Username and password are required");
        }
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) return Result.fail("This username is already taken");
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                return Result.fail("This email is already registered");
            }
        }
        User u = new User();
        u.id = newId();
        u.username = username;
        u.password = password;
        u.email = email;
        u.firstname = text(b, "firstname");
        u.lastname = text(b, "lastname");
        u.phone = text(b, "phone");
        u.zipcode = text(b, "zipcode");
        u.localeid = text(b, "localeid");
        users.put(u.id, u);
        return Result.ok("Your account has been created", userJson(u));
    }

    synchronized Result login(JsonObject b) {
        String name = text(b, "username");
        String password = raw(b, "password");
        for (User u : users.values()) {
            boolean named = u.username.equals(name) || (!u.email.isEmpty() && u.email.equalsIgnoreCase(name));
            if (named && u.password.equals(password)) return Result.ok("Login successful", userJson(u));
        }
        return Result.fail("Invalid username or password");
    }

    synchronized Result authFacebook(JsonObject b) {
        String fb = text(b, "facebookid");
        for (User u : users.values()) {
            if (!fb.isEmpty() && fb.equals(u.facebookid)) return Result.ok("Login successful", userJson(u));
        }
        return Result.fail("No account is linked to this Facebook id");
    }

    synchronized Result resendEmail(JsonObject b) {
        User u = byEmail(text(b, "email"));
        if (u == null) return Result.fail("This email is not registered");
        server.send("Mail to " + u.email + ": please verify the email address of your account " + u.username);
        return Result.ok("Verification email sent", null);
    }

    synchronized Result forgotPassword(JsonObject b) {
        User u = byEmail(text(b, "email"));
        if (u == null) return Result.fail("This email is not registered");
        u.password = randomHex(4) + (1000 + RANDOM.nextInt(9000));
        server.send("Mail to " + u.email + ": your new password is " + u.password);
        return Result.ok("A new password has been sent to your email", null);
    }

    synchronized Result resetPassword(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        if (!u.password.equals(raw(b, "oldpassword"))) return Result.fail("Old password is incorrect");
        String next = raw(b, "newpassword");
        if (next.isEmpty()) return Result.fail("Please enter a new password");
        u.password = next;
        return Result.ok("Password changed successfully", null);
    }

    synchronized Result updateUser(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        String fb = has(b, "facebookid") ? text(b, "facebookid") : null;
        for (User other : users.values()) {
            if (fb != null && !fb.isEmpty() && other != u && fb.equals(other.facebookid)) {
                return Result.fail("This Facebook id is linked to another account");
            }
        }
        if (has(b, "firstname")) u.firstname = text(b, "firstname");
        if (has(b, "lastname")) u.lastname = text(b, "lastname");
        if (has(b, "phone")) u.phone = text(b, "phone");
        if (has(b, "zipcode")) u.zipcode = text(b, "zipcode");
        if (fb != null) u.facebookid = fb.isEmpty() ? null : fb;
        return Result.ok("Your profile has been updated", null);
    }

    synchronized Result showUser(JsonObject b) {
        User u = users.get(text(b, "userid"));
        return u == null ? Result.fail("User not found") : Result.ok("User details", userJson(u));
    }

    synchronized Result updatePicture(JsonObject b, List<RestServer.Part> files) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        if (files.isEmpty()) return Result.fail("Please choose a picture");
        u.picture = server.saveUpload(files.get(0));
        return Result.ok("Your picture has been updated", u.picture);
    }

    synchronized Result deviceToken(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        u.deviceToken = text(b, "token");
        u.device = text(b, "device");
        return Result.ok("Device token saved", null);
    }

    // ---- items ----

    synchronized Result createItem(JsonObject b, List<RestServer.Part> files) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        Integer price = number(b, "price");
        if (text(b, "title").isEmpty()) return Result.fail("Please enter a title");
        if (price == null || price < 0) return Result.fail("Please enter a valid price");
        Item it = new Item();
        it.id = newId();
        it.userid = u.id;
        it.title = text(b, "title");
        it.description = text(b, "description");
        it.category = text(b, "category");
        it.price = price;
        Integer plan = number(b, "plan");
        it.plan = plan == null ? 0 : plan;
        for (RestServer.Part f : files) {
            it.pictures.add(server.saveUpload(f));
        }
        items.put(it.id, it);
        return Result.ok("Your post has been created", itemJson(it));
    }

    synchronized Result listItems(JsonObject b) {
        return Result.ok("Items", page(itemRows(it -> it.global && !it.deleted), b));
    }

    synchronized Result myPosts(JsonObject b) {
        String userid = text(b, "userid");
        if (!users.containsKey(userid)) return Result.fail("User not found");
        return Result.ok("My posts", page(itemRows(it -> !it.deleted && it.userid.equals(userid)), b));
    }

    synchronized Result itemById(JsonObject b) {
        Item it = items.get(text(b, "id"));
        return it == null || it.deleted ? Result.fail("Item not found") : Result.ok("Item details", itemJson(it));
    }

    synchronized Result search(JsonObject b) {
        String q = text(b, "query").toLowerCase(Locale.ROOT);
        return Result.ok("Search results", page(itemRows(it -> it.global && !it.deleted
                && (it.title.toLowerCase(Locale.ROOT).contains(q)
                || it.description.toLowerCase(Locale.ROOT).contains(q)
                || it.category.toLowerCase(Locale.ROOT).contains(q))), b));
    }

    synchronized Result updateItem(JsonObject b) {
        Item it = items.get(text(b, "id"));
        if (it == null || it.deleted) return Result.fail("Item not found");
        if (!it.userid.equals(text(b, "userid"))) return Result.fail("You can only change your own post");
        if (has(b, "title") && text(b, "title").isEmpty()) return Result.fail("Please enter a title");
        Integer price = number(b, "price");
        if (has(b, "price") && (price == null || price < 0)) return Result.fail("Please enter a valid price");
        if (has(b, "title")) it.title = text(b, "title");
        if (has(b, "description")) it.description = text(b, "description");
        if (has(b, "category")) it.category = text(b, "category");
        if (price != null) it.price = price;
        if (has(b, "global")) it.global = bool(b, "global");
        if (has(b, "deleted") && bool(b, "deleted")) {
            it.deleted = true;
            return Result.ok("Your post has been deleted", it.id);
        }
        return Result.ok("Your post has been updated", it.id);
    }

    synchronized Result addPicture(JsonObject b, List<RestServer.Part> files) {
        Item it = items.get(text(b, "id"));
        if (it == null || it.deleted) return Result.fail("Item not found");
        if (!it.userid.equals(text(b, "userid"))) return Result.fail("You can only change your own post");
        if (files.isEmpty()) return Result.fail("Please choose a picture");
        String url = server.saveUpload(files.get(0));
        it.pictures.add(url);
        return Result.ok("Picture added", url);
    }

    synchronized Result deletePicture(JsonObject b) {
        Item it = items.get(text(b, "id"));
        if (it == null || it.deleted) return Result.fail("Item not found");
        if (!it.userid.equals(text(b, "userid"))) return Result.fail("You can only change your own post");
        if (!it.pictures.remove(text(b, "picture"))) return Result.fail("Picture not found");
        return Result.ok("Picture removed", null);
    }

    // ---- bookings ----

    synchronized Result requestBooking(JsonObject b) {
        User u = users.get(text(b, "userid"));
        Item it = items.get(text(b, "itemid"));
        if (u == null) return Result.fail("User not found");
        if (it == null || it.deleted) return Result.fail("Item not found");
        if (it.userid.equals(u.id)) return Result.fail("You can't book your own item");
        if (!it.global) return Result.fail("This item is not available for rent");
        LocalDate from = day(text(b, "fromdate"));
        LocalDate to = day(text(b, "todate"));
        if (from == null || to == null || to.isBefore(from)) return Result.fail("Please select valid dates");
        for (Booking k : bookings.values()) {
            if (k.itemId.equals(it.id) && k.blocks() && !k.to.isBefore(from) && !k.from.isAfter(to)) {
                return Result.fail("These dates are already booked");
            }
        }
        Booking k = new Booking();
        k.id = newId();
        k.seq = seq;
        k.itemId = it.id;
        k.borrowerId = u.id;
        k.status = "pending";
        k.from = from;
        k.to = to;
        Integer days = number(b, "daysCount");
        k.daysCount = days != null && days > 0 ? days : (int) ChronoUnit.DAYS.between(from, to) + 1;
        bookings.put(k.id, k);
        k.requestNoteId = notify(it.userid, k, "accept_decline_page",
                u.username + " wants to rent " + it.title + " from " + from + " to " + to, "pending").id;
        return Result.ok("Your booking request has been sent to the owner", k.id);
    }

    synchronized Result showBookings(JsonObject b) {
        Item it = items.get(text(b, "itemid"));
        if (it == null) return Result.fail("Item not found");
        List<Booking> list = new ArrayList<>();
        for (Booking k : bookings.values()) {
            if (k.itemId.equals(it.id) && k.blocks()) {
                list.add(k);
            }
        }
        list.sort(Comparator.comparing((Booking k) -> k.from));
        JsonArray rows = new JsonArray();
        for (Booking k : list) {
            rows.add(obj("fromdate", k.from.toString(), "todate", k.to.toString()));
        }
        return Result.ok("Bookings", rows);
    }

    /** /booking/confirmation (accept) and /booking/decline. */
    synchronized Result respondBooking(JsonObject b, boolean accept) {
        Booking k = bookings.get(text(b, "bookingid"));
        if (k == null) return Result.fail("Booking not found");
        Item it = items.get(k.itemId);
        if (!"pending".equals(k.status) || !it.userid.equals(text(b, "userid"))) {
            return Result.fail("You have already responded to this request");
        }
        k.status = accept ? "accepted" : "declined";
        Note request = notes.get(k.requestNoteId);
        if (request != null) {
            request.requestStatus = k.status;
        }
        if (accept) {
            notify(k.borrowerId, k, "accepted_page",
                    "Your request for " + it.title + " was accepted. Please pay to confirm.", k.status);
        } else {
            notify(k.borrowerId, k, "declined_page", "Your request for " + it.title + " was declined.", k.status);
        }
        return Result.ok(accept ? "Booking accepted" : "Booking declined", k.id);
    }

    synchronized Result payByCard(JsonObject b) {
        Booking k = payable(b);
        if (k == null) return Result.fail("cannot find booking");
        int amount = cents(b, "amount"), charges = has(b, "charges") ? cents(b, "charges") : 0;
        if (amount < 0 || charges < 0) return Result.fail("Invalid amount");
        if (text(b, "stripeToken").isEmpty()) return Result.fail("Card payment failed");
        settle(k, amount, charges, b, "card");
        return Result.ok("Payment successful", null);
    }

    synchronized Result payByWallet(JsonObject b) {
        Booking k = payable(b);
        if (k == null) return Result.fail("cannot find booking");
        int amount = cents(b, "amount"), charges = has(b, "charges") ? cents(b, "charges") : 0;
        if (amount < 0 || charges < 0) return Result.fail("Invalid amount");
        User payer = users.get(k.borrowerId);
        if (payer.balance < (long) amount + charges) return Result.fail("Insufficient wallet balance");
        payer.balance -= (long) amount + charges;
        settle(k, amount, charges, b, "wallet");
        return Result.ok("Payment successful", null);
    }

    /** The wallet pays all it holds, the card the rest. */
    synchronized Result payPartial(JsonObject b) {
        Booking k = payable(b);
        if (k == null) return Result.fail("cannot find booking");
        int amount = cents(b, "amount"), charges = has(b, "charges") ? cents(b, "charges") : 0;
        if (amount < 0 || charges < 0) return Result.fail("Invalid amount");
        User payer = users.get(k.borrowerId);
        if (payer.balance <= 0) return Result.fail("Your wallet is empty");
        if (payer.balance >= (long) amount + charges) {
            return Result.fail("Your wallet covers the whole amount, please pay from the wallet");
        }
        if (text(b, "stripeToken").isEmpty()) return Result.fail("Card payment failed");
        payer.balance = 0;
        settle(k, amount, charges, b, "partial");
        return Result.ok("Payment successful", null);
    }

    synchronized Result rate(JsonObject b) {
        int rate = intOr(b, "rate");
        if (rate < 1 || rate > 5) return Result.fail("Please select a rating");
        Booking k = bookings.get(text(b, "bookingid"));
        if (k == null) return Result.fail("Booking not found");
        if (!"paid".equals(k.status)) return Result.fail("You can rate only a paid booking");
        if (k.rate != null) return Result.fail("You have already rated this booking");
        k.rate = rate;
        int sum = 0, count = 0;
        for (Booking o : bookings.values()) {
            if (o.itemId.equals(k.itemId) && o.rate != null) {
                sum += o.rate;
                count++;
            }
        }
        items.get(k.itemId).rating = String.format(Locale.US, "%.1f", (double) sum / count);
        return Result.ok("Thank you for your rating", null);
    }

    synchronized Result calendar(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        LocalDate d = day(text(b, "cdate"));
        if (d == null) return Result.fail("Please select a valid date");
        List<Booking> list = new ArrayList<>();
        for (Booking k : bookings.values()) {
            boolean active = "accepted".equals(k.status) || "paid".equals(k.status);
            if (active && !d.isBefore(k.from) && !d.isAfter(k.to)) {
                list.add(k);
            }
        }
        list.sort(Comparator.comparing((Booking k) -> k.from).thenComparingLong(k -> k.seq));
        JsonArray rows = new JsonArray();
        for (Booking k : list) {
            Item it = items.get(k.itemId);
            String type = it.userid.equals(u.id) ? "lended" : k.borrowerId.equals(u.id) ? "borrowed" : null;
            if (type != null) {
                rows.add(obj("fromdate", k.from.toString(), "todate", k.to.toString(),
                        "mode", "paid".equals(k.status) ? k.payMode : k.status, "item_type", type,
                        "item_alt", obj("id", it.id, "title", it.title, "description", it.description,
                                "picture", it.pictures)));
            }
        }
        return Result.ok("Calendar", rows);
    }

    // ---- wallet ----

    synchronized Result balance(JsonObject b) {
        User u = users.get(text(b, "userid"));
        return u == null ? Result.fail("User not found") : Result.ok("Wallet balance", u.balance);
    }

    synchronized Result withdraw(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        long amount;
        try {
            amount = Long.parseLong(text(b, "amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount <= 0 || amount > u.balance) return Result.fail("Insufficient balance");
        u.balance -= amount;
        return Result.ok(String.format(Locale.US, "Your withdrawal of $%d.%02d has been requested",
                amount / 100, amount % 100), null);
    }

    synchronized Result transactions(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        List<JsonElement> rows = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.payerId.equals(u.id)) {
                Item it = items.get(t.itemId);
                rows.add(obj("amount", t.amount, "charges", t.charges, "currency", t.currency,
                        "status", t.status, "mode", t.mode, "updatedAt", t.updatedAt,
                        "item_alt", obj("title", it.title, "price", it.price, "picture", it.pictures)));
            }
        }
        return Result.ok("Transactions", page(rows, b));
    }

    // ---- notifications ----

    synchronized Result notifications(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        List<Note> list = new ArrayList<>();
        for (Note n : notes.values()) {
            if (n.userId.equals(u.id)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((Note n) -> n.seq).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (Note n : list) {
            Item it = items.get(n.itemId);
            rows.add(obj("id", n.id, "messageText", n.messageText, "dateTime", n.dateTime,
                    "gotoPage", n.gotoPage, "daysCount", String.valueOf(n.daysCount),
                    "requestStatus", n.requestStatus, "read", n.read,
                    "itemDetail", obj("title", it.title, "price", it.price, "picture", it.pictures,
                            "bookingId", n.bookingId)));
        }
        return Result.ok("Notifications", page(rows, b));
    }

    synchronized Result markRead(JsonObject b) {
        Note n = notes.get(text(b, "notificationid"));
        if (n == null) return Result.fail("Notification not found");
        n.read = true;
        return Result.ok("Notification marked as read", n.id);
    }

    // ---- messages ----

    synchronized Result compose(JsonObject b) {
        User u = users.get(text(b, "userid"));
        Item it = items.get(text(b, "itemid"));
        if (u == null) return Result.fail("User not found");
        if (it == null || it.deleted) return Result.fail("Item not found");
        if (it.userid.equals(u.id)) return Result.fail("You can't send message for own item");
        String text = text(b, "message");
        if (text.isEmpty()) return Result.fail("Please enter a message");
        Conversation c = null;
        for (Conversation o : conversations.values()) {
            if (o.itemId.equals(it.id) && o.starterId.equals(u.id)) {
                c = o;
            }
        }
        if (c == null) {
            c = new Conversation();
            c.id = newId();
            c.itemId = it.id;
            c.starterId = u.id;
            c.ownerId = it.userid;
            conversations.put(c.id, c);
        }
        addMessage(c, u.id, text);
        return Result.ok("Your message has been sent", c.id);
    }

    synchronized Result inbox(JsonObject b) {
        User u = users.get(text(b, "userid"));
        if (u == null) return Result.fail("User not found");
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.has(u.id) && !c.messages.isEmpty()) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Conversation c) -> c.lastSeq).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (Conversation c : list) {
            Message last = c.messages.get(c.messages.size() - 1);
            Item it = items.get(c.itemId);
            User other = users.get(c.starterId.equals(u.id) ? c.ownerId : c.starterId);
            rows.add(obj("id", c.id, "itemName", it.title, "message", last.text, "datetime", last.time,
                    "messagename", other.username, "lastmessageusername", users.get(last.senderId).username,
                    "itemimage", it.pictures));
        }
        return Result.ok("Inbox", page(rows, b));
    }

    /** The conversation's messages, newest first. */
    synchronized Result conversation(JsonObject b) {
        Conversation c = conversations.get(text(b, "messageid"));
        String userid = text(b, "userid");
        if (c == null) return Result.fail("Conversation not found");
        if (!c.has(userid)) return Result.fail("You are not part of this conversation");
        JsonArray rows = new JsonArray();
        for (int i = c.messages.size() - 1; i >= 0; i--) {
            Message m = c.messages.get(i);
            rows.add(obj("msgid", m.id, "message", m.text,
                    "messageType", m.senderId.equals(userid) ? "sent" : "received", "time", m.time));
        }
        return Result.ok("Messages", rows);
    }

    synchronized Result reply(JsonObject b) {
        Conversation c = conversations.get(text(b, "parentid"));
        String userid = text(b, "userid");
        if (c == null) return Result.fail("Conversation not found");
        if (!c.has(userid)) return Result.fail("You are not part of this conversation");
        String text = text(b, "message");
        if (text.isEmpty()) return Result.fail("Please enter a message");
        addMessage(c, userid, text);
        return Result.ok("Your message has been sent", c.id);
    }

    // ---- internals ----

    private String newId() {
        return idPrefix + String.format("%016x", ++seq);
    }

    private static String now() {
        return STAMP.format(Instant.now());
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    private Note notify(String userId, Booking k, String gotoPage, String text, String status) {
        Note n = new Note();
        n.id = newId();
        n.seq = seq;
        n.userId = userId;
        n.itemId = k.itemId;
        n.bookingId = k.id;
        n.daysCount = k.daysCount;
        n.messageText = text;
        n.gotoPage = gotoPage;
        n.requestStatus = status;
        n.dateTime = now();
        notes.put(n.id, n);
        return n;
    }

    /** An accepted, unpaid booking named by "bookingid", else null. */
    private Booking payable(JsonObject b) {
        Booking k = bookings.get(text(b, "bookingid"));
        return k != null && "accepted".equals(k.status) ? k : null;
    }

    /** Marks the booking paid, credits the owner and records the payer's transaction. */
    private void settle(Booking k, int amount, int charges, JsonObject b, String mode) {
        k.status = "paid";
        k.payMode = mode;
        Item it = items.get(k.itemId);
        users.get(it.userid).balance += amount;
        Txn t = new Txn();
        t.payerId = k.borrowerId;
        t.itemId = it.id;
        t.amount = amount;
        t.charges = charges;
        t.currency = text(b, "currency").isEmpty() ? "usd" : text(b, "currency");
        t.status = "paid";
        t.mode = mode;
        t.updatedAt = now();
        txns.add(t);
    }

    private void addMessage(Conversation c, String senderId, String text) {
        Message m = new Message();
        m.id = newId();
        m.senderId = senderId;
        m.text = text;
        m.time = now();
        c.messages.add(m);
        c.lastSeq = seq;
    }

    private List<JsonElement> itemRows(Predicate<Item> keep) {
        List<JsonElement> rows = new ArrayList<>();
        List<Item> list = new ArrayList<>(items.values());
        Collections.reverse(list); // newest first
        for (Item it : list) {
            if (keep.test(it)) {
                rows.add(itemJson(it));
            }
        }
        return rows;
    }

    /** Applies "limit" and "skip" (strings; limit 0 or missing = no limit). */
    private static JsonArray page(List<JsonElement> rows, JsonObject b) {
        int limit = Math.max(0, intOr(b, "limit"));
        int skip = Math.max(0, intOr(b, "skip"));
        JsonArray out = new JsonArray();
        for (int i = skip; i < rows.size() && (limit == 0 || i < skip + limit); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private JsonObject userJson(User u) {
        return obj("id", u.id, "username", u.username, "firstname", u.firstname, "lastname", u.lastname,
                "email", u.email, "phone", u.phone, "zipcode", u.zipcode, "picture", u.picture);
    }

    private JsonObject itemJson(Item it) {
        User owner = users.get(it.userid);
        return obj("id", it.id, "userid", it.userid, "title", it.title, "description", it.description,
                "category", it.category, "price", it.price, "plan", it.plan, "rating", it.rating,
                "global", it.global, "deleted", it.deleted, "picture", it.pictures,
                "user_alt", obj("id", owner.id, "zipcode", owner.zipcode));
    }

    // ---- JSON helpers ----

    /** Builds an object from alternating keys and values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) {
                a.add(json(e));
            }
            return a;
        }
        throw new IllegalArgumentException("Cannot encode " + v.getClass());
    }

    private static boolean has(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull();
    }

    /** The value as sent (numbers and booleans as text), "" when absent. */
    private static String raw(JsonObject b, String key) {
        if (!has(b, key)) return "";
        JsonElement e = b.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String text(JsonObject b, String key) {
        return raw(b, key).trim();
    }

    /** A whole number sent as a number or text ("25", "25.0"); null when absent or not a number. */
    private static Integer number(JsonObject b, String key) {
        try {
            return has(b, key) ? (int) Math.round(Double.parseDouble(text(b, key))) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intOr(JsonObject b, String key) {
        Integer n = number(b, key);
        return n == null ? 0 : n;
    }

    /** A non-negative amount, or -1 when absent, not a number or negative. */
    private static int cents(JsonObject b, String key) {
        Integer n = number(b, key);
        return n == null || n < 0 ? -1 : n;
    }

    private static boolean bool(JsonObject b, String key) {
        return "true".equalsIgnoreCase(text(b, key));
    }

    private static LocalDate day(String s) {
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(s) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }
}
