/*
 * One process-wide holder keeps a numbered table per callback kind: add stores an object under a
 * fresh id, and a screen later gets it back with that id.
 */
package com.netease.mpay;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the callbacks that the game hands in, so that they can cross screens as ids.
 */
public class CallbackHolder {

    private static final CallbackHolder INSTANCE = new CallbackHolder();

    public final Callbacks authCallbacks = new Callbacks();
    public final Callbacks backgroundAuthCallbacks = new Callbacks();
    public final Callbacks enterGameLoginCallbacks = new Callbacks();
    public final Callbacks payCallbacks = new Callbacks();
    public final Callbacks scanCallbacks = new Callbacks();

    public static CallbackHolder getInstance() {
        return INSTANCE;
    }

    public static class Callbacks {
        private final Map<Long, Object> callbacks = new HashMap<>();
        /**
         * Ids count up from 0 within each table, and each add takes a new id, even for an object
         * already stored.
         */
        private long nextId;

        public synchronized long add(Object callback) {
            callbacks.put(nextId, callback);
            return nextId++;
        }

        /**
         * An id never handed out, such as the -1 that a missing Intent extra reads as, gives null.
         */
        public synchronized Object get(long id) {
            return callbacks.get(id);
        }
    }
}
