package com.mirenor.server;

import com.google.gson.JsonObject;

/** Test-only hands on the backend stand-in: money no app path can put in a wallet, and rows an admin would enter. */
public class WalletsTestBank {
    /** Puts amount in the person's wallet of the type (main, affiliate, teacher, expert, resource). */
    public static void give(Server s, int personId, String type, int amount) {
        synchronized (s) {
            s.move(s.wallet(personId, type), type, personId, amount, "Test deposit", "Deposit", null);
        }
    }

    public static int balance(Server s, int personId, String type) {
        synchronized (s) {
            return Server.n(s.wallet(personId, type), "balance");
        }
    }

    /** Adds a row to a table, as an admin would; returns its id. */
    public static int insert(Server s, String table, Object... kv) {
        synchronized (s) {
            return Server.n(s.insert(table, kv), "id");
        }
    }

    /** Sets fields of the row with the id. */
    public static void update(Server s, String table, int id, Object... kv) {
        synchronized (s) {
            s.set(s.find(table, id), kv);
        }
    }

    /** The value of a field of the first row whose fields equal the given ones, or null. */
    public static String field(Server s, String table, String field, Object... kv) {
        synchronized (s) {
            JsonObject o = s.first(table, kv);
            return Server.s(o, field);
        }
    }

    /** Where the server keeps an uploaded file. */
    public static String file(Server s, String folder, String name) {
        return s.files.resolve(folder).resolve(name).toString();
    }
}
