/*
 * Carries GIOP 1.0 messages over one Connection that several threads share. Outgoing messages come
 * from the factory; send_message patches in the size and writes them under a lock on the
 * connection. Incoming messages are read by receive_message, which reads a 12-byte header, checks
 * it, reads the body and parses the operation header. Threads waiting for replies register waiters
 * keyed by request id. One waiting thread at a time holds the reader role and passes other
 * threads' replies to their waiters. A failure marks the pending waiters with COMM_FAILURE, and
 * duplicate/release keep a reference count that destroys the connection through the factory when
 * it reaches zero.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.CancelRequestHeaderHelper;
import com.valrovio.vbroker.GIOP.LocateReplyHeader;
import com.valrovio.vbroker.GIOP.LocateReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.LocateRequestHeader;
import com.valrovio.vbroker.GIOP.LocateRequestHeaderHelper;
import com.valrovio.vbroker.GIOP.LocateStatusType;
import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHelper;
import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;

/* 
   The GIOP connection wraps a network connection obtained from the
   connection factory, sends GIOP messages over it and receives GIOP
   messages from it. Received messages are returned as GiopMessages;
   replies are handed to the waiting request by request id.

   Waiter states: 0 idle, 1 waiting for the reader, 2 woken to take
   over reading, 3 reply arrived, 4 exception.
*/

public class GiopConnectionImpl implements GiopConnection, OrbObject {

    private ORB		    _orb;

    private Connection	    _connection;
    
    private GiopConnectionFactory _factory;

    /**
     * Set on every send_message and returned by lastUsed.
     */
    private long	    _timeStamp;
    
    /**
     * Read and post-incremented under the object lock, so the first id is 0; it wraps to negative
     * values after Integer.MAX_VALUE.
     */
    private int		    _requestId;

    /**
     * Integer request id to GiopConnectionReplyWaiter; an entry exists from send_request until
     * receive_reply returns or throws for that id.
     */
    private Dictionary	    _waiters = new Hashtable();

    /**
     * True while exactly one thread inside receive_reply reads from the connection; changed under
     * the object lock.
     */
    private boolean	    _reader = false;

    /**
     * When set, gets the raw header of any incoming message that fails the GIOP magic or version
     * check.
     */
    private ProtocolHandler _protocolHandler;

    private boolean	    _inUse = true;

    /**
     * Starts at 1 for the creator; duplicate adds one and release removes one.
     */
    private int		    _refCount = 1;

    private static final int GIOP_MSGFLAGS_OFFSET = 6;
    /**
     * Byte offset of the message_size field inside the 12-byte GIOP header.
     */
    private static final int GIOP_MSGSIZE_OFFSET = 8;

    /** OrbObject interface */
    public void init(ORB orb, Object[] parms)
    {
	_orb = orb;
	// parms must hold the Connection first and the factory second, or the casts fail.
	_connection = (Connection)parms[0];
	_factory = (GiopConnectionFactory) parms[1];
    }

    public synchronized boolean inUse() {
	// Busy while some thread is reading or any reply is still awaited.
	return _reader || _waiters.size() > 0;
    }
    
    public long lastUsed() {
	return _timeStamp;
    }

    public String toString() {
	return "GiopConnection[connection="+_connection+"]";
    }

    public synchronized int requestId() { 
	return _requestId++;
    } 

    public IOR locate(byte[] key) {
	IOR ior = null;
	ObjectId oid = _orb.toObjectId(key);
	if (_orb.debug) _orb.println("Located oid: "+oid);
	// Only persistent ids cause a LocateRequest round trip; other keys return null without any
	// traffic.
	if(oid instanceof PersistentId)
	{
	    GiopOutputStream	os = _factory.newMessage(MsgType.LocateRequest, false);
	    int			requestId = requestId();
	    LocateRequestHeader lrh = new LocateRequestHeader(requestId, key);
	    if (_orb.debug) _orb.println("Write: "+lrh);
	    LocateRequestHeaderHelper.write(os, lrh);
	    
	    // Blocks until the matching reply arrives or the connection fails.
	    GiopMessage		m = invoke(requestId, os);
	    
	    if (m.header().message_type != MsgType._LocateReply)
		throw new MARSHAL("Expected a locate reply: "+_orb.messageType(m.header()));
	    LocateReplyHeader	lrph = (LocateReplyHeader)m.operationHeader();
	    GiopInputStream	in = m.buffer();
	    if (_orb.debug) _orb.println("Read: "+lrph);
	    switch(lrph.locate_status.value())
	    {
	    case LocateStatusType._OBJECT_HERE:
		// OBJECT_HERE yields null, the same result as a non-persistent key.
		return ior;

	    case LocateStatusType._OBJECT_FORWARD:
		// For OBJECT_FORWARD the body after the locate reply header holds the forwarding IOR.
		ior = IORHelper.read(in);
		if (_orb.debug) _orb.println("Read: "+ior);
		return ior;

	    case LocateStatusType._UNKNOWN_OBJECT:
		throw new OBJECT_NOT_EXIST();

	    default:
		throw new MARSHAL();
	    }
	}
	return ior;
    }

    public GiopOutputStream createRequest(RequestHeader head, boolean getReply) 
    { 
	GiopOutputStream os = _factory.newMessage(MsgType.Request, getReply); 

	RequestHeaderHelper.write(os, head);
	if (_orb.debug) _orb.println("Write: "+head); 
	// Records the header and marks where the argument body starts, just after the request header.
	os.request(head);
	os.dataOffset(os.offset());
	return os; 
    } 

    public void send_request(int requestId, GiopOutputStream os, boolean getReply)
    {
	if(getReply)
	{
	    Integer key = new Integer(requestId);
	    GiopConnectionReplyWaiter w = 
		new GiopConnectionReplyWaiter(requestId);
	    
	    // Registered before sending so that a reply read by another thread right after the write
	    // still finds its waiter.
	    _waiters.put(key, w);
	    try {
		send_message(os);
	    }
	    catch (SystemException x) {
		// Drops the waiter on a send failure so no stale entry keeps inUse true.
		_waiters.remove(key);
		throw x;
	    }
	}
	else
	{
	    send_message(os);
	}
    }

    public void send_message(GiopOutputStream os)
    { 
	_timeStamp = System.currentTimeMillis();

	int offset = os.offset();
	// The size field counts the bytes after the 12-byte header: a message ending at offset 40 gets
	// 28 written at byte 8.
	os.offset(GIOP_MSGSIZE_OFFSET);
	os.write_ulong(offset - 12);
	os.offset(offset);
	
	try {
	    // Locking the connection keeps messages from concurrent senders from interleaving on the
	    // wire.
	    synchronized(_connection) {
		_connection.write(os.bytes(), 0, os.offset());
	    }
	}
	catch (SystemException e) {
	    // Every thread still waiting for a reply gets a COMM_FAILURE.
	    notifyException(e);
	    throw e;
	}
	finally {
	    // The stream goes back to the factory even on failure, so callers must not touch os after
	    // sending.
	    _factory.release(os);
	}
    } 

    public boolean poll_reply(int requestId)
    {
	throw new INTERNAL("poll_reply not supported yet");
    }

    public GiopMessage receive_reply(int requestId)
    { 
	Integer key = new Integer(requestId);
	GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter)
	    _waiters.get(key);

	// Null when no waiter was registered, for example a request sent without getReply.
	if (w == null)
	    return null;

	while (true)
	{
	    // States 3 and 4 can be set by another thread's reader loop or by notifyException while
	    // this thread waits.
	    switch (w.state)
	    {

	    case 3:
		_waiters.remove(key);
		return w.message;

	    case 4:
		_waiters.remove(key);
		w.exception.fillInStackTrace();
		throw w.exception;

	    }
	    // The waiter is marked under the same lock that the reader is released under, so the
	    // reader's wakeupReader finds it.
	    synchronized (this)
	    {
		// No reader is active, so this thread takes the role and leaves the loop.
		if (!_reader) { _reader = true; break; }
		synchronized (w)
		{
		    // A state of 3 or 4 set meanwhile is kept, so the next pass sees it.
		    if (w.state == 2 || w.state == 0)
		    {
			w.state = 1;
		    }
		}
	    }
	    synchronized (w)
	    {
		// Waits until a reader delivers the reply (3), a failure is posted (4) or wakeupReader
		// hands over the reader role (2).
		while (w.state == 1)
		{
		    try {
			w.wait();
		    }
		    catch (InterruptedException ex) {}
		}
	    }
	}

	// This thread is now the reader for the connection.
	try {

	    // The reply may have arrived before this thread became the reader.
	    switch (w.state)
	    {
	    case 3:
		_waiters.remove(key);
		return w.message;

	    case 4:
		_waiters.remove(key);
		w.exception.fillInStackTrace();
		throw w.exception;
	    }

	    while (true)
	    {
		GiopMessage m = receive_message();

		// getRequestId throws on CloseConnection or any message that is not a reply, which ends
		// this reader through the catch below.
		int replyId = getRequestId(m);
		if (replyId == requestId)
		{
		    _waiters.remove(key);
		    return m;
		}
			
		GiopConnectionReplyWaiter other = (GiopConnectionReplyWaiter)
		    _waiters.get(new Integer(replyId));
    
		// A reply whose id has no waiter is dropped.
		if(other != null)
		{
		    synchronized (other)
		    {
			other.message = m;
			other.state = 3;
			other.notify();
		    }
		}
	    }
	}
	catch (SystemException x) {
	    _reader = false;
	    notifyException(x);
	    throw x;
	}
	finally {
	    // Gives up the reader role on every exit and wakes one waiting thread to take it over.
	    synchronized (this)
	    {
		_reader = false;
		wakeupReader();
	    }
	}
    } 

    public void cancel_request(int requestId)
    {
	throw new INTERNAL("Connection pooling not supported");
    }

    public GiopOutputStream createReply(ReplyHeader rh, boolean getReply) 
    {    
	GiopOutputStream os = newMessage(MsgType.Reply, getReply);
	
	ReplyHeaderHelper.write(os, rh);
	if (_orb.debug) _orb.println("Write: "+rh); 
	os.dataOffset(os.offset());
	return os; 
    } 
    
    public void sendClose() {
        // CloseConnection carries only the 12-byte header.
        send_message(newMessage(MsgType.CloseConnection, false));
    }

    public GiopOutputStream createLocateReply(LocateReplyHeader rh, boolean getReply) 
    {    
	GiopOutputStream os = newMessage(MsgType.LocateReply, getReply);
	
	LocateReplyHeaderHelper.write(os, rh);
	os.dataOffset(os.offset());
	return os; 
    } 
    
    public GiopMessage invoke(int requestId, GiopOutputStream os) 
    {
	send_request(requestId, os, true);

	return receive_reply(requestId);
    } 

    public GiopOutputStream newMessage(MsgType msgType, boolean getReply) 
    { 
	return _factory.newMessage(msgType, getReply); 
    } 

    /**
     * Reads the 12 header bytes in order: four magic chars, version major and minor, flags, type,
     * then size. The size uses the stream's current byte order and is swapped afterwards if the
     * flags require it.
     */
    public void readMessageHeader(MessageHeader header, GiopInputStream is)
    {
	header.magic[0] = is.read_char();
	header.magic[1] = is.read_char();
	header.magic[2] = is.read_char();
	header.magic[3] = is.read_char();


	header.GIOP_version.major = is.read_octet();
	header.GIOP_version.minor = is.read_octet();

	header.flags =  is.read_octet();     // guaranteed to be octet.

	header.message_type = is.read_octet();
	header.message_size = is.read_ulong();
    }

    /*
     * Receive message from the connection. Data is received into a
     * GIOP message and a GiopMessage is returned.
     */
    public GiopMessage receive_message()
    {
	GiopMessage	m = _factory.getMessage();
	GiopInputStream is = m.buffer();

	is.offset(0);
	// The header is parsed with this fixed order; the sender's order from the flags is applied
	// once the header has been read.
	is.byteOrder(false);	

	byte[] temp = is.bytes();
	// Reads exactly the 12-byte header into the pooled buffer.
	_connection.read(temp, 0, 12);

	MessageHeader mh = m.header();

	try
	{
	    readMessageHeader(mh, is);
	    
	    char[] b = mh.magic;
	    
	    if (b[0] != 'G' || b[1] != 'I' || b[2] != 'O' || b[3] != 'P')
		throw new MARSHAL("Message contained invalid magic number: "+new String(b));
	    
	    Version v = mh.GIOP_version;
	    
	    // Only GIOP 1.0 is accepted.
	    if (v.major != 1 || v.minor != 0)
	    {
		String msg = "Invalid IIOP Version: " + v.major + "." + v.minor + " != 1.0";
		if (v.major == 0 && v.minor == 0)
		{
		    msg += " >>> ORBix(tm) does fully support org.omg.CORBA 2.0 (e.g. IIOP 1.0) yet!!! <<<";

		}
		throw new MARSHAL(msg);
	    }	
	}
	catch (MARSHAL m1)
	{
	    if (_protocolHandler != null)
	    {
		// The handler gets a copy of the raw header together with the connection. The method then
		// reads the next message recursively, so each rejected header adds a stack frame.
		byte[] header = new byte[12];
		System.arraycopy(temp, 0, header, 0, header.length);
		_protocolHandler.handle(header, _connection);
		m.release();
		return receive_message();
	    }
	    else
	    {
		throw m1;
	    }
	}
	catch (SystemException x)
	{
	    // Other system exceptions return the pooled message before propagating.
	    m.release();
	    throw x;
	}
	    
	// Flag bit 0 set means the sender used little-endian byte order.
	boolean byteOrder = (mh.flags & 1) == 1;
	
	if (byteOrder)
	    mh.message_size = _orb.swapInPlace(mh.message_size);

	// The bound keeps 12 + message_size within int range for the buffer allocation below.
	if (mh.message_size < 0 || mh.message_size > Integer.MAX_VALUE - 12)
	{
	    m.release();
	    throw new MARSHAL("Invalid message size: "+mh.message_size);
	}
	
	if (_orb.debug) _orb.println("Read ["+_orb.messageType(mh)+"]: "+mh);

	/*
	 * If message body larger than default size, release message
	 * buffer and allocate a message of the correct size.
	 */
	if(mh.message_size > temp.length - 12) {
	    if (_orb.debug) _orb.println("Message size larger than default, allocating new buffer.");
	    // If the pooled buffer holds 1024 bytes, a 2000-byte body needs a new array of 2012 bytes.
	    // The header is copied into it and the pooled message is returned.
	    GiopMessage oldMessage = m;
	    temp = new byte[12 + mh.message_size];
	    System.arraycopy(is.bytes(), 0, temp, 0, 12);
	    m = new GiopMessage(_orb, temp);
	    m.header(oldMessage.header());
	    mh = m.header();
	    is = m.buffer();
	    // Resumes parsing just after the copied header, as the original stream would have.
	    is.offset(12);
	    oldMessage.release();
	}

	// The body goes directly after the header in the same array.
	_connection.read(temp, 12, mh.message_size);

	is.byteOrder(byteOrder);
	
	// Limit the stream to the received message.
	is.length(mh.message_size+12);
	
	// Only Request and Reply record dataOffset, because only they carry a body after the operation
	// header.
	switch (mh.message_type)
	{
	case MsgType._Request:
	    m.operationHeader(RequestHeaderHelper.read(is));
	    is.dataOffset(is.offset());
	    break;
		
	case MsgType._Reply:
	    m.operationHeader(ReplyHeaderHelper.read(is));
	    is.dataOffset(is.offset());
	    break;

	case MsgType._CancelRequest:
	    m.operationHeader(CancelRequestHeaderHelper.read(is));
	    break;
			
	case MsgType._LocateRequest:
	    m.operationHeader(LocateRequestHeaderHelper.read(is));
	    break;
			
	case MsgType._LocateReply:
	    m.operationHeader(LocateReplyHeaderHelper.read(is));
	    break;
			
	// These message types carry no operation header.
	case MsgType._CloseConnection:
	case MsgType._MessageError:
	    m.operationHeader(null);
	    break;

	default:
	    // Unknown message types release the buffer and fail.
	    m.release();
	    throw new MARSHAL();
	}
	    
	return m;
    }

    /**
     * Only waiters in state 0 or 1 are failed; delivered replies (3) and handed-over readers (2)
     * stay as they are. Each gets its own COMM_FAILURE copying the message, minor code and
     * completion status.
     */
    private void notifyException(SystemException e)
    {
	synchronized(_waiters) {
	    for (Enumeration i = _waiters.elements(); i.hasMoreElements();)
	    {
		GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter)i.nextElement();
		synchronized (w) {
		    if (w.state == 1 ||
			w.state == 0) {
			w.exception = new COMM_FAILURE(e.getMessage(), e.minor, e.completed);
			w.state = 4;
			w.notify();
		    }
		}
	    }
	}
    }

    /**
     * Releases the message before throwing, so callers only ever hold messages that are replies.
     */
    private int getRequestId(GiopMessage m)
    {
	switch (m.header().message_type)
	{

	case MsgType._Reply:
	    return ((ReplyHeader)m.operationHeader()).request_id;

	case MsgType._LocateReply:
	    return ((LocateReplyHeader)m.operationHeader()).request_id;

	case MsgType._CloseConnection:
	    m.release();
	    throw new COMM_FAILURE("CloseConnection message received from server.");

	default:
	    m.release();
	    throw new MARSHAL("Unexpected message type: "+m.header().message_type);
	}
    }

    /**
     * Wakes at most one waiter: the first in state 1 in the Hashtable's enumeration order. State 2
     * makes it loop in receive_reply and try to take the reader role.
     */
    private void wakeupReader()
    {
	synchronized (_waiters)
	{
	    if (!_waiters.isEmpty())
	    {
		for (Enumeration i = _waiters.elements(); i.hasMoreElements();)
		{
		    GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter)i.nextElement();
		    if (w.state == 1)
		    {
			synchronized (w)
			{
			    w.state = 2;
			    w.notify();
			}
			break;
		    }
		}
	    }
	}
    }

    public void close()
    {
	// The connection is destroyed first; pending waiters are then failed and the factory closes it
	// while the waiter table stays locked.
	_factory.destroy(this, true);
	synchronized (_waiters)
	{
	    notifyException(new COMM_FAILURE("Connection closed by application"));
	    _factory.close(this);
	}
    }

    public Object clone()
    {
	// Builds a separate GiopConnection through the ORB on a clone of the underlying connection
	// with the same factory; it starts with its own count of 1.
	Object[] parms = {_connection.clone(), _factory};
	return (GiopConnection) _orb.create(ORB.Class_GiopConnection, parms);
    }

    public void setProtocolHandler(ProtocolHandler ph)
    {
	_protocolHandler = ph;
    }

    public Connection connection() { return _connection; }

    public void release() {
	boolean destroy;
	synchronized(this) {
	    // The decrement happens under the lock, so exactly one caller sees zero; destroy runs
	    // outside the lock.
	    destroy = --_refCount == 0;
	}
	if (destroy) {
	    _factory.destroy(this, false);
	}
    }

    public synchronized GiopConnection duplicate() {
	// Returns the same object; each duplicate needs a matching release.
	_refCount++;
	return this;
    }

    public int refCount() {
	return _refCount;
    }
    
}
