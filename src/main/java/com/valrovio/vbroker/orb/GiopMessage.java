package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.Version;

/**
 * A received GIOP message: its header, the operation header that follows it (a RequestHeader,
 * ReplyHeader, ... or null) and the stream over the whole message.
 */
public class GiopMessage {

    private ORB _orb;
    private byte[] _bytes;
    private MessageHeader _header;
    private Object _operationHeader;
    private GiopInputStream _buffer;

    /**
     * The factory whose buffer this is; release() gives it back there.
     */
    GiopConnectionFactory _factory;

    public GiopMessage(ORB orb, byte[] buffer) {
        _orb = orb;
        _bytes = buffer;
        _buffer = orb.newGiopInputStream(buffer);
    }

    /**
     * The header, filled in place by the reader.
     */
    public MessageHeader header() {
        if (_header == null) {
            // A blank header for the reader to fill; made once and reused until release.
            _header = new MessageHeader(new char[4], new Version(), (byte)0, (byte)0, 0);
        }
        return _header;
    }

    public void header(MessageHeader header) {
        _header = header;
    }

    public GiopInputStream buffer() {
        return _buffer;
    }

    public Object operationHeader() {
        return _operationHeader;
    }

    public void operationHeader(Object header) {
        _operationHeader = header;
    }

    /**
     * Ends the use of this message. Its buffer, with a new header and stream, goes back to its
     * factory for the next message read.
     */
    public void release() {
        // Cleared so the next message read into this buffer does not see this one's headers.
        _header = null;
        _operationHeader = null;
        // A new stream over the kept bytes, so the next message is read from a fresh position.
        _buffer = _orb.newGiopInputStream(_bytes);
        // A message made without a factory is simply dropped.
        if (_factory != null) {
            _factory.release(this);
        }
    }
}
