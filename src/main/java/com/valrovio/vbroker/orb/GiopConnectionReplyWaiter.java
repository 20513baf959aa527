package com.valrovio.vbroker.orb;

import org.omg.CORBA.SystemException;

/**
 * A request waiting on a GiopConnection for its reply; also the monitor it waits on.
 */
class GiopConnectionReplyWaiter {

    int requestId;

    /**
     * 0 idle, 1 waiting for the reader, 2 woken to take over reading, 3 reply arrived,
     * 4 exception.
     */
    int state;

    GiopMessage message;

    SystemException exception;

    GiopConnectionReplyWaiter(int requestId) {
        this.requestId = requestId;
    }
}
