package com.valrovio.vbroker.orb;

import org.omg.CORBA.SystemException;

/**
 * A request waiting on a GiopConnection for its reply; also the monitor it waits on.
 */
class GiopConnectionReplyWaiter {

    /**
     * Set once, at construction.
     */
    int requestId;

    /**
     * One of the waiter states GiopConnectionImpl lists.
     */
    int state;

    GiopMessage message;

    SystemException exception;

    /**
     * Starts with state 0, no message and no exception.
     */
    GiopConnectionReplyWaiter(int requestId) {
        this.requestId = requestId;
    }
}
