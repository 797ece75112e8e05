/*
 * Part of the stand-in for the shop's servers (central API, a store's local and advanced API):
 * the data it answers from, loaded from /stubs/server/shop-data.json. Dates in that file are
 * "daysAgo" + "time", turned into date-times relative to the day the server starts.
 */
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class ShopData {
    static final String RESOURCE = "/stubs/server/shop-data.json";

    List<Store> stores = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Refund> refunds = new ArrayList<>();
    List<Expense> expenses = new ArrayList<>();
    List<ETicket> etickets = new ArrayList<>();
    List<Clase> classes = new ArrayList<>();
    List<Supplier> suppliers = new ArrayList<>();
    List<Articulo> articulos = new ArrayList<>();
    List<Movement> inbound = new ArrayList<>();
    List<Movement> sales = new ArrayList<>();
    List<String> sheet = new ArrayList<>();

    static ShopData load() {
        try (Reader in = new InputStreamReader(Objects.requireNonNull(
                ShopData.class.getResourceAsStream(RESOURCE), RESOURCE + " is not on the class path"),
                StandardCharsets.UTF_8)) {
            ShopData data = new Gson().fromJson(in, ShopData.class);
            data.resolveDates();
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void resolveDates() {
        ZoneId local = ZoneId.systemDefault();
        for (Store s : stores) {
            s.zone = ZoneId.of(s.timezone);
            s.created = LocalDateTime.now(s.zone).minusDays(s.daysAgo).withNano(0);
        }
        for (User u : users) {
            u.created = LocalDateTime.now(local).minusDays(u.daysAgo).withNano(0);
        }
        for (List<? extends StoreDated> list : List.of(orders, refunds, expenses, etickets)) {
            for (StoreDated d : list) {
                d.resolve(store(d.store).zone);
            }
        }
        for (List<Movement> list : List.of(inbound, sales)) {
            for (Movement m : list) {
                m.resolve(local);
            }
        }
    }

    Store store(int id) {
        return stores.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    Clase clase(int id) {
        return classes.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    Supplier supplier(int id) {
        return suppliers.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    static class Store {
        int id;
        String name;
        String address;
        String location;
        String phone;
        String timezone;
        int owner;
        boolean online = true;
        int ticketMode;
        String software;
        int daysAgo;
        List<Employee> employees = new ArrayList<>();
        Map<String, Integer> stock = new HashMap<>();
        transient ZoneId zone;
        transient LocalDateTime created;
    }

    static class Employee {
        int id;
        String name;
    }

    static class User {
        int id;
        String username;
        String password;
        String email;
        String role;
        int status = 1;
        Integer master;
        int daysAgo;
        List<Membership> stores = new ArrayList<>();
        transient LocalDateTime created;
        transient LocalDateTime updated;
        transient LocalDateTime lastLogin;
    }

    /** A user's link to a store and what the user may see there ("reports", "products"). */
    static class Membership {
        int id;
        List<String> perms = new ArrayList<>();

        Membership() {
        }

        Membership(int id, List<String> perms) {
            this.id = id;
            this.perms = perms;
        }
    }

    abstract static class Dated {
        int daysAgo;
        String time = "12:00";
        transient LocalDateTime at;

        void resolve(ZoneId zone) {
            at = LocalDate.now(zone).minusDays(daysAgo).atTime(LocalTime.parse(time));
        }
    }

    abstract static class StoreDated extends Dated {
        int store;
        /** The employee who did it; 0 when none. */
        int operator;
    }

    static class Order extends StoreDated {
        String ticket;
        Map<String, Double> payments = new HashMap<>();

        double total() {
            return payments.values().stream().mapToDouble(Double::doubleValue).sum();
        }
    }

    static class Refund extends StoreDated {
        String ticket;
        String document = "";
        String method;
        double total;
    }

    static class Expense extends StoreDated {
        String name;
        double amount;
    }

    static class ETicket extends StoreDated {
        String serie;
        String to;
        double total;
    }

    static class Clase {
        int id;
        String es;
        String cn;
    }

    static class Supplier {
        int id;
        String name;
    }

    static class Articulo {
        String id;
        String barcode = "";
        String es = "";
        String cn = "";
        double cost;
        double price;
        double wholesale;
        int clase;
        int supplier;
        int stock;
        int discount;
        String place = "";
        String tax = "21%";
        String unit = "UD";
        boolean noImage;
        /** Base64 of the article's picture; null when it has none. */
        transient String image;
    }

    static class Movement extends Dated {
        String articulo;
        double qty;
    }
}
