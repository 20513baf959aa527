package com.valrovio.vbroker.orb;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Data of which each thread has its own instance. An instance is kept in the ORB's thread-local
 * table under the thread that made it and its class name, where ORB.getThreadLocalObject finds
 * it.
 */
public abstract class ThreadLocal {

    /**
     * Registers the new instance as the current thread's one of its class.
     */
    protected ThreadLocal(ORB orb) {
        Dictionary table = orb.threadLocalTable();
        // A thread's own table is made along with its first instance.
        Dictionary locals = (Dictionary)table.get(Thread.currentThread());
        if (locals == null) {
            locals = new Hashtable();
            table.put(Thread.currentThread(), locals);
        }
        // A second instance of the same class made on the same thread replaces the first one.
        locals.put(getClass().getName(), this);
    }
}
