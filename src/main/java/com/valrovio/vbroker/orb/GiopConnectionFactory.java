package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * Makes the GIOP connections of a protocol, sharing one per endpoint among the stubs using it,
 * and the buffers of the messages sent and read on them.
 */
public interface GiopConnectionFactory {

    /**
     * A reference to the connection to the endpoint of profile; release() it when done.
     */
    public GiopConnection connect(TaggedProfile profile);

    /**
     * A stream holding the 12-byte GIOP header of a message of the given type, positioned after
     * it; the size is filled in when the message is sent.
     */
    public GiopOutputStream newMessage(MsgType type, boolean getReply);

    /**
     * Takes back a stream that was sent.
     */
    public void release(GiopOutputStream message);

    /**
     * A message buffer to read into.
     */
    public GiopMessage getMessage();

    /**
     * Takes back a message buffer that was read.
     */
    public void release(GiopMessage message);

    /**
     * Forgets the connection; closing tells that the caller closes it next, else it is closed
     * here.
     */
    public void destroy(GiopConnection connection, boolean closing);

    /**
     * Closes the transport of the connection.
     */
    public void close(GiopConnection connection);
}
