package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.LocateReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;

/**
 * GIOP messaging over one transport connection, shared by reference count: the client sends
 * requests and waits for their replies, the server reads requests and writes replies.
 */
public interface GiopConnection {

    /**
     * The transport under it; the factory asks it isPeerAlive before sharing this connection.
     */
    public Connection connection();

    /**
     * A new request id of this connection.
     */
    public int requestId();

    /**
     * Sends a LocateRequest for a persistent key: null when the object is here, else the IOR it
     * was forwarded to.
     */
    public IOR locate(byte[] objectKey);

    /**
     * A message stream holding the GIOP and request headers, ready for the arguments.
     */
    public GiopOutputStream createRequest(RequestHeader header, boolean getReply);

    /**
     * requestId is the one in the request's header; with getReply false no reply is awaited.
     */
    public void send_request(int requestId, GiopOutputStream request, boolean getReply);

    /**
     * Blocks until the reply carrying requestId arrives; release the message when done with it.
     */
    public GiopMessage receive_reply(int requestId);

    /**
     * Reads the next message of any type.
     */
    public GiopMessage receive_message();

    public GiopOutputStream createReply(ReplyHeader header, boolean getReply);

    public GiopOutputStream createLocateReply(LocateReplyHeader header, boolean getReply);

    /**
     * Sends a complete message; the stream goes back to the factory.
     */
    public void send_message(GiopOutputStream message);

    /**
     * Tells the peer that no more messages will be read on this connection.
     */
    public void sendClose();

    /**
     * Takes bytes that do not begin a GIOP message.
     */
    public void setProtocolHandler(ProtocolHandler handler);

    /**
     * Adds a reference; each duplicate needs its own release().
     */
    public GiopConnection duplicate();

    /**
     * Drops one reference; the last one closes the connection.
     */
    public void release();

    /**
     * Closes the connection at once; waiting requests get COMM_FAILURE.
     */
    public void close();
}
