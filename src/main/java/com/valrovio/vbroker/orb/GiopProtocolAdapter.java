/*
 * Runs the server side of one accepted connection. initialize wraps the transport in a
 * GiopConnection and sets up an optional protocol handler and one server interceptor for the
 * listening endpoint. A message returned by readMessage is served by dispatchMessage, whose
 * thread-local argument must be a ServerThreadInfo. The _lost flag links these steps: a failed
 * read or reply send sets it, and destroy uses it to choose between calling sendClose and
 * reporting a lost connection.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.LocateReplyHeader;
import com.valrovio.vbroker.GIOP.LocateRequestHeader;
import com.valrovio.vbroker.GIOP.LocateStatusType;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.ServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.interceptor.UserException;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Serves GIOP 1.0 on one connection of an adapter. A LocateRequest is answered from the
 * adapter's objects; a Request goes through the server interceptors to the skeleton delegate of
 * the object its key names. The reply status is 0 with the results, 1 with a user exception (its
 * repository id first), 2 with a system exception or 3 with the IOR to go to; a oneway request
 * gets no reply.
 */
public class GiopProtocolAdapter implements ProtocolAdapter {

    /**
     * One shared empty array, so each reply header starts without service contexts.
     */
    private static final ServiceContext[] SERVICE_CONTEXTS = new ServiceContext[0];

    private ORB _orb;
    private Adapter _adapter;
    private GiopProtocol _protocol;
    private Connection _connection;
    private GiopConnection _giop;
    private ServerInterceptor _interceptor;
    /**
     * Set when reading a message or sending a reply failed; destroy then skips sendClose and
     * reports CONNECTION_LOST.
     */
    private boolean _lost;

    public GiopProtocolAdapter(ORB orb, Adapter adapter, GiopProtocol protocol) {
        _orb = orb;
        _adapter = adapter;
        _protocol = protocol;
    }

    /**
     * The cast requires the adapter to be an AdapterImpl.
     */
    private AdapterImpl.AdapterListener listener() {
        return ((AdapterImpl)_adapter)._listener;
    }

    public void initialize(Connection connection) {
        _connection = connection;
        Object[] args = {connection, _protocol.giopConnectionFactory()};
        // The GiopConnection runs over the already accepted transport, and the protocol's GIOP
        // factory provides its message buffers.
        _giop = (GiopConnection)_orb.create(ORB.Class_GiopConnection, args);
        Class handler = _orb.protocolHandler();
        if (handler != null) {
            try {
                // Each connection gets its own handler instance; a class that cannot be
                // instantiated makes initialize fail with INTERNAL.
                _giop.setProtocolHandler((ProtocolHandler)handler.newInstance());
            } catch (Exception ex) {
                throw new INTERNAL(ex.toString());
            }
        }
        ServerInterceptorFactory factory = _orb.serverInterceptorFactory();
        if (factory != null) {
            // One interceptor per connection, made for the endpoint the listener actually listens
            // at.
            _interceptor = factory.create(listener().listenEndpoint());
        }
    }

    /**
     * Skips CancelRequests (the reply is sent anyway); any other message but a Request or
     * LocateRequest ends the connection.
     */
    public Object readMessage(ThreadLocal threadLocal) {
        try {
            while (true) {
                GiopMessage m = _giop.receive_message();
                int type = m.header().message_type;
                if (type == MsgType._Request || type == MsgType._LocateRequest) {
                    return m;
                }
                String name = _orb.messageType(m.header());
                m.release();
                // A CancelRequest is dropped and reading goes on; a Reply or any other type
                // throws, which ends the connection.
                if (type != MsgType._CancelRequest) {
                    throw new COMM_FAILURE(name + " received from the client");
                }
            }
        } catch (SystemException ex) {
            // Any read failure, including the COMM_FAILURE thrown above, marks the connection lost
            // before it propagates.
            _lost = true;
            throw ex;
        }
    }

    public void dispatchMessage(Object message, ThreadLocal threadLocal) {
        GiopMessage m = (GiopMessage)message;
        try {
            if (m.header().message_type == MsgType._LocateRequest) {
                locate((LocateRequestHeader)m.operationHeader());
            } else {
                request((RequestHeader)m.operationHeader(), m.buffer(),
                        (ServerThreadInfo)threadLocal);
            }
        } finally {
            // The release happens in finally, so the buffer goes back to its factory even when
            // serving throws, and only after the request has finished reading from it.
            m.release();
        }
    }

    /**
     * The implementation the key names; a key this ORB cannot read names none.
     */
    private Skeleton skeleton(byte[] key) {
        try {
            // A key that toObjectId rejects yields null: a request then gets OBJECT_NOT_EXIST and
            // a LocateRequest gets UNKNOWN_OBJECT.
            return _adapter.getSkeleton(_orb.toObjectId(key));
        } catch (SystemException ex) {
            return null;
        }
    }

    private void locate(LocateRequestHeader hdr) {
        Closure closure = new Closure();
        IOR forward = null;
        if (_interceptor != null) {
            // An interceptor can forward before the local lookup; when it does, the lookup is
            // skipped.
            forward = _interceptor.locate(hdr.request_id, hdr.object_key, closure);
        }
        boolean here = (forward == null) && (skeleton(hdr.object_key) != null);
        // locate_failed runs only when neither a forward nor a local object was found, giving
        // interceptors one last chance to supply an IOR.
        if (forward == null && !here && _interceptor != null) {
            forward = _interceptor.locate_failed(hdr.request_id, hdr.object_key, closure);
        }
        // Three outcomes: a local object gives OBJECT_HERE, a forward gives OBJECT_FORWARD, and
        // anything else stays UNKNOWN_OBJECT.
        LocateStatusType status = LocateStatusType.UNKNOWN_OBJECT;
        if (here) {
            status = LocateStatusType.OBJECT_HERE;
            if (_interceptor != null) {
                _interceptor.locate_succeeded(hdr.request_id, closure);
            }
        } else if (forward != null) {
            status = LocateStatusType.OBJECT_FORWARD;
            if (_interceptor != null) {
                IORHolder holder = new IORHolder(forward);
                // The holder lets the interceptor replace the forward IOR before it is written.
                _interceptor.locate_forwarded(hdr.request_id, holder, closure);
                forward = holder.value;
            }
        }
        GiopOutputStream out =
            _giop.createLocateReply(new LocateReplyHeader(hdr.request_id, status), false);
        // Only a forward reply carries a body, the IOR.
        if (forward != null) {
            IORHelper.write(out, forward);
        }
        _giop.send_message(out);
    }

    private void request(RequestHeader hdr, InputStream in, ServerThreadInfo info) {
        Closure closure = new Closure();
        ReplyHeaderHolder reply = new ReplyHeaderHolder(
            new ReplyHeader(SERVICE_CONTEXTS, hdr.request_id, ReplyStatusType.NO_EXCEPTION));
        // The environment collects the exception that the interceptors see in exception_occurred,
        // send_reply and send_reply_failed.
        Environment env = _orb.create_environment();
        Skeleton skel = skeleton(hdr.object_key);
        // Interceptors and BOA.get_principal know a dynamic implementation as itself.
        org.omg.CORBA.Object servant = (skel instanceof DynamicImplementationDispatcher) ?
            ((DynamicImplementationDispatcher)skel).getObject() : skel;
        GiopOutputStream out = null;
        // The thread info is filled in before the interceptors run and is cleared in the finally
        // block below.
        info.adapter = _adapter;
        info.target = servant;
        info.principal = hdr.requesting_principal;
        try {
            if (_interceptor != null) {
                InputStream replaced;
                try {
                    replaced = _interceptor.receive_request(hdr, new ObjectHolder(servant), in, closure);
                } catch (RuntimeException ex) {
                    // The interceptors are told; the client gets the exception they record last.
                    env.exception(ex);
                    _interceptor.exception_occurred(hdr, env, closure);
                    // Rethrown to the handlers below, which turn it into a system exception reply.
                    throw (RuntimeException)env.exception();
                }
                if (replaced != null) {
                    in = replaced;
                }
                // prepare_reply must come before createReply because the header is marshalled when
                // the reply stream is created; later changes to it would not reach the client.
                _interceptor.prepare_reply(hdr, reply, servant, closure);
            }
            out = _giop.createReply(reply.value, false);
            if (skel == null) {
                // Thrown after the reply stream exists, so the interceptors have already run for
                // an unknown key.
                throw new OBJECT_NOT_EXIST();
            }
            // execute returns true when the skeleton marshalled a user exception instead of
            // results.
            if (((SkeletonDelegate)skel._get_delegate()).execute(skel, hdr, in, out)) {
                // The skeleton wrote a user exception: the status is the last ulong of the header.
                reply.value.reply_status = ReplyStatusType.USER_EXCEPTION;
                int end = out.offset();
                // The status is the last ulong of the header. If the body starts at offset 40,
                // bytes 36 to 39 get the user exception status, and writing resumes at the old
                // end.
                out.offset(out.dataOffset() - 4);
                out.write_ulong(ReplyStatusType._USER_EXCEPTION);
                out.offset(end);
                GiopInputStream body = (GiopInputStream)out.create_input_stream();
                body.offset(out.dataOffset());
                String id = body.read_string();
                // The input copy is rewound after reading the repository id, so UserException gets
                // the body starting at that id.
                body.offset(out.dataOffset());
                env.exception(new UserException(id, body));
            }
        } catch (LocationForwardException ex) {
            // A new stream replaces any results already written; only the forward IOR follows the
            // header.
            out = reply(reply.value, ReplyStatusType.LOCATION_FORWARD);
            IORHelper.write(out, ex.ior);
        } catch (RuntimeException ex) {
            // A runtime exception that is not a system exception is reported as UNKNOWN with
            // COMPLETED_MAYBE.
            SystemException se = (ex instanceof SystemException) ? (SystemException)ex
                : new UNKNOWN(ex.toString(), 0, CompletionStatus.COMPLETED_MAYBE);
            env.exception(se);
            out = reply(reply.value, ReplyStatusType.SYSTEM_EXCEPTION);
            SE.write(out, se);
        } finally {
            info.target = null;
            info.principal = null;
        }
        // A oneway request sends nothing and skips send_reply, but request_completed still runs.
        if (hdr.response_expected) {
            try {
                if (_interceptor != null) {
                    OutputStream replaced =
                        _interceptor.send_reply(hdr, reply.value, servant, out, env, closure);
                    if (replaced != null) {
                        // A replacement stream from the interceptor must be a GiopOutputStream.
                        out = (GiopOutputStream)replaced;
                    }
                }
                _giop.send_message(out);
            } catch (SystemException ex) {
                // A failed send marks the connection lost, and the rethrow means request_completed
                // is not called.
                _lost = true;
                if (_interceptor != null) {
                    env.exception(ex);
                    _interceptor.send_reply_failed(hdr, reply.value, servant, env, closure);
                }
                throw ex;
            }
        }
        if (_interceptor != null) {
            _interceptor.request_completed(hdr, servant, closure);
        }
    }

    private GiopOutputStream reply(ReplyHeader header, ReplyStatusType status) {
        // The same header object is updated, so interceptors in send_reply see the final status.
        header.reply_status = status;
        return _giop.createReply(header, false);
    }

    /**
     * Tells the client, unless it went away itself, and the interceptors that the connection
     * ends; the listener then closes it.
     */
    public void destroy() {
        if (!_lost) {
            try {
                _giop.sendClose();
            } catch (SystemException ex) {
                // The client has gone already.
            }
        }
        if (_interceptor != null) {
            // The reason follows _lost: a failed read or send gives CONNECTION_LOST.
            _interceptor.shutdown(_lost ? ShutdownReason.CONNECTION_LOST
                                  : ShutdownReason.CONNECTION_CLOSED);
        }
        // This runs whether or not sendClose succeeded, so the listener always gets the connection
        // back.
        listener().connectionCompleted(_connection);
    }
}
