// Part of the NetEase IM stand-in (no counterpart in the SDK): the state of the in-process client that
// its services share. Several accounts may be logged in at once (a test can log in a second one); the
// last one logged in is the one that acts, and each observer belongs to the account current when it
// was registered. Events and answers reach the app on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalClient {
    private static final List<String> ACCOUNTS = new ArrayList<>();

    private LocalClient() {
    }

    /** The account that acts now, null when nobody is logged in. */
    public static synchronized String account() {
        return ACCOUNTS.isEmpty() ? null : ACCOUNTS.get(ACCOUNTS.size() - 1);
    }

    public static synchronized void login(String account) {
        ACCOUNTS.remove(account);
        ACCOUNTS.add(account);
    }

    /** Logs out the current account and gives it back; the one logged in before it acts again. */
    public static synchronized String logout() {
        return ACCOUNTS.isEmpty() ? null : ACCOUNTS.remove(ACCOUNTS.size() - 1);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The observers of one kind of event, each with the account it belongs to. */
    public static final class Observers<T> {
        private final Map<Observer<T>, String> owners = new LinkedHashMap<>();

        public synchronized void register(Observer<T> observer, boolean register) {
            if (register) {
                owners.put(observer, account());
            } else {
                owners.remove(observer);
            }
        }

        /** Gives the event to the observers of the given accounts, or to all when accounts is null. */
        public void emit(final T event, final Collection<String> accounts) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<Observer<T>> targets = new ArrayList<>();
                    synchronized (Observers.this) {
                        for (Map.Entry<Observer<T>, String> entry : owners.entrySet()) {
                            if (accounts == null || accounts.contains(entry.getValue())) {
                                targets.add(entry.getKey());
                            }
                        }
                    }
                    for (Observer<T> observer : targets) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }
}
