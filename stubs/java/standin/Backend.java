/*
 * Stand-in for the app's backend, which cannot be had here: the calls of ourClient ("api/...")
 * answered from an in-memory state (accounts, rides, bids, payments, notifications), with the
 * field names of the app's response classes and the status codes its screens check.
 * StandInServer runs it; callers hold the Backend's lock.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * Answers each call from a table of handlers keyed by method and path, filled in the constructor:
 * handle turns every all-digit path segment into {id}, stores that number as the query parameter
 * "{id}", and throws Fail 404 when no key matches. Most handlers first find the caller's account
 * by api_token through rider, driver or anyone, which throw Fail 401 for an unknown token. They
 * then check their input and either throw Fail with a status code or return a Reply of 200 (ok) or
 * 201 (created) whose map begins with status "success". Accounts and rides are kept in lists, and
 * each id is its position in the list plus one. A ride's type moves from WAITING to TAKEN when the
 * rider accepts a bid, then to STARTED and DONE at the driver's call, or to CANCELLED while it is
 * still waiting; every time it records is read from settings.clock.
 */
final class Backend {

    // ride_type values, as the app reads them
    static final String WAITING = "2", TAKEN = "3", STARTED = "4", DONE = "5", CANCELLED = "0";
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Points an account earns for each account registered with its number as referral. */
    static final double REFERRAL_POINTS = 50;

    static final class Account {
        final int id;
        final boolean driver;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final String phone, ref, joined;
        String name, email = "", address = "", image = "", pushToken = "", currentAddress = "";
        int carType;
        boolean online, profileDone, withdrawPending;
        final Map<String, String> profile = new LinkedHashMap<>();
        final List<Map<String, Object>> notes = new ArrayList<>();
        final Set<YearMonth> paidMonths = new HashSet<>();
        double ratingSum;
        int ratings;

        Account(int id, boolean driver, String name, String phone, String ref, String joined) {
            this.id = id;
            this.driver = driver;
            this.name = name;
            this.phone = phone;
            this.ref = ref;
            this.joined = joined;
        }

        String rating() {
            return String.format(Locale.US, "%.1f", ratings == 0 ? 0 : ratingSum / ratings);
        }
    }

    static final class Ride {
        final int id;
        final Account rider;
        final String from, to, lat, lon, date, time;
        final int carType;
        String type = WAITING, amount = "";
        Account driver;
        LocalDateTime doneAt;
        boolean rated;
        final Map<Account, String> bids = new LinkedHashMap<>();

        Ride(int id, Account rider, Request r) {
            this.id = id;
            this.rider = rider;
            from = r.b("starting_address");
            to = r.b("ending_address");
            lat = r.b("starting_lat");
            lon = r.b("starting_lon");
            date = r.b("schedule_date");
            time = r.b("schedule_time");
            carType = num(r.b("car_type_id"));
        }
    }

    private final StandInServer settings;
    private final JsonObject places, offers;
    private final List<Account> accounts = new ArrayList<>();
    private final List<Ride> rides = new ArrayList<>();
    private final Map<Account, Map<Integer, String>> offerRequests = new HashMap<>(); // offer id -> approval
    private final Set<String> usedTransactions = new HashSet<>();
    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();

    Backend(StandInServer settings, JsonObject places, JsonObject offers) {
        this.settings = settings;
        this.places = places;
        this.offers = offers;
        // accounts
        route("POST user_login", r -> login(r, false));
        route("POST driver_login", r -> login(r, true));
        route("POST user_register", r -> register(r, false));
        route("POST driver_register", r -> register(r, true));
        route("GET user/detail", this::userDetail);
        route("POST user/update", this::userUpdate);
        route("GET driver/detail", this::driverDetail);
        route("GET driver/account_status", r -> ok("data", isSuspended(driver(r)) ? "0" : "1"));
        route("GET registration_payment_status", r -> {
            anyone(r);
            return ok("data", settings.registrationPayment ? "1" : "0");
        });
        route("GET driver/account_payment_check", r -> {
            if (!driver(r).profileDone) throw new Fail(403, "registration not paid, profile not completed");
            return ok();
        });
        route("GET driver/account_payment", this::completeProfile);
        // places
        route("GET get_districts", r -> ok("data", placeList(places.getAsJsonArray("districts"))));
        route("GET get_upazila/{id}", this::upazilas);
        // rides
        route("POST user/ride", this::requestRide);
        route("POST user/ride_phone", this::phoneRide);
        route("GET driver/update_online_status", this::onlineStatus);
        route("GET driver/get_requesting", this::waitingRides);
        route("POST driver/bidding", this::bid);
        route("GET user/get_bidding", this::bids);
        route("GET user/accept_bidding", this::acceptBid);
        route("GET driver/ride_check", this::driverRideCheck);
        route("GET user/ride_check", this::userRideCheck);
        route("GET user/ride_remove", this::cancelRide);
        route("GET driver/ride", this::startOrEnd);
        route("GET driver/current_ride_status", r -> currentRides(driver(r)));
        route("GET user/current_ride_status", r -> currentRides(rider(r)));
        route("GET driver/send_rating/{id}", this::rateRider);
        route("GET driver/ride_history", this::driverHistory);
        // driver's money
        route("GET driver/get_income", this::income);
        route("GET driver/monthly_payment_check", r -> {
            if (driver(r).paidMonths.contains(YearMonth.now(settings.clock))) throw new Fail(409, "this month is paid");
            return ok();
        });
        route("GET driver/monthly_payment", this::monthlyPayment);
        // referrals, offers, notifications, feedback
        route("GET user/referrel_history", r -> referrals(rider(r)));
        route("GET driver/referrel_history", r -> referrals(driver(r)));
        route("GET user/withdraw", this::withdraw);
        route("GET user/get_offer", r -> {
            rider(r);
            return ok("data", offers.getAsJsonArray("offers"));
        });
        route("GET user/accept_offer/{id}", this::acceptOffer);
        route("GET user/requested_offer", this::requestedOffers);
        route("GET user/get_notification", r -> notes(rider(r)));
        route("GET driver/get_notification", r -> notes(driver(r)));
        route("POST notification_store", r -> {
            account(r.q("driver_key"), null).pushToken = r.q("notification_key");
            return created();
        });
        route("GET send_feedback", r -> {
            Account a = anyone(r);
            if (r.q("message").isEmpty()) throw new Fail(422, "empty message");
            settings.feedback.add(a.phone + ": " + r.q("message"));
            return created();
        });
    }

    private void route(String key, Function<Request, Reply> handler) {
        routes.put(key, handler);
    }

    /** path: after "api/"; a numeric segment is the {id}, passed on as query parameter "{id}". */
    Reply handle(String path, Request r) {
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].matches("\\d+")) {
                r.query.put("{id}", parts[i]);
                parts[i] = "{id}";
            }
        }
        Function<Request, Reply> h = routes.get(r.method + " " + String.join("/", parts));
        if (h == null) throw new Fail(404, "no such call: " + r.method + " api/" + path);
        return h.apply(r);
    }

    // ---- Accounts ----

    private Reply login(Request r, boolean driver) {
        Account a = byPhone(r.q("phone"), driver);
        if (a == null) throw new Fail(404, "unknown number");
        return ok("api_token", a.token);
    }

    private Reply register(Request r, boolean driver) {
        String phone = r.b("phone");
        if (r.b("name").isEmpty() || phone.isEmpty()) throw new Fail(422, "name and phone are required");
        if (byPhone(phone, driver) != null) throw new Fail(409, "already registered");
        Account a = new Account(accounts.size() + 1, driver, r.b("name"), phone, r.b("ref"), today().toString());
        a.email = r.b("email");
        a.image = r.b("image").isEmpty() ? "" : "uploads/" + (driver ? "driver" : "user") + a.id + ".jpg";
        if (driver) {
            a.carType = num(r.b("car_type"));
            a.profile.put("dob", r.b("dob"));
        }
        accounts.add(a);
        return new Reply(201, obj("status", "success", "api_token", a.token));
    }

    private Reply userDetail(Request r) {
        Account a = rider(r);
        return ok("name", a.name, "phone", a.phone, "email", a.email, "address", a.address, "image", a.image,
                "total_point", points(a));
    }

    private Reply userUpdate(Request r) {
        Account a = rider(r);
        if (r.body.has("name") && !r.b("name").isEmpty()) a.name = r.b("name");
        if (r.body.has("email")) a.email = r.b("email");
        if (r.body.has("address")) a.address = r.b("address");
        if (!r.b("image").isEmpty()) a.image = "uploads/user" + a.id + ".jpg";
        return created();
    }

    private Reply driverDetail(Request r) {
        Account a = driver(r);
        // "paid" is what the driver's More screen shows as the total points
        return ok("data", obj("name", a.name, "email", a.email, "phone", a.phone, "image", a.image,
                "car_name", a.profile.getOrDefault("car_name", ""), "car_type_id", String.valueOf(a.carType),
                "paid", points(a), "license_number", a.profile.getOrDefault("license_number", ""),
                "total_income", money(income(a, null)), "approval_status", a.profileDone ? "1" : "0",
                "rating", a.rating()));
    }

    private Reply completeProfile(Request r) {
        Account a = driver(r);
        for (String k : new String[]{"owner_name", "owner_phone", "district_id", "upazila_id"}) {
            if (r.q(k).isEmpty()) throw new Fail(422, k + " is required");
        }
        if (!upazilaOf(num(r.q("district_id")), num(r.q("upazila_id")))) throw new Fail(422, "no such upazila in district");
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!e.getKey().equals("api_token")) a.profile.put(e.getKey(), e.getValue().trim());
        }
        a.profileDone = true;
        return created();
    }

    // ---- Places ----

    private Reply upazilas(Request r) {
        for (JsonElement d : places.getAsJsonArray("districts")) {
            if (d.getAsJsonObject().get("id").getAsInt() == num(r.q("{id}"))) {
                return ok("data", placeList(d.getAsJsonObject().getAsJsonArray("upazilas")));
            }
        }
        throw new Fail(404, "no such district");
    }

    private boolean upazilaOf(int district, int upazila) {
        for (JsonElement d : places.getAsJsonArray("districts")) {
            if (d.getAsJsonObject().get("id").getAsInt() != district) continue;
            for (JsonElement u : d.getAsJsonObject().getAsJsonArray("upazilas")) {
                if (u.getAsJsonObject().get("id").getAsInt() == upazila) return true;
            }
        }
        return false;
    }

    private static List<Object> placeList(Iterable<JsonElement> items) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : items) {
            out.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "name", e.getAsJsonObject().get("name").getAsString()));
        }
        return out;
    }

    // ---- Rides ----

    private Reply requestRide(Request r) {
        Account a = rider(r);
        if (r.b("starting_address").isEmpty() || r.b("ending_address").isEmpty() || num(r.b("car_type_id")) <= 0) {
            throw new Fail(422, "addresses and vehicle type are required");
        }
        for (Ride old : rides) {
            if (old.rider == a && (old.type.equals(TAKEN) || old.type.equals(STARTED))) throw new Fail(409, "a ride is on");
            if (old.rider == a && old.type.equals(WAITING)) old.type = CANCELLED; // one request at a time
        }
        Ride ride = new Ride(rides.size() + 1, a, r);
        rides.add(ride);
        return new Reply(201, obj("status", "success", "ride_id", ride.id));
    }

    private Reply phoneRide(Request r) {
        rider(r);
        List<Object> list = new ArrayList<>();
        for (Account d : accounts) {
            if (d.driver && d.online && !isSuspended(d) && d.carType == num(r.b("car_type_id"))) {
                list.add(obj("name", d.name, "phone", d.phone));
            }
        }
        if (list.isEmpty()) throw new Fail(404, "no driver of this type online");
        return ok("data", list);
    }

    private Reply onlineStatus(Request r) {
        Account a = driver(r);
        if (isSuspended(a)) throw new Fail(403, "account suspended");
        a.online = r.q("status").equals("1");
        a.currentAddress = r.q("current_address");
        return created();
    }

    private Reply waitingRides(Request r) {
        Account a = driver(r);
        List<Object> list = new ArrayList<>();
        for (Ride ride : rides) {
            if (a.online && !isSuspended(a) && ride.type.equals(WAITING) && ride.carType == a.carType
                    && !ride.bids.containsKey(a)) {
                list.add(obj("ride_id", String.valueOf(ride.id), "starting_lat", ride.lat, "starting_lon", ride.lon,
                        "starting_address", ride.from, "ending_address", ride.to,
                        "schedule_date", ride.date, "schedule_time", ride.time));
            }
        }
        return ok("data", list);
    }

    private Reply bid(Request r) {
        Account a = driver(r);
        Ride ride = ride(r.b("ride_id"));
        if (isSuspended(a)) throw new Fail(403, "account suspended");
        if (!ride.type.equals(WAITING) || ride.carType != a.carType) throw new Fail(409, "ride not open to this driver");
        if (ride.bids.containsKey(a)) throw new Fail(409, "already bid");
        if (amount(r.b("amount")) <= 0) throw new Fail(422, "amount required");
        ride.bids.put(a, r.b("amount"));
        note(ride.rider, a.name + " bid " + r.b("amount") + " Taka on your ride " + ride.from + " - " + ride.to);
        return created();
    }

    private Reply bids(Request r) {
        Ride ride = ownRide(rider(r), r.q("ride_id"));
        if (ride.bids.isEmpty()) throw new Fail(404, "no bids yet");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Account, String> b : ride.bids.entrySet()) {
            list.add(obj("driver_id", b.getKey().id, "driver_name", b.getKey().name, "driver_phone", b.getKey().phone,
                    "amount", b.getValue()));
        }
        return ok("data", list);
    }

    private Reply acceptBid(Request r) {
        Ride ride = ownRide(rider(r), r.q("ride_id"));
        if (!ride.type.equals(WAITING)) throw new Fail(409, "ride not waiting");
        for (Map.Entry<Account, String> b : ride.bids.entrySet()) {
            if (String.valueOf(b.getKey().id).equals(r.q("driver_id"))) {
                ride.driver = b.getKey();
                ride.amount = b.getValue();
                ride.type = TAKEN;
                note(ride.driver, ride.rider.name + " took your bid of " + ride.amount + " Taka: " + ride.from + " - " + ride.to);
                return new Reply(201, obj("status", "success", "ride_id", ride.id));
            }
        }
        throw new Fail(404, "no such bid");
    }

    private Reply driverRideCheck(Request r) {
        Account a = driver(r);
        for (Ride ride : rides) {
            if (ride.driver == a && ride.type.equals(TAKEN)) {
                return ok("data", obj("starting_address", ride.from, "ending_address", ride.to));
            }
        }
        throw new Fail(404, "no bid taken");
    }

    private Reply userRideCheck(Request r) {
        Account a = rider(r);
        for (int i = rides.size() - 1; i >= 0; i--) {
            if (rides.get(i).rider == a) return ok("data", obj("ride_id", rides.get(i).id, "ride_type", rides.get(i).type));
        }
        throw new Fail(404, "no ride");
    }

    private Reply cancelRide(Request r) {
        Ride ride = ownRide(rider(r), r.q("ride_id"));
        if (!ride.type.equals(WAITING)) throw new Fail(409, "ride not waiting");
        ride.type = CANCELLED;
        return created();
    }

    private Reply startOrEnd(Request r) {
        Account a = driver(r);
        Ride ride = ride(r.q("ride_id"));
        if (ride.driver != a) throw new Fail(404, "not this driver's ride");
        if (r.q("start").equals("1")) {
            if (!ride.type.equals(TAKEN)) throw new Fail(409, "ride not waiting to start");
            ride.type = STARTED;
            note(ride.rider, "Your ride " + ride.from + " - " + ride.to + " has started");
        } else if (r.q("complete").equals("1")) {
            if (!ride.type.equals(STARTED)) throw new Fail(409, "ride not started");
            ride.type = DONE;
            ride.doneAt = now();
            note(ride.rider, "Your ride " + ride.from + " - " + ride.to + " has ended: " + ride.amount + " Taka");
            note(a, "Ride " + ride.from + " - " + ride.to + " completed: " + ride.amount + " Taka");
        } else {
            throw new Fail(422, "start=1 or complete=1");
        }
        return new Reply(201, obj("status", "success", "data", obj("starting_address", ride.from, "ending_address", ride.to)));
    }

    /** The taken or started rides of this account, with the other side's rating. */
    private Reply currentRides(Account a) {
        List<Object> list = new ArrayList<>();
        for (Ride ride : rides) {
            if ((ride.rider == a || ride.driver == a) && (ride.type.equals(TAKEN) || ride.type.equals(STARTED))) {
                list.add(obj("id", ride.id, "ride_type", ride.type, "starting_address", ride.from,
                        "ending_address", ride.to, "amount", ride.amount,
                        "user_rating", (a.driver ? ride.rider : ride.driver).rating(),
                        "user_name", ride.rider.name, "user_phone", ride.rider.phone, "user_image", ride.rider.image,
                        "driver_name", ride.driver.name, "driver_phone", ride.driver.phone,
                        "driver_image", ride.driver.image));
            }
        }
        return ok("data", list);
    }

    private Reply rateRider(Request r) {
        Account a = driver(r);
        Ride ride = ride(r.q("{id}"));
        if (ride.driver != a) throw new Fail(404, "not this driver's ride");
        if (!ride.type.equals(DONE) || ride.rated) throw new Fail(409, "ride not completed, or rated");
        double rate = amount(r.q("rate"));
        if (rate < 0 || rate > 5) throw new Fail(422, "rate is 0 to 5");
        ride.rated = true;
        ride.rider.ratingSum += rate;
        ride.rider.ratings++;
        return created();
    }

    private Reply driverHistory(Request r) {
        Account a = driver(r);
        LocalDateTime since = now().minusDays(num(r.q("day")));
        List<Object> list = new ArrayList<>();
        double total = 0;
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride ride = rides.get(i);
            if (ride.driver == a && ride.type.equals(DONE) && !ride.doneAt.isBefore(since)) {
                list.add(obj("starting_address", ride.from, "ending_address", ride.to,
                        "ride_date", ride.doneAt.format(MINUTE), "amount", ride.amount));
                total += amount(ride.amount);
            }
        }
        return ok("total", money(total), "data", list);
    }

    // ---- Driver's money ----

    private Reply income(Request r) {
        Account a = driver(r);
        YearMonth month = YearMonth.now(settings.clock);
        double fee = a.paidMonths.contains(month) ? 0 : a.carType == 4 ? 200 : 300; // rickshaw pays less
        return ok("today_income", money(income(a, today())), "total_income", money(income(a, null)),
                "payment_date", month.atEndOfMonth().toString(), "payable_amount", money(fee));
    }

    private double income(Account a, LocalDate day) {
        double sum = 0;
        for (Ride ride : rides) {
            if (ride.driver == a && ride.type.equals(DONE) && (day == null || ride.doneAt.toLocalDate().equals(day))) {
                sum += amount(ride.amount);
            }
        }
        return sum;
    }

    private Reply monthlyPayment(Request r) {
        Account a = driver(r);
        YearMonth month = YearMonth.now(settings.clock);
        if (a.paidMonths.contains(month)) throw new Fail(409, "this month is paid");
        String sender = settings.paidTransactions.get(r.q("tnxid"));
        if (sender == null || usedTransactions.contains(r.q("tnxid")) || !phoneKey(sender).equals(phoneKey(r.q("sender_number")))) {
            throw new Fail(403, "transaction not paid by this sender, or already used");
        }
        usedTransactions.add(r.q("tnxid"));
        a.paidMonths.add(month);
        note(a, "Payment of " + r.q("amount") + " Taka received for " + month);
        return created();
    }

    // ---- Referrals, offers, notifications ----

    private List<Account> referred(Account a) {
        List<Account> out = new ArrayList<>();
        for (Account b : accounts) {
            if (!b.ref.isEmpty() && phoneKey(b.ref).equals(phoneKey(a.phone))) out.add(b);
        }
        return out;
    }

    private String points(Account a) {
        return String.format(Locale.US, "%.1f", referred(a).size() * REFERRAL_POINTS);
    }

    private Reply referrals(Account a) {
        List<Object> list = new ArrayList<>();
        for (Account b : referred(a)) list.add(obj("name", b.name, "phone", b.phone, "date", b.joined));
        return ok("referrel_phone", a.phone, "total_income", points(a), "total_referrel", String.valueOf(list.size()),
                "referrel_list", list);
    }

    private Reply withdraw(Request r) {
        Account a = anyone(r);
        if (a.withdrawPending) throw new Fail(409, "a request is pending");
        if (amount(r.q("amount")) <= 0 || amount(r.q("amount")) > amount(points(a))) throw new Fail(403, "not enough points");
        a.withdrawPending = true;
        return created();
    }

    private JsonObject offer(int id) {
        for (JsonElement o : offers.getAsJsonArray("offers")) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) return o.getAsJsonObject();
        }
        throw new Fail(404, "no such offer");
    }

    private Reply acceptOffer(Request r) {
        Account a = rider(r);
        int id = offer(num(r.q("{id}"))).get("id").getAsInt();
        Map<Integer, String> mine = offerRequests.computeIfAbsent(a, k -> new LinkedHashMap<>());
        if (mine.containsKey(id)) throw new Fail(409, "already requested");
        mine.put(id, "0"); // approval is the operator's
        return created();
    }

    void approveOffer(String riderPhone, int offerId) {
        Map<Integer, String> mine = offerRequests.get(byPhone(riderPhone, false));
        if (mine == null || !mine.containsKey(offerId)) throw new IllegalArgumentException("no such offer request");
        mine.put(offerId, "1");
    }

    private Reply requestedOffers(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : offerRequests.getOrDefault(rider(r), new HashMap<>()).entrySet()) {
            JsonObject o = offer(e.getKey());
            list.add(obj("offer_id", e.getKey(), "title", o.get("title").getAsString(), "amount", o.get("amount").getAsString(),
                    "starting_address", o.get("starting_address").getAsString(),
                    "ending_address", o.get("ending_address").getAsString(),
                    "start_date", o.get("start_date").getAsString(), "approval_status", e.getValue()));
        }
        return ok("data", list);
    }

    private void note(Account a, String message) {
        a.notes.add(0, obj("message", message, "date", now().format(MINUTE)));
    }

    private Reply notes(Account a) {
        return ok("data", a.notes);
    }

    String pushToken(String phone) {
        for (Account a : accounts) {
            if (phoneKey(a.phone).equals(phoneKey(phone))) return a.pushToken;
        }
        return "";
    }

    // ---- Lookups and helpers ----

    private Account byPhone(String phone, boolean driver) {
        for (Account a : accounts) {
            if (a.driver == driver && phoneKey(a.phone).equals(phoneKey(phone))) return a;
        }
        return null;
    }

    /** The account of this token; role null = rider or driver. 401 for an unknown token. */
    private Account account(String token, Boolean driver) {
        for (Account a : accounts) {
            if (a.token.equals(token) && (driver == null || a.driver == driver)) return a;
        }
        throw new Fail(401, "unknown api_token");
    }

    private Account rider(Request r) {
        return account(r.q("api_token"), false);
    }

    private Account driver(Request r) {
        return account(r.q("api_token"), true);
    }

    private Account anyone(Request r) {
        return account(r.q("api_token"), null);
    }

    private boolean isSuspended(Account a) {
        for (String p : settings.suspendedDrivers) {
            if (phoneKey(p).equals(phoneKey(a.phone))) return true;
        }
        return false;
    }

    private Ride ride(String id) {
        int n = num(id);
        if (n < 1 || n > rides.size()) throw new Fail(404, "no such ride");
        return rides.get(n - 1);
    }

    private Ride ownRide(Account rider, String id) {
        Ride ride = ride(id);
        if (ride.rider != rider) throw new Fail(404, "not this rider's ride");
        return ride;
    }

    /** A phone number without spaces, dashes and the country code: "+880171..." and "0171..." match. */
    static String phoneKey(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.startsWith("880") ? digits.substring(2) : digits;
    }

    private LocalDateTime now() {
        return LocalDateTime.now(settings.clock);
    }

    private LocalDate today() {
        return LocalDate.now(settings.clock);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Reply ok(Object... keysAndValues) {
        Map<String, Object> m = obj("status", "success");
        m.putAll(obj(keysAndValues));
        return new Reply(200, m);
    }

    private static Reply created() {
        return new Reply(201, obj("status", "success"));
    }
}
