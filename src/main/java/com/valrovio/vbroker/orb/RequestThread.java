package com.valrovio.vbroker.orb;

/**
 * Sends a deferred DII request and waits for its reply (Request.send_deferred).
 */
class RequestThread extends Thread {

    private RequestImpl _request;

    RequestThread(RequestImpl request) {
        _request = request;
    }

    public void run() {
        // Runs on this thread, so the caller of send_deferred does not wait for the reply.
        _request.invoke();
    }
}
