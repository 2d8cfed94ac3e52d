// Stand-in for the app's backend, which cannot be had: the state of one server instance
// (users, SMS codes, sessions, bills, payments, coupons, messages, feedback) kept in memory.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state. Money is kept in fen (1/100 yuan). All access goes through the server's single
 * lock (the Store instance itself).
 */
public class Store {

    public static final int ADDRESS_SLOTS = 2;
    public static final long AUDIT_LIMIT = 500000;      // 5000.00 granted after a passed assessment
    public static final long MIN_LOAN = 50000;          // 500.00
    public static final long MAX_LOAN = 2000000;        // 20000.00
    public static final long SMS_TTL = 5 * 60 * 1000L;  // 5 minutes

    public static class User {
        public long id;
        public String mobile;
        public String passwordHash;      // null: registered by SMS, no login password yet
        public String payPasswordHash;   // null: no trade password yet
        public Set<String> devices = new LinkedHashSet<>();
        public String truename;
        public String idNumber;
        public boolean creditAuthDone;   // app/checkapply after the credit SDK
        public boolean audited;          // address assessment passed
        public long auditLimit;          // fen
        public long tempLimit;           // temporary credit (fen), valid up to tempEnd
        public LocalDate tempEnd;
        public String alipayAccount;
        public boolean dkAuthorised;
        public Address[] addresses = new Address[ADDRESS_SLOTS];
        public String lat, lng, locationDesc;
        public List<String> formTokens = new ArrayList<>();
        public long createdAt;
    }

    public static class Address {
        public long id;
        public String userName, userPhone, provinceId, cityId, areaId, provinceName, cityName, areaName, address;
    }

    public static class Bill {
        public long id;
        public long userId;
        public String orderNo;
        public String type = "normal";
        public String status;            // wait (before disbursement), normal, settled, cancelled
        public long principal;           // fen
        public int fenqi;
        public int cycle;                // 1 week, 2 month
        public long createdAt;
        public long disburseAt;
        public int redoCount;
        public String couponUserId;
        public List<BillItem> items = new ArrayList<>();
    }

    public static class BillItem {
        public long id;
        public long billId;
        public int order;                // 1-based instalment number
        public long principal, interest; // fen
        public LocalDate deadline;
        public boolean paid;
        public long paidAmount;
        public long payTime;
    }

    public static class Payment {
        public String token;             // out_trade_no
        public long userId;
        public String kind;              // repay | refenqi
        public List<Long> itemIds = new ArrayList<>();
        public String couponUserId;
        public long amount;
        public long billId;
        public int fenqi, cycle;
        public boolean done;
    }

    public static class Coupon {
        public long id;                  // coupon_user_id
        public long userId;
        public String template, title, type, cType, description, discount;
        public long denomination, limitAmount;  // fen
        public LocalDate start, end;
        public boolean used;
    }

    public static class Message {
        public long id;
        public long userId;
        public String title, description, jump;
        public long createdAt;
        public boolean read;
    }

    public static class Feedback {
        public long userId;
        public String content, contact;
        public long createdAt;
    }

    public static class SmsCode {
        public String code;
        public long expiresAt;
        public boolean used;
        public boolean checked;          // passed app/sms/check, usable once by app/changepaypwd
    }

    public final List<User> users = new ArrayList<>();
    public final Map<String, Long> sessions = new HashMap<>();   // token -> user id
    public final Map<String, SmsCode> sms = new HashMap<>();     // mobile|type -> code
    public final List<Bill> bills = new ArrayList<>();
    public final Map<String, Payment> payments = new HashMap<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();

    // version / patch info (from data.json, changeable by tests)
    public String latestVersion = "1.3.3";
    public String forceUpdate = "0";
    public String patchVersion = "";
    public String servicePhone = "400-800-1234";
    public Object areaTree;              // parsed "area" object of data.json
    public String areaVersion = "1";

    public long disburseDelay = 30000;   // ms between an order and its disbursement
    public int dayOffset;                // tests may move "today" forward

    private long nextId = 1001;
    private final SecureRandom random = new SecureRandom();

    public long newId() {
        return nextId++;
    }

    public long now() {
        return System.currentTimeMillis() + dayOffset * 86400000L;
    }

    public LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // ---------------------------------------------------------------- lookups

    public User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public User userById(long id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Long id = sessions.get(token);
        return id == null ? null : userById(id);
    }

    public Bill bill(long id) {
        for (Bill b : bills) if (b.id == id) return b;
        return null;
    }

    public BillItem item(long id) {
        for (Bill b : bills) for (BillItem i : b.items) if (i.id == id) return i;
        return null;
    }

    public List<Bill> billsOf(long userId) {
        List<Bill> out = new ArrayList<>();
        for (Bill b : bills) if (b.userId == userId) out.add(b);
        return out;
    }

    public Coupon coupon(long userId, String couponUserId) {
        for (Coupon c : coupons) if (c.userId == userId && String.valueOf(c.id).equals(couponUserId)) return c;
        return null;
    }

    // ---------------------------------------------------------------- rules

    public static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** -1 used, 0 expired, 1 not started, 2 usable. */
    public String ableType(Coupon c) {
        LocalDate t = today();
        if (c.used) return "-1";
        if (t.isAfter(c.end)) return "0";
        if (t.isBefore(c.start)) return "1";
        return "2";
    }

    public boolean hasUnpaid(Bill b) {
        for (BillItem i : b.items) if (!i.paid) return true;
        return false;
    }

    public int overdueDays(BillItem i) {
        if (i.paid) return 0;
        long d = ChronoUnit.DAYS.between(i.deadline, today());
        return d > 0 ? (int) d : 0;
    }

    /** Late fee: 0.5% of the instalment for each day past its deadline. */
    public long fine(BillItem i) {
        return Math.round((i.principal + i.interest) * 0.005 * overdueDays(i));
    }

    public long due(BillItem i) {
        return i.principal + i.interest + fine(i);
    }

    /** Principal still owed on bills that are waiting or running. */
    public long outstandingPrincipal(long userId) {
        long s = 0;
        for (Bill b : billsOf(userId)) {
            if (!"wait".equals(b.status) && !"normal".equals(b.status)) continue;
            for (BillItem i : b.items) if (!i.paid) s += i.principal;
        }
        return s;
    }

    /** Everything still owed (principal, interest, fines) on running bills. */
    public long outstandingTotal(long userId) {
        long s = 0;
        for (Bill b : billsOf(userId)) {
            if (!"normal".equals(b.status)) continue;
            for (BillItem i : b.items) if (!i.paid) s += due(i);
        }
        return s;
    }

    public long auditCan(User u) {
        if (!u.audited) return 0;
        return Math.max(0, u.auditLimit + tempLimit(u) - outstandingPrincipal(u.id));
    }

    /** The temporary credit still valid today (fen), 0 when there is none. */
    public long tempLimit(User u) {
        return u.tempEnd == null || today().isAfter(u.tempEnd) ? 0 : u.tempLimit;
    }

    public boolean processing(long userId) {
        for (Bill b : billsOf(userId)) if ("wait".equals(b.status)) return true;
        return false;
    }

    public boolean overdue(long userId) {
        for (Bill b : billsOf(userId)) {
            if (!"normal".equals(b.status)) continue;
            for (BillItem i : b.items) if (overdueDays(i) > 0) return true;
        }
        return false;
    }

    public boolean canRedo(Bill b) {
        return "normal".equals(b.status) && b.redoCount == 0 && hasUnpaid(b);
    }

    /** Orders that waited long enough are paid out. */
    public void disburseDue() {
        for (Bill b : bills) {
            if ("wait".equals(b.status) && b.disburseAt <= now()) disburse(b);
        }
    }

    public void disburse(Bill b) {
        b.status = "normal";
        message(b.userId, "借款已到账", "您申请的" + yuan(b.principal) + "元借款已打款至您的支付宝账户，请按时还款。", "dorsatro://go_my_bill");
    }

    public void message(long userId, String title, String description, String jump) {
        Message m = new Message();
        m.id = newId();
        m.userId = userId;
        m.title = title;
        m.description = description;
        m.jump = jump;
        m.createdAt = now();
        messages.add(m);
    }

    /** Splits a principal into instalments with deadlines every week (cycle 1) or month. */
    public List<BillItem> schedule(long principal, int fenqi, int cycle, double rate, LocalDate from) {
        List<BillItem> items = new ArrayList<>();
        long per = principal / fenqi;
        long interest = Math.round(principal * rate);
        for (int k = 1; k <= fenqi; k++) {
            BillItem i = new BillItem();
            i.order = k;
            i.principal = k == fenqi ? principal - per * (fenqi - 1) : per;
            i.interest = interest;
            i.deadline = cycle == 1 ? from.plusWeeks(k) : from.plusMonths(k);
            items.add(i);
        }
        return items;
    }

    // ---------------------------------------------------------------- formatting

    public static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** Parses "1500", "1500.5" or "1500.00" into fen; -1 when it is not a number. */
    public static long fen(String s) {
        try {
            return new java.math.BigDecimal(s.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String day(LocalDate d) {
        return d.toString();
    }

    public String day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    public String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    public static String maskMobile(String m) {
        return m == null ? "" : m.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String maskId(String id) {
        return id == null || id.length() < 8 ? "" : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }
}
