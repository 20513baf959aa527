/*
 * Acts as the client-side delegate behind a CORBA stub. It keeps the target's IOR and a pooled
 * GIOP connection, binds by locating the object across the IOR's profiles and following forwards,
 * and builds and sends requests and decodes their replies. request() binds on demand and returns a
 * GiopOutputStream that carries the request header, an interceptor closure and a duplicated
 * connection reference, and invoke() sends that stream, maps the reply status and releases the
 * reference. Connection failures and forwards reset _bound and _did_bind and surface as TRANSIENT,
 * which callers such as is_a catch to retry, and the retry rebinds. _retries limits how many such
 * retries happen in a row. init must run before anything else, because every other method reads
 * the fields it sets.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.gatekeeper.AliasManager;
import com.valrovio.vbroker.interceptor.BindInterceptor;
import com.valrovio.vbroker.interceptor.ClientInterceptor;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.UserException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Implements the garbage collector's Collectable so finalize can hand a bound delegate to the
 * ORB's collector, which later calls collect.
 */
public class GiopStubDelegate
    extends StubDelegate
    implements Cloneable,GarbageCollector.Collectable
{
    /**
     * Expects args in a fixed order: args[0] the IOR, args[1] the ObjectImpl stub that gets this
     * delegate, and args[2] a GiopProtocol. Any other protocol type raises INTERNAL.
     */
    public void init(ORB orb, Object[] args) {
        _orb = orb;

        _serverInfo = new GiopStubDelegateServerInfo();
        // Both start as the same IOR. locate works from forward_ior and replaces it on forwards,
        // while ior keeps the reference the stub was created with.
        _serverInfo.ior = _serverInfo.forward_ior = (IOR)args[0];

        _bind_options = new BindOptions();
        _bind_options.defer_bind = false;
        _bind_options.enable_rebind = true;

        ((org.omg.CORBA.portable.ObjectImpl)args[1])._set_delegate(this);

        if (! (args[2] instanceof GiopProtocol)) {
            throw new INTERNAL("GiopStubDelegate requires GiopProtocol");
        }

        _protocol = (GiopProtocol)args[2];
        _interceptor = _orb.clientInterceptorFactory().create((org.omg.CORBA.Object)args[1]);

        // When true, every completed bind or rebind ends by sending "__bind" to the server, unless
        // the object id is a ForeignId.
        _sendBind = _orb.backwardCompatible ||
            _orb.getPropertyManager().getBoolean("ORBsendBind");
    }

    /**
     * Scans the original IOR, not the forwarded one, for the first profile whose tag is 0 and
     * turns its object key into an ObjectId. If no profile has that tag, it throws INV_OBJREF.
     */
    public ObjectId object_id(org.omg.CORBA.Object target) {
        for (int i = 0; i < _serverInfo.ior.profiles.length; ++i) {
            if (_serverInfo.ior.profiles[i].tag == 0) {
                byte[] oid = _protocol.objectKey(_serverInfo.ior.profiles[i]);
                return _orb.toObjectId(oid);
            }
        }

        throw new INV_OBJREF("Unknown profile tag");
    }

    /**
     * Unlike object_id, this uses the key of the profile locate actually connected to, which can
     * belong to a forwarded IOR.
     */
    public ObjectId current_object_id(org.omg.CORBA.Object target) {
        return _orb.toObjectId(_serverInfo.objectKey);
    }

    public IOR ior(org.omg.CORBA.Object target) {
        return _serverInfo.ior;
    }

    /**
     * Replaces only ior. forward_ior and the current connection stay as they are until the next
     * locate after a forward.
     */
    public void ior(org.omg.CORBA.Object target, IOR newIor) {
        _serverInfo.ior = newIor;
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object target) {
        return _orb;
    }

    public String repository_id(org.omg.CORBA.Object target) {
        return _serverInfo.ior.type_id;
    }

    public boolean is_bound(org.omg.CORBA.Object target) {
        return _bound;
    }

    public Principal principal(org.omg.CORBA.Object target) {
        return _principal;
    }

    public void principal(org.omg.CORBA.Object target, Principal p) {
        _principal = p;
    }

    public BindOptions bind_options(org.omg.CORBA.Object target) {
        return _bind_options;
    }

    /**
     * Null is refused because bind and invoke read enable_rebind from this object.
     */
    public void bind_options(org.omg.CORBA.Object target, BindOptions options) {
        if (options == null) {
            throw new BAD_PARAM("Null bind options");
        }
        _bind_options = options;
    }

    /**
     * Calls object_id, so an IOR without a tag-0 profile makes toString throw INV_OBJREF. The IOR
     * and connection appear only in debug mode.
     */
    public String toString(org.omg.CORBA.Object target) {
        String s = "[GiopStubDelegate,oid=" + object_id(target);
        if (_orb.debug) {
            s += ",ior=" + _serverInfo.ior;
            s += ",connection=" + _serverInfo.connection;
        }
        s += "]";
        return s;
    }

// bind --------------------------------------------------------------------

    public synchronized void bind(org.omg.CORBA.Object target) {
        // Binding is redone when the stub is unbound, has no connection, or its connection's peer
        // is no longer alive. Otherwise bind does nothing, and no "__bind" is sent either.
        if (! is_bound(target) ||
            _serverInfo.connection == null ||
            ! _serverInfo.connection.connection().isPeerAlive()) {
            // _firstBind is true at construction and again after a location forward. That path
            // just runs locate without the bind interceptor, and a NO_IMPLEMENT from locate leaves
            // _firstBind and _bound unchanged.
            if (_firstBind) {
                // Initial binding
                if (_orb.debug) {
                    _orb.println("GiopStubDelegate: binding to " + _serverInfo.ior);
                }

                locate(target);

                _firstBind = false;
                _bound = true;
            } else {
                // Rebind
                if (! _bind_options.enable_rebind) {
                    throw new org.omg.CORBA.NO_IMPLEMENT();
                }

                if (_orb.debug) {
                    _orb.println("GiopStubDelegate: rebinding to " + _serverInfo.ior);
                }

                // The bind interceptor is optional. Without one, a failed rebind ends at once in
                // NO_IMPLEMENT, with no retry.
                BindInterceptor b = _orb.bindInterceptor();

                boolean resolve = true;
                Closure c = null;

                IORHolder iorHolder = new IORHolder(_serverInfo.ior);
                if (b != null) {
                    c = new Closure();
                    // A true result means the interceptor supplied a new IOR, which replaces both
                    // ior and forward_ior. A false result whose first profile carries the locator
                    // tag skips locate and goes straight to the error report.
                    boolean rebound = b.rebind(iorHolder, target, c);
                    if (rebound) {
                        _serverInfo.ior = _serverInfo.forward_ior = iorHolder.value;
                    } else if (iorHolder.value.profiles[0].tag == 1447645952) {
                        // locator profile
                        resolve = false;
                    }
                }

                // With proxying on, the first pass throws COMM_FAILURE before connecting unless
                // the target is an AliasManager. This sends control to rebind_failed, so the
                // interceptor can supply another IOR before any connection is tried.
                boolean tryProxy = _orb.proxy() | _orb.getPropertyManager().getBoolean("ORBalwaysProxy");

                // bypass locate if requested by interceptor
                if (resolve) {

                    boolean rebound;
                    // Repeats while rebind_failed hands back a new IOR. It ends with _bound true
                    // after a successful locate, or with _bound still false once the interceptor
                    // declines.
                    do { 
                        rebound = false;
                        try {
                            // Cleared before each attempt so that a failed locate leaves no
                            // connection from an earlier IOR.
                            _serverInfo.connection = null;
                            if (tryProxy) {
                                tryProxy = false;
                                if (!(target instanceof AliasManager)) {
                                    throw new COMM_FAILURE("Proxying is enabled");
                                }
                            }
                            locate(target);
                            _bound = true;
                        }
                        catch (SystemException ex) {     
                            if (_orb.debug) {
                                _orb.println("GiopStubDelegate: rebind_failed: " + ex.toString());
                            }

                            if (b == null) {
                                throw new org.omg.CORBA.NO_IMPLEMENT();
                            }

                            // The holder is reloaded with the current IOR, because bind
                            // interceptor calls may have changed it.
                            iorHolder.value = _serverInfo.ior;
                            rebound = b.rebind_failed(iorHolder, target, c);
                            if (rebound) {
                                _serverInfo.ior =_serverInfo.forward_ior = iorHolder.value;
                            } else if (iorHolder.value.profiles[0].tag == 1447645952) {
                                // locator profile
                                resolve = false;
                            }
                        }
                    } while(rebound);
                }

                // Reached when every attempt failed. For a locator profile, the profile body is
                // decoded so the message can name the repository id, and also the object name and
                // host when these are non-empty.
                if (!is_bound(target)) {
                    if (!resolve) {
                        GiopInputStream bufStream = _orb.newGiopInputStream(iorHolder.value.profiles[0].profile_data);
                        // The encapsulated profile data starts with a boolean byte-order flag,
                        // which must be applied before the body is read.
                        bufStream.byteOrder(bufStream.read_boolean());
                        LocatorProfileBody body = LocatorProfileBodyHelper.read(bufStream);

                        String errMsg = "\n" +
                            "  Could not locate the following object:";
                        if (iorHolder.value.type_id != null) {
                            errMsg += "\n" +
                                "\t repository id : " + iorHolder.value.type_id;
                        }
                        if (body.object_name != null &&
                            !body.object_name.equals("")) {
                            errMsg += "\n" +
                                "\t   object name : " + body.object_name;
                        }
                        if (body.host != null &&
                            !body.host.equals("")) {
                            errMsg += "\n" +
                                "\t     host name : " + body.host;
                        }
                        errMsg += "\n";

                        throw new org.omg.CORBA.NO_IMPLEMENT(errMsg);
                    } else {
                        throw new org.omg.CORBA.NO_IMPLEMENT();
                    }
                }

                if (_orb.debug) {
                    _orb.println("GiopStubDelegate: rebind_succeed");
                }

                // rebind_succeeded receives the final IOR and the same closure given to the
                // earlier rebind calls.
                if (b != null) {
                    b.rebind_succeeded(_serverInfo.ior, target, c);
                }
            }
            // Runs after both the first-bind and the rebind path. A ForeignId only marks
            // _did_bind, so finalize still schedules "__unbind" for it without any "__bind" having
            // been sent.
            if (_sendBind)
            {
                if (!(object_id(target) instanceof ForeignId))
                    sendBind(target);
                else
                    _did_bind = true;
            }
        }
    }

    /**
     * Sends "__bind" as a two-way request at most once per binding. invoke clears _did_bind on a
     * connection failure or a forward, so the next successful bind sends it again.
     */
    private void sendBind(org.omg.CORBA.Object target)
    {
        if (!_did_bind)
        {
            try {
                invoke(target, request(target, "__bind", true), null);
                _did_bind = true;
            } catch (TRANSIENT ex) {
                // TRANSIENT means invoke() has reset binding state or followed a forward, so the
                // request is rebuilt, rebinding first, and retried; invoke() ends a run of failures.
                sendBind(target);
            }
        }
    }

    /**
     * If a bind was announced, the connection is kept and the delegate is queued with the ORB's
     * garbage collector, whose collect call sends "__unbind". Otherwise the pooled connection is
     * released right away.
     */
    public void finalize()
    {
        if(_did_bind)
        {
             // the object asked for a bind
             // so call __unbind at some time
             _orb.garbageCollector().addCollectable(this);
        }
        else
        {
            // release pooled connection
            if(_serverInfo.connection != null)
                _serverInfo.connection.release();
        }
    }

    /**
     * Rebind is switched off so a failure during "__unbind" comes out of invoke as the original
     * COMM_FAILURE and is not retried. The request is one-way, so invoke returns null once it is
     * sent. A new ObjectImpl is given this delegate to serve as the target. The finally block
     * releases the connection and unregisters the delegate whatever the outcome.
     */
    public void collect(long how_long) {
        try {
            _bind_options = new BindOptions();
            _bind_options.enable_rebind = false;
            org.omg.CORBA.portable.ObjectImpl stub = new ObjectImpl();
            stub._set_delegate(this);
            OutputStream request =
                request(stub,
                        "__unbind",
                        false);

            invoke(stub, request, null);
        } finally {
            // release pooled connection
            _serverInfo.connection.release();

            // remove as a collectable
            _orb.garbageCollector().removeCollectable(this);
        }
    }

// is_a --------------------------------------------------------------------

    public boolean is_a(org.omg.CORBA.Object target, String repos_id) {

        // Answers locally where it can: first the superclass check, then equality with the IOR's
        // type id. For example, asking for exactly the IOR's type_id returns true with no remote
        // call. Only after both fail is a remote "_is_a" sent.
        boolean result = super.is_a(target, repos_id);

        if (! result) {
            result = repos_id.equals(_serverInfo.ior.type_id);
        }
        
        if (! result) {
            try {
                OutputStream request =
                    request(target, "_is_a", true);
                request.write_string(repos_id);
                result = invoke(target, request, null).read_boolean();
            } catch (TRANSIENT ex) {
                // A TRANSIENT means invoke unbound the stub or followed a forward, so the retry's
                // request() call rebinds first. Past MAX_RETRIES, invoke throws COMM_FAILURE
                // instead, and that ends the recursion.
                return is_a(target, repos_id);
            }
        }

        if (_orb.debug) {
            _orb.println(target + "._is_a(" + repos_id + ") -> " + result );
        }

        return result;
    }

// get_interface--------------------------------------------------------------

    public InterfaceDef get_interface(org.omg.CORBA.Object target) {

        // Sends "_interface" and converts the returned object reference into an InterfaceDef
        // through the ORB helper. It retries on TRANSIENT in the same way as is_a.
        try {
            OutputStream request =
                request(target, "_interface", true);
            InputStream response = invoke(target, request, null);
            return _orb.helper().object_to_interface(response.read_Object());
        } catch (TRANSIENT ex) {
            return get_interface(target);
        }
    }

    // _resolve_reference --------------------------------------------------

    public org.omg.CORBA.Object _resolve_reference(org.omg.CORBA.Object target, String identifier) {

        // Sends "_resolve_reference" with the identifier as its only argument and returns the
        // object reference from the reply. It retries on TRANSIENT.
        try {
            OutputStream request =
                request(target, "_resolve_reference", true);
            request.write_string(identifier);
            InputStream response = invoke(target, request, null);
            return response.read_Object();
        } catch (TRANSIENT ex) {
            return _resolve_reference(target, identifier);
        }
    }

// non_existent ------------------------------------------------------

    public synchronized boolean non_existent(org.omg.CORBA.Object target) {
        // Rebind is disabled for the call, so a connection failure arrives as COMM_FAILURE and is
        // answered true rather than retried. Any other system exception also yields true.
        // TRANSIENT can still come from a forward or a server-reported COMM_FAILURE and leads to a
        // retry. The synchronized lock is reentrant across that recursion, and finally restores
        // the caller's options each time.
        BindOptions o = _bind_options;
        try {
            _bind_options = new BindOptions();
            _bind_options.enable_rebind = false;
            OutputStream request =
                request(target, "_non_existent", true);
            InputStream response = invoke(target, request, null);
            return response.read_boolean();
        } catch (TRANSIENT ex) {
            return non_existent(target);
        } catch (SystemException ex) {
            return true;
        } finally {
            _bind_options = o;
        }
    }

// locate ------------------------------------------------------------------

    private void locate(org.omg.CORBA.Object target) {
        // Tries the profiles of forward_ior in order. On success it returns with connection,
        // taggedProfile and objectKey set, and once all profiles are used up it throws
        // NO_IMPLEMENT. For example, with profiles [A, B], a failed connect to A moves on to B. If
        // B's locate answers with a forward IOR F, forward_ior becomes F and the scan restarts at
        // F's first profile. Forwards restart the scan every time, while a COMM_FAILURE restart
        // happens once.
        boolean restarted = false;
        for (int i = 0; i < _serverInfo.forward_ior.profiles.length; ++i) {

            try {
                // reset connection
                if (_serverInfo.connection != null) {
                    // Any previous connection is released first, so each profile attempt holds at
                    // most one pooled reference.
                    _serverInfo.connection.release();
                    _serverInfo.connection = null;
                }

                GiopConnectionFactory factory = _protocol.giopConnectionFactory();
                // The factory is fetched again for every profile. A null factory skips the
                // profile, and if it stays null for all of them the result is NO_IMPLEMENT.
                if(factory == null)
                    continue;

                if (_orb.debug) {
                    _orb.println(
                        "GiopStubDelegate is about to connect to " +
                        _serverInfo.forward_ior.profiles[i]);
                }
                _serverInfo.connection = factory.connect(_serverInfo.forward_ior.profiles[i]);
            }
            catch (SystemException ex) {
                continue;
            }

            // reset object key
            _serverInfo.taggedProfile = _serverInfo.forward_ior.profiles[i];
            // The key is taken from the profile just connected, so after a forward it belongs to
            // the forwarded IOR, not the original.
            _serverInfo.objectKey =
                _protocol.objectKey(_serverInfo.taggedProfile);

            // try locating
            IOR newIOR;
            try {
                newIOR = _serverInfo.connection.locate(_serverInfo.objectKey);
            }
            catch (COMM_FAILURE e) {
                // drop the connection and start over with the first profile, once, since a pooled
                // connection may have been stale; after that, go on with the next profile.
                _serverInfo.connection.close();
                if (!restarted) {
                    restarted = true;
                    // Set to -1 because the loop's ++i runs next and brings the index back to 0.
                    i = -1;
                }
                continue;
            }

            // if a forwarding indication, replace IOR and try again
            if (newIOR != null) {
                _serverInfo.forward_ior = newIOR;
                // Resets to the first profile of the new IOR. The connection to the forwarding
                // server is released at the top of the next pass.
                i = -1;
                continue;
            }

            return;
        }

        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

// connection --------------------------------------------------------------

    public Connection connection(org.omg.CORBA.Object target) {

        // Returns null until a connection exists, that is before the first bind or after a failed
        // rebind. Otherwise it returns the connection object underneath the GIOP wrapper.
        if (_serverInfo == null) {
            return null;
        }

        if (_serverInfo.connection == null) {
            return null;
        }

        return _serverInfo.connection.connection();
    }

// request -----------------------------------------------------------------

    public OutputStream request(org.omg.CORBA.Object target, String op, boolean response) {
        // Plain requests are not synchronous.
        return request(target, op, response, false);
    }

    public OutputStream request(org.omg.CORBA.Object target, String op, boolean response, boolean synchronous) {

        // The first check binds a stub never bound or marked unbound by invoke. The second covers
        // a bound stub whose connection was cleared, where bind then takes its rebind path.
        if (! is_bound(target)) {
            bind(target);
        }

        // A local copy, refreshed after bind, keeps the header and connection from one server-info
        // object even if a forward replaces _serverInfo in between.
        GiopStubDelegateServerInfo serverInfo = _serverInfo;

        if (serverInfo.connection == null) {
            bind(target);
            serverInfo = _serverInfo;
        }
        // With proxying on, every request is sent two-way, even one the caller asked to send
        // one-way.
        if (_orb.proxy()) {
            response = true;
        }

        // The principal is taken from this stub, else from the ORB default, and else is an empty
        // array, so the header never gets null.
        byte[] principal = null;

        if (_principal != null) {
            principal = _principal.name();
        } else if (_orb.default_principal() != null) {
            principal = _orb.default_principal().name();
        }

        if (principal == null) {
            principal = EMPTY_PRINCIPAL;
        }

        GiopOutputStream buf;

        // Each header gets a fresh request id from the connection, plus the object key of the
        // located profile, not the key from the original IOR.
        RequestHeader hdr = 
            new RequestHeader(SERVICE_CONTEXTS,
                              serverInfo.connection.requestId(),
                              response,
                              serverInfo.objectKey,
                              op,
                              principal);

        // The client interceptor may replace the header. Its closure is stored in the buffer so
        // invoke can pass the same closure to every later interceptor call for this request.
        if (_interceptor != null) {

            RequestHeaderHolder holder =
                new RequestHeaderHolder(hdr);

            Closure c = new Closure();
            _interceptor.prepare_request(holder, c);
            hdr = holder.value;
            buf = serverInfo.connection.createRequest(hdr, synchronous);
            buf.closure(c);
        } else {
            buf = serverInfo.connection.createRequest(hdr, synchronous);
        }

        // add reference to connection
        buf.connection(serverInfo.connection.duplicate());

        // The buffer holds a duplicated reference to the connection current when it was built, and
        // invoke's finally releases it. The request therefore goes over that connection even if
        // the delegate rebinds before invoke.
        return buf; 
    }

    /**
     * Same as the full invoke with no context.
     */
    public InputStream invoke(org.omg.CORBA.Object target, OutputStream request, StringHolder messageId) {
        return invoke(target, request, messageId, null, null);
    }

    /**
     * Sends over the connection stored in the buffer, not the delegate's current one. A normal
     * reply returns the reply stream, and a one-way request returns null. Failures come out as
     * exceptions, with COMM_FAILURE turned into TRANSIENT while retries remain.
     */
    public InputStream invoke(org.omg.CORBA.Object target, OutputStream request,
                              StringHolder messageId, org.omg.CORBA.Context ctx, ContextList ctxList)
    {
        
        /*-
         * build the message (may be changed by the interceptor)
         * send message
         * receive reply
         * check for exceptions -> examine/update message
         */

        if (!(request instanceof GiopOutputStream)) {
            throw new INTERNAL("Invalid output stream: " + request);
        }
        GiopOutputStream buf = (GiopOutputStream) request;
        GiopConnection connection = buf.connection();
        Closure closure = buf.closure();
        // Starts true and turns false only after the send has succeeded and a reply is awaited.
        // The COMM_FAILURE handler uses it to tell a failed send from a failed receive.
        boolean two_way_request = true;

        try {
            // Marshall context
            if (ctx != null) {
                // A context needs its list of names, which the context writes into the request
                // after the arguments already marshalled.
                if (ctxList == null) {
                    throw new BAD_PARAM("Null context list");
                }
                ((Context) ctx).write(buf, ctxList);
            }

            if (_interceptor != null) {
                RequestHeader old_hdr = buf.request();
                OutputStream tmp =
                    _interceptor.send_request(old_hdr, request, closure);

                // A replacement stream from send_request must also be a GiopOutputStream and is
                // given the original header, which supplies the request id and response flag used
                // below.
                if (tmp != null) {
                    if (!(tmp instanceof GiopOutputStream)) {
                        throw new INTERNAL("Invalid output stream: " + tmp);
                    }
                    buf = (GiopOutputStream) tmp;
                    buf.request(old_hdr);
                }
            }

            try {
                // Send the request
                int    requestId        = buf.request().request_id;
                boolean responseExpected = buf.request().response_expected;
                
                connection.send_request(requestId, buf, responseExpected);

                if (_interceptor != null){
                    _interceptor.send_request_succeeded(buf.request(), closure);
                }
                // A one-way request counts as a success, so the retry counter resets and no reply
                // is read.
                if (! responseExpected) {
                    _retries = 0;
                    return null;
                }

                two_way_request = false;

                // Read the reply, and create an input stream
                GiopMessage message = connection.receive_reply(requestId);
                // Any GIOP message other than a Reply for this request id is a protocol error.
                if (message.header().message_type != MsgType._Reply) {
                    throw new MARSHAL("Expected a reply: " + _orb.messageType(message.header()));
                }

                GiopInputStream inputStream = message.buffer();
                ReplyHeader hdr = (ReplyHeader)message.operationHeader();

                if (_orb.debug) {
                    _orb.println("Read: " + hdr);
                }

                // Holds the exception of this reply, if any, for the receive_reply interceptor in
                // the finally block below.
                Environment ev = _orb.create_environment ();

                try {
                    switch (hdr.reply_status.value()) {
                        case ReplyStatusType._NO_EXCEPTION:
                            break;

                        case ReplyStatusType._USER_EXCEPTION:
                        {
                            //
                            // get the message ID from the top of the input stream
                            //
                            int off = inputStream.offset();
                            // Reads the user exception's repository id from the start of the body
                            // into messageId, then rewinds so the caller's exception helper reads
                            // the body from the start. invoke returns normally in this case.
                            messageId.value = inputStream.read_string();
                            inputStream.offset(off); // Rewind so user code can read it
                            if (_interceptor != null) {
                                ev.exception(new UserException(messageId.value, inputStream));
                            }
                            break;
                        }

                        case ReplyStatusType._SYSTEM_EXCEPTION:
                        {
                            SystemException exception = SE.read(inputStream);

                            // A COMM_FAILURE reported by the server is turned into TRANSIENT and
                            // the stub is marked unbound. Callers such as is_a and get_interface
                            // catch TRANSIENT and retry, which forces a fresh bind. After
                            // MAX_RETRIES of either in a row, a COMM_FAILURE is passed on instead.
                            if (exception instanceof TRANSIENT && ++_retries > MAX_RETRIES) {
                                // For example, with _retries at 10, another TRANSIENT makes it 11,
                                // which is above 10, so COMM_FAILURE is thrown instead. A
                                // COMM_FAILURE thrown from here is also caught by the handler
                                // below, which closes the connection and rethrows it.
                                exception = new COMM_FAILURE(exception.toString());
                            } else if (exception instanceof COMM_FAILURE && ++_retries <= MAX_RETRIES) {
                                _bound = false;
                                _did_bind = false;
                                exception = new TRANSIENT(exception.toString());
                            }

                            ev.exception(exception);
                            throw exception;
                        }

                        // The forward IOR replaces only forward_ior. _firstBind is set so the next
                        // bind runs a plain locate against it without the bind interceptor. The
                        // swap is done under the delegate's lock, which bind and non_existent also
                        // hold, and TRANSIENT makes the caller retry against the new target.
                        case ReplyStatusType._LOCATION_FORWARD:
                        { 
                            // update the IOR
                            IOR forwardIOR = IORHelper.read(inputStream);

                            synchronized (this) {
                                GiopStubDelegateServerInfo newServerInfo = new GiopStubDelegateServerInfo();
                                newServerInfo.ior = _serverInfo.ior;
                                newServerInfo.forward_ior = forwardIOR;
                                _bound = false;
                                _did_bind = false;
                                _firstBind = true;
                                _serverInfo = newServerInfo;
                            }
                            throw new TRANSIENT();
                        }

                        default:
                            // Reply statuses not handled above, such as NEEDS_ADDRESSING_MODE, end
                            // in MARSHAL.
                            throw new MARSHAL("Invalid reply: " + hdr);
                    }
                } finally {
                    // Placed in finally so the interceptor sees every reply, exceptions included.
                    // The stream is moved to its end for the call and then reset to the body
                    // start, so the caller reads the results from the beginning.
                    if (_interceptor != null) {

                        int offset = inputStream.dataOffset();
                        inputStream.offset(inputStream.length());

                        InputStream tmp =
                            _interceptor.receive_reply(hdr,
                                                       inputStream,
                                                       ev,
                                                       closure);
                        if (tmp != null) {
                            if (!(tmp instanceof GiopInputStream)) {
                                throw new INTERNAL("Invalid input stream: " + tmp);
                            }
                            inputStream = (GiopInputStream) tmp;
                        }

                        // set the offset back
                        inputStream.offset(offset);
                    }
                }

                // Only a normal or user-exception reply reaches here, and it clears the run of
                // failures.
                _retries = 0;
                return inputStream;
            } catch (COMM_FAILURE ex) {
                // Whether the send or the receive failed, the connection is closed and the stub
                // marked unbound, so the next request rebinds and sends "__bind" again if enabled.
                connection.close();

                _bound = false;
                _did_bind = false;

                if (_interceptor != null) {
                    Environment env = _orb.create_environment();
                    env.exception(ex);
                    if (two_way_request) {
                        _interceptor.send_request_failed(buf.request(),
                                                         env,
                                                         closure);
                    } else {
                        _interceptor.receive_reply_failed(buf.request().request_id,
                                                          env,
                                                          closure);
                    }
                }

                // With rebind enabled, the failure is turned into TRANSIENT so retrying callers
                // rebind, MAX_RETRIES times in a row. Otherwise the original COMM_FAILURE is passed
                // on, which non_existent relies on to answer true instead of looping.
                if (_bind_options.enable_rebind && ++_retries <= MAX_RETRIES) {
                    // For example, the eleventh COMM_FAILURE in a row makes _retries 11, so the
                    // COMM_FAILURE itself is rethrown and the retrying caller stops.
                    throw new TRANSIENT(ex.toString());
                } else {
                    throw ex;
                }
            }
        } finally {
            // decrement reference to connection
            connection.release();
        }
    }

// clone -------------------------------------------------------------------

    public org.omg.CORBA.Object clone(org.omg.CORBA.Object target) {
        // Gives a new ObjectImpl a shallow copy of this delegate with its own server-info copy.
        // _did_bind is cleared, so the clone's finalize releases its connection rather than
        // scheduling "__unbind".
        try {
            org.omg.CORBA.portable.ObjectImpl obj = (ObjectImpl) _orb.create(ORB.Class_ObjectImpl);
            GiopStubDelegate delegate = (GiopStubDelegate)super.clone();

            delegate._serverInfo = (GiopStubDelegateServerInfo) _serverInfo.clone();
            delegate._did_bind = false;

            obj._set_delegate(delegate);
            return obj;
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL();
        }
    }

// create_request for Dynamic Invocation Interface------------------

    public Request create_request(org.omg.CORBA.Object target, org.omg.CORBA.Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exceptions, ContextList ctx_list) {
        
        // The order of the arguments is the order the ORB's Request factory receives them in.
        Object[] args = {
            target, ctx, operation, arg_list, result, exceptions, ctx_list
        };

        return (Request)_orb.create(ORB.Class_Request, args);
    }
    
// Private Stuff -----------------------------------------------------------
    private final static ServiceContext[] SERVICE_CONTEXTS =
        new ServiceContext[0];
    /**
     * Sent when neither the stub nor the ORB has a principal.
     */
    private final static byte[] EMPTY_PRINCIPAL = new byte[0];
    /**
     * How many COMM_FAILURE or TRANSIENT failures in a row leave the callers a TRANSIENT to retry
     * on; the next one is passed on as a COMM_FAILURE.
     */
    private final static int MAX_RETRIES = 10;

// DATA --------------------------------------------------------------------

    private ORB _orb;

    /**
     * Replaced for the duration of a call by non_existent and collect, which switch rebind off.
     */
    private BindOptions _bind_options;

    private Principal _principal;

    /**
     * True once "__bind" has been sent or skipped for a ForeignId. It decides between "__unbind"
     * and a plain release in finalize.
     */
    private boolean _did_bind = false;

    /**
     * Set by bind after a successful locate, and cleared by invoke on connection failures and
     * forwards.
     */
    private boolean _bound = false;

    /**
     * Chooses the interceptor-free first-bind path. It is set again after a location forward.
     */
    private boolean _firstBind = true;

    /**
     * Counts COMM_FAILURE or TRANSIENT outcomes in a row across all calls on this delegate.
     * Successful replies and one-way sends reset it.
     */
    private int _retries = 0;

    private ClientInterceptor _interceptor;

    private GiopProtocol _protocol;

    /**
     * Fixed at init from the ORB's backward-compatibility flag or the ORBsendBind property.
     */
    private boolean _sendBind;

    /**
     * Replaced as a whole on a location forward, which is why request() keeps a local copy of it.
     */
    private GiopStubDelegateServerInfo _serverInfo;
}
