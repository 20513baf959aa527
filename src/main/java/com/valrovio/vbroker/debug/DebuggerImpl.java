/*
 * Runs a debugger object that keeps a table of named processes and is called with the GIOP request
 * and reply buffers those processes send and receive. handle_message decodes each buffer's
 * headers, looks the operation up in interface repository descriptions (cached per repository id,
 * with built-in operations as a fallback) and writes one report per message with the decoded
 * parameters, results or exceptions. After each message, checkBreakpoints compares a
 * process|interface|object|operation tuple against the breakpoint list. While the shared _stopped
 * flag is set, the calling thread parks in the _waiters queue until doStep or doGo releases it.
 * GUI buttons reach the private do* actions only through doButton, and main wires the ORB, BOA,
 * servant and GUI together.
 */
package com.valrovio.vbroker.debug;

import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.MessageHeaderHelper;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHelper;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ExceptionDescription;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * register_me and the four send/receive hooks are the public entry points that take a Process; the
 * stop, step, list and breakpoint actions are private and driven from the GUI.
 */
class DebuggerImpl extends _DebuggerImplBase {
    /* GUI Actions */
    private String _do_stop = "Stop All Processes";
    private String _do_go = "Continue Processes";
    private String _do_step = "Step One Process";
    private String _do_processes = "List All Processes";
    private String _do_objects = "List Objects";
    private String _do_methods = "List Methods";
    private String _do_break = "Set Breakpoint";
    private String _do_cbreak = "Clear Breakpoint";
    private String _do_lbreak = "List Breakpoints";
    private String _do_sverbose = "Set Verbose";
    private String _do_cverbose = "Clear Verbose";

    /**
     * doButton matches a label by reference (==), so the GUI must hand back these exact String
     * objects; an equal but separate String matches no action.
     */
    private String[] _operations = { _do_go, _do_stop, _do_step,
				     _do_processes, _do_objects, _do_methods,
				     _do_break, _do_cbreak, _do_lbreak,
				     _do_sverbose, _do_cverbose, };

    /**
     * Hands out the array itself rather than a copy.
     */
    String[] operations() { return _operations; }

    /**
     * Maps a registered name to its Process; names may carry '#' suffixes added on a clash, and
     * PING prunes entries whose process is gone.
     */
    private Hashtable _processes = new java.util.Hashtable();
    private Hashtable _requests = new java.util.Hashtable();
    /**
     * Cache from repository id to description; _emptyDescription marks an id the repository did
     * not know, so it is not asked again.
     */
    private Hashtable _descriptions = new java.util.Hashtable();

    /**
     * Ordered list; position plus one is the "bN" number shown to the user, so removing one
     * renumbers every later breakpoint.
     */
    private java.util.Vector _breakpoints = new java.util.Vector();
    /**
     * Set by doStop or by a matching breakpoint; only doGo clears it, under the _waiters lock.
     */
    private boolean _stopped = false;
    /**
     * FIFO queue of BooleanHolders, one per thread parked in checkBreakpoints.
     */
    private Vector   _waiters = new Vector();

    private DebuggerImpl(String name) {
    	super(name);
    }

    /**
     * Console streams until main swaps in the GUI's streams after construction.
     */
    private java.io.PrintStream _out = System.out;
    private java.io.PrintStream _err = System.err;

    /**
     * The only command sendToProcesses acts on; any other value does nothing.
     */
    private static final int PING = 1;

    private static final String DELIM = "|";
    private static final String WILD = "*";
    private static final String UNKNOWN = "?";

    ORB orb() { return (com.valrovio.vbroker.orb.ORB) _orb(); }

    private void println(Object o)  { _out.println(o); }
    private void eprintln(Object o) { _err.println(o); }

    /**
     * Compared by identity in lookupDescription, so "Undefined interface" is printed once per
     * repository id and later lookups return null silently.
     */
    final static FullInterfaceDescription _emptyDescription =
	new FullInterfaceDescription();
    /**
     * Built lazily on the first lookupBuiltinOperation call.
     */
    private Hashtable _builtins;

    /**
     * A cache miss asks the ORB's interface repository and stores the answer. INTF_REPOS is cached
     * as the empty marker and reported as null; any other SystemException propagates and nothing
     * is cached, so the next call retries.
     */
    synchronized FullInterfaceDescription lookupDescription(String repId) {
	FullInterfaceDescription description =
	    (FullInterfaceDescription)_descriptions.get(repId);

	if (description == null) {
	    try {
		description = orb().get_interface(repId).describe_interface();
	    } catch (org.omg.CORBA.INTF_REPOS ignored) {
		eprintln("Undefined interface: " + repId);
		description = _emptyDescription;
	    }
	    _descriptions.put(repId, description);
	}
	    
	if (description == _emptyDescription)
	    return null;
	else
	    return description;
    }

    /**
     * Reverse lookup by comparing stringified references rather than Java identity, so a different
     * proxy for the same reference still finds its name. It returns the first name whose string
     * matches. A SystemException while stringifying ends the search with the "<invalid process>"
     * text instead.
     */
    synchronized String toProcessName(Process process) {
	try {
	    Enumeration names = _processes.keys();
	    String ref = orb().object_to_string(process);

	    while (names.hasMoreElements()) {
		String registeredName = (String)names.nextElement();
		Process registeredProcess =
		    (Process)_processes.get(registeredName);
		String registeredRef =
		    orb().object_to_string(registeredProcess);

		if (ref.equals(registeredRef))
		    return registeredName;
	    }
	} catch (org.omg.CORBA.SystemException ignore) {
	}
	return "<invalid process: " + process + ">";
    }

    
    /**
     * Name of an object: its _object_name if it has one, otherwise the
     * object id from the first GIOP profile whose key can be decoded,
     * otherwise "?".
     */
    String toObjectName(org.omg.CORBA.Object object) {
	if (object == null) return "<null>";

	String objectName = object._object_name();
	if (objectName == null || objectName.length() == 0) {
	    // Only reached when the object has no non-empty _object_name.
	    IOR ior = orb().getDelegate(object).ior(object);
	    ProtocolManager.Protocol protocol =
		orb().protocolManager().getProtocol(ior);

	    if (protocol instanceof com.valrovio.vbroker.orb.GiopProtocol) {
		com.valrovio.vbroker.orb.GiopProtocol p =
		    (com.valrovio.vbroker.orb.GiopProtocol)protocol;
		for (int i = 0; i < ior.profiles.length; i++)
		    try {
			ObjectId oid = orb().toObjectId(p.objectKey(ior.profiles[i]));
			if (oid instanceof com.valrovio.vbroker.orb.KeyId)
			    return "<" + ((com.valrovio.vbroker.orb.KeyId)oid).key() + ">";
			else
			    return oid.toString();
		    } catch (org.omg.CORBA.BAD_PARAM ignore) {}
		return "?";
	    } else return "?";

	} else return objectName;
    }

    /**
     * A null name, an unknown name or a process that no longer answers all raise BAD_PARAM;
     * doButton catches it and prints the message.
     */
    Process toProcess(String processName) {
	if (processName == null)
	    throw new org.omg.CORBA.BAD_PARAM("Debugger: Specify name of process");

	Process process = (Process)_processes.get(processName);

	if (exists(process))
	    return process;
	else
	    throw new org.omg.CORBA.BAD_PARAM("Debugger: No process \"" +
					      processName + "\"");
    }

    /**
     * Any SystemException while probing counts as "does not exist", so an unreachable process is
     * treated as dead.
     */
    private boolean exists(org.omg.CORBA.Object p)
    {
	try {
	    if (p == null) return false;
	    else if (p._non_existent()) return false;
	    return true;
	} catch (org.omg.CORBA.SystemException ignore) {
	    return false;
	}
    }

    /**
     * While a live process holds the name, a '#' is appended, e.g. "calc" becomes "calc#", then
     * "calc##". A name held by a dead process is overwritten without warning, and the warning
     * prints once per call.
     */
    public synchronized void register_me(Process process, String name) {
	try {
	    boolean warned = false;
	    while (exists((Process)_processes.get(name)))
		{
		    if (!warned)
			{
			    eprintln("Warning process name clash: " + name);
			    warned = true;
			}
		    name = (name + "#");
		}

	    println("register \"" + name + "\" as " + process);

	    _processes.put(name, process);
	} catch (org.omg.CORBA.SystemException ignore) {
	    ignore.printStackTrace();
	}
    }

    /**
     * Fallback descriptions for operations every object answers but the repository does not list.
     * Synchronization makes the table get built once. Unknown names return null.
     */
    private synchronized OperationDescription lookupBuiltinOperation(String name) {
	if (_builtins == null) {
	    _builtins = new Hashtable();

	    String[] _empty = new String[0];
	    ParameterDescription[] _noparams = new ParameterDescription[0];
	    ExceptionDescription[] _noexceps = new ExceptionDescription[0];
	    TypeCode _void = orb().get_primitive_tc(TCKind.tk_void);
	    TypeCode _boolean = orb().get_primitive_tc(TCKind.tk_boolean);
	    TypeCode _objref = orb().get_primitive_tc(TCKind.tk_objref);
	    TypeCode _string = orb().get_primitive_tc(TCKind.tk_string);

	    /* Descriptions of the built-in operations that are not
	       listed in the interface repository */

	    _builtins.put("__bind", new OperationDescription("__bind",
							     null,
							     null,
							     null,
							     _void,
							     OperationMode.OP_NORMAL,
							     _empty,
							     _noparams,
							     _noexceps));
	    _builtins.put("__unbind", new OperationDescription("__unbind",
							       null,
							       null,
							       null,
							       _void,
							       OperationMode.OP_ONEWAY,
							       _empty,
							       _noparams,
							       _noexceps));
	    _builtins.put("_non_existent", new OperationDescription("_non_existent",
								    null,
								    null,
								    null,
								    _boolean,
								    OperationMode.OP_NORMAL,
								    _empty,
								    _noparams,
								    _noexceps));
	    _builtins.put("_interface", new OperationDescription("_interface",
								 null,
								 null,
								 null,
								 _objref,
								 OperationMode.OP_NORMAL,
								 _empty,
								 _noparams,
								 _noexceps));
	    _builtins.put("_is_a", new OperationDescription("_is_a",
							    null,
							    null,
							    null,
							    _boolean,
							    OperationMode.OP_NORMAL,
							    _empty,
							    new ParameterDescription[] {
								new ParameterDescription("repository_id",
											 _string,
											 null,
											 ParameterMode.PARAM_IN)
							    },
							    _noexceps));
	}
	return (OperationDescription)_builtins.get(name);
    }
    
    /**
     * Decodes one GIOP message. The outer try covers the header reads; the inner try covers body
     * decoding, and its finally runs the breakpoint check and writes the report even when the body
     * fails or the interface is unknown. The stream is read sequentially, so body values must be
     * read in wire order.
     */
    private void handle_message(String direction,
				MsgType type,
				Process process,
				org.omg.CORBA.Object object,
				String operation,
				byte[] buffer) {
	try {
	    GiopInputStream in = orb().newGiopInputStream(buffer);
	    MessageHeader header = MessageHeaderHelper.read(in);
	    ReplyStatusType status;
	    int request_id;

	    // A mismatch goes to the outer catch, so the message gets no report and no breakpoint
	    // check.
	    if (header.message_type != type.value())
		throw new INTERNAL("Message mismatch: " + type + 
				   " != " + orb().messageType(header));

	    String processName = toProcessName(process);
	    String interfaceId = object._repository_id();
	    String interfaceName = orb().repIdToIdlName(interfaceId);
	    String objectName = toObjectName(object);

	    // Requests carry the operation name in their header, which is why the request hooks pass
	    // null. Replies carry only the id, so the name comes from the caller. Requests get
	    // NO_EXCEPTION so decoding continues to their parameters.
	    switch (type.value()) {
	    case MsgType._Request:
		{
		    RequestHeader requestHeader = RequestHeaderHelper.read(in);
		    operation    = requestHeader.operation;
		    request_id   = requestHeader.request_id;
		    status       = ReplyStatusType.NO_EXCEPTION;
		}
		break;
	    case MsgType._Reply:
		ReplyHeader replyHeader = ReplyHeaderHelper.read(in);
		request_id   = replyHeader.request_id;
		status       = replyHeader.reply_status;
		break;

	    default:
		throw new INTERNAL("Invalid message type: " + type);
	    }

	    // collect the message text so that it is written to <out>
	    // in one piece instead of once per parameter
	    ByteArrayOutputStream report = new ByteArrayOutputStream();
	    PrintStream reportStream = new PrintStream(report);

	    reportStream.println(direction + "\t" +
				 type + "\t[" +
				 "id=" + request_id + "," + 
				 "len=" + buffer.length + "]" +
				 "\n" + "\t" +
				 "Process " + "\t" + processName + "\n" + "\t" +
				 "Interface" + "  \t" + interfaceName + "\n" + "\t" +
				 "Object" + "  \t" + objectName + "\n" + "\t" +
				 "Method" + "  \t" + operation );

	    FullInterfaceDescription interfaceDescription = null;
	    OperationDescription opDescription = null;
	    AttributeDescription attribute = null;

	    try {

		interfaceDescription = lookupDescription(interfaceId);
		if (interfaceDescription == null)
		    return;

		// Both prefixes are five characters, so one substring serves either case, e.g.
		// "_get_balance" gives "balance".
		if (operation.startsWith("_get_") || operation.startsWith("_set_")) {
		    // attribute
		    int i = "_get_".length();
		    String attr = operation.substring(i);
		    for (i = 0; i < interfaceDescription.attributes.length; i++) {
			attribute = interfaceDescription.attributes[i];
			if (attribute.name.equals(attr))
			    break;
		    }
		    // The loop exits at the array length only when no name matched.
		    if (i == interfaceDescription.attributes.length) {
			throw new INTERNAL("Invalid attribute: " + 
					   operation + " in: " + interfaceDescription);
		    }
		} else {
		    int i;
		    for (i = 0; i < interfaceDescription.operations.length; i++) {
			opDescription = interfaceDescription.operations[i];
			if (opDescription.name.equals(operation))
			    break;
		    }
		    // No repository operation matched, so try the built-ins; a name in neither throws
		    // INTERNAL, which the inner catch prints.
		    if (i == interfaceDescription.operations.length) {
			/* may be a builtin, _is_a, etc.? */
			opDescription = lookupBuiltinOperation(operation);

			if (opDescription == null)
			    throw new INTERNAL("Invalid operation: " + 
					       operation + " in: " + interfaceDescription);
		    }
		}

		switch (status.value()) {
		case ReplyStatusType._USER_EXCEPTION:
		    {
			// get type if possible and call read_value with that
			int offset = in.offset();
			String exceptionId = in.read_string();
			in.offset(offset);
			org.omg.CORBA.Any exceptionValue = orb().create_any();
			exceptionValue.insert_string(exceptionId);

			/* lookup exception type code */
			for (int i = 0; i < opDescription.exceptions.length; i++) {
			    org.omg.CORBA.ExceptionDescription ed = 
				opDescription.exceptions[i];
			    if (ed.id.equals(exceptionId)) {
				exceptionValue.read_value(in, ed.type);
				break;
			    }

			}
			reportStream.println("\tUser Exception \t" + exceptionValue);
		    }
		    break;

		case ReplyStatusType._SYSTEM_EXCEPTION:
		    {
			// Only the leading repository id string of the system exception body is reported.
			String systemException = in.read_string();
			reportStream.println("\tSystem Exception \t" + systemException);
		    }
		    break;

		case ReplyStatusType._LOCATION_FORWARD:
		    {
			reportStream.println("\tLOCATION_FORWARD" );
		    }
		    break;
		}

		// Values are decoded only for normal messages. A _set_ request carries the new attribute
		// value and a _get_ reply carries the current one; the other two cases have no value to
		// show.
		if (status == ReplyStatusType.NO_EXCEPTION) {
		    if (attribute != null) {
			if ((type == MsgType.Request 
			     && operation.startsWith("_set_"))
			    || 
			    (type == MsgType.Reply 
			     && operation.startsWith("_get_"))) {

			    org.omg.CORBA.Any att = orb().create_any();
			    att.read_value(in, attribute.type);
			    reportStream.println("\t  " + (type == MsgType.Request ? "in\t" : "result\t") +
						 attribute.type + " " +
						 attribute.name + " \t" + att.toString());
			}
		    } else {
			/* <result>  */
			if (type == MsgType.Reply) {
			    // In a reply the result precedes the out and inout values, so it must be read
			    // first.
			    if (opDescription.result.kind() != org.omg.CORBA.TCKind.tk_void) {
				org.omg.CORBA.Any result = orb().create_any();
				result.read_value(in, opDescription.result);
				reportStream.println("\t  result\t" + opDescription.result +
						     "\t" + result.toString());
			    }
			}
			/* <parameters>  */
			for (int i = 0; i < opDescription.parameters.length; i++) {
			    org.omg.CORBA.ParameterDescription pd = 
				opDescription.parameters[i];

			    // Requests carry in and inout values, replies carry out and inout, so inout
			    // parameters appear in both directions.
			    if (type == MsgType.Request && 
				pd.mode == org.omg.CORBA.ParameterMode.PARAM_OUT)
				continue;
			    else if (type == MsgType.Reply && 
				     pd.mode == org.omg.CORBA.ParameterMode.PARAM_IN)
				continue;

			    org.omg.CORBA.Any parameter = orb().create_any();
			    parameter.read_value(in, pd.type);

			    // Indexed by ParameterMode.value(): 0 in, 1 out, 2 inout.
			    final String[] modes = { "in", "out", "inout" };

			    reportStream.println("\t  " + modes[pd.mode.value()] +
						 "\t" + pd.type + " " + pd.name +
						 " \t" + parameter.toString());
			}
		    }
		}
	} catch (org.omg.CORBA.SystemException e) {
	    // Decoding stops here, but the finally block still writes whatever the report has
	    // collected so far.
	    eprintln(e);
	    e.printStackTrace();
	} finally {
	    // This may park the thread until Step or Continue, so the report of a message that hits a
	    // breakpoint is written only after it is released, following the "[Breakpoint]" line.
	    checkBreakpoints(new Breakpoint(processName,
					    interfaceName,
					    objectName,
					    operation));

	    // write the collected message in one piece
	    try {
		_out.write(report.toByteArray());
	    } catch (java.io.IOException ignore) {}
	}
	} catch (org.omg.CORBA.SystemException e) {
	  // Reached when the header cannot be read or does not match, or if the finally block itself
	  // throws.
	  e.printStackTrace();
	}
    }

    public void send_request(Process process,
			     org.omg.CORBA.Object object,
			     byte[] buffer) {
	// The operation is passed as null; handle_message takes it from the request header.
	handle_message("Send", MsgType.Request, process, object, null, buffer);
    }

    public void receive_request(Process process,
				org.omg.CORBA.Object object,
				byte[] buffer) {
	handle_message("Receive", MsgType.Request, process, object, null, buffer);
    }

    public void send_reply(Process process,
			   org.omg.CORBA.Object object,
			   String operation,
			   byte[] buffer) {
	// The operation must be supplied because a reply header carries only the request id.
	handle_message("Send", MsgType.Reply, process, object, operation, buffer);
    }

    public void receive_reply(Process process,
			      org.omg.CORBA.Object object,
			      String operation,
			      byte[] buffer) {
	handle_message("Receive", MsgType.Reply, process, object, operation, buffer);
    }

    /**
     * Breakpoints are numbered from 1 in list order, matching listBreakpoints, and only the first
     * match is announced. Once _stopped is set, every later message from any process parks here,
     * not only messages that match.
     */
    private void checkBreakpoints(Breakpoint thePoint) {
	Breakpoint point;

	if (!_stopped) {
	    Enumeration points = _breakpoints.elements();
	    int i = 0;
	    while (points.hasMoreElements()) {
		i++;
		point = (Breakpoint)points.nextElement();
		if (point.matches(thePoint)) {
		    println("[Breakpoint]\t" + "b" + i);
		    _stopped = true;
		    break;
		}
	    }
	}
	if (_stopped) {
	    BooleanHolder stopped = new BooleanHolder(true);

	    synchronized (stopped) {
		// Checked again with the queue locked, as doGo clears it under the same lock, so a
		// Continue pressed since the check above is not missed.
		synchronized (_waiters) {
		    stopped.value = _stopped;
		    if (stopped.value)
			_waiters.addElement(stopped);
		}
		// Each stopped caller waits on its own holder; the loop keeps it parked across interrupts
		// and early wake-ups until doStep clears the value, so once queued only doStep releases it.
		while (stopped.value) {
		    try {
			stopped.wait();
		    } catch (InterruptedException ignore) {
		    }
		}
	    }
	}
    }

    /**
     * Threads already past checkBreakpoints keep running; each process stops at its next message.
     */
    private void doStop() {
	_stopped = true;
    }

    /**
     * Clearing the flag under the queue lock stops new threads from queueing. The loop then
     * releases the queued threads oldest first.
     */
    private void doGo() {
	synchronized (_waiters) {
	    _stopped = false;
	}
	while (!_waiters.isEmpty())
	    doStep();
    }

    /**
     * Releases only the oldest parked thread and leaves _stopped set, so that thread parks again
     * at its next message.
     */
    private void doStep() {
	BooleanHolder stopped;
	synchronized (_waiters) {
	    if (_waiters.isEmpty()) {
		eprintln("No processes waiting...");
		return;
	    }
	    stopped = (BooleanHolder)_waiters.elementAt(0);
	    _waiters.removeElementAt(0);
	}
	synchronized (stopped) {
	    stopped.value = false;
	    stopped.notify();
	}
    }

    /**
     * Dead names are collected first and removed after the enumeration ends, so the table is not
     * changed while it is being walked.
     */
    private void sendToProcesses(int what) {
	Enumeration names = _processes.keys();
	Vector deadNames = new java.util.Vector();
	
	while (names.hasMoreElements()) {
	    String name = (String)names.nextElement();
	    Process process = (Process)_processes.get(name);
	    try {
		switch(what) {
		case PING:
		    if (!exists(process))
			/* process probably died so collect it */
			deadNames.addElement(name);
		    continue;
		}
	    } catch (org.omg.CORBA.NO_IMPLEMENT e) {
		deadNames.addElement(name);
	    }
	}
	Enumeration dead = deadNames.elements();
	while (dead.hasMoreElements()) {
	    _processes.remove(dead.nextElement());
	}
    }

    private void doProcesses() {
	println("Processes:");
	// Pruning first means the list shows only processes that still answer.
	sendToProcesses(PING);
	Enumeration names = _processes.keys();
	while (names.hasMoreElements())
		println(" " + names.nextElement());
    }
    /**
     * Only objects whose reference uses the IIOP protocol are printed, using the first profile.
     * The numbers follow positions in all_objects, so skipped objects leave gaps. Output is
     * buffered and written in one piece.
     */
    private void doObjects(String processName) {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream objectsOut = new PrintStream(out);
	Process process = toProcess(processName);
	org.omg.CORBA.Object[] objects = process.all_objects();
	org.omg.CORBA.Object object;

	println("Objects for \"" + processName + "\"");
	for (int i = 0; i < objects.length; i++) {
	    object = objects[i];
	    IOR ior = orb().getDelegate(object).ior(object);
	    ProtocolManager.Protocol protocol =
              orb().protocolManager().getProtocol(ior);
	    if (protocol instanceof com.valrovio.vbroker.orb.IiopProtocol) {
	      com.valrovio.vbroker.orb.IiopProtocol p = 
		(com.valrovio.vbroker.orb.IiopProtocol)protocol;
	      ProfileBody pb = p.profileBody(ior.profiles[0]);
	      int port = p.port(pb);
	      objectsOut.println("  " + (i+1) + "\tprocess\t" + processName + "[" + pb.host + ":" + port + "]" +
			   "\n" + "\toid\t" +
			   orb().toObjectId(pb.object_key));
	    }
	}
	try {
	    _out.write(out.toByteArray());
	} catch (java.io.IOException e) {
	}
    }

    private void doMethods(String interfaceId) {
	FullInterfaceDescription description =
	    lookupDescription(interfaceId);
	// An unknown interface prints "Undefined interface" only on its first lookup; later calls
	// print nothing.
	if (description == null)
	    return;
	println("Operations for: " + "\"" + interfaceId + "\"");
	for (int j = 0; j < description.operations.length; j++)
	    println("  " + (j+1) + "\t" + description.operations[j].name);
	println("Attributes for: " + "\"" + interfaceId + "\"");
	for (int j = 0; j < description.attributes.length; j++)
	    println("  " + (j+1) + "\t" + description.attributes[j].name);
    }

    /**
     * StringTokenizer skips empty fields, so "a||b|c" yields three tokens and is rejected. Each
     * "*" field is stored as null, e.g. "*|Foo|*|bar" gives (null, "Foo", null, "bar").
     */
    private Breakpoint createBreakpoint(String spec) {
       /* <process>|<interface>|<object>|<operation> */
	StringTokenizer st = new StringTokenizer(spec, DELIM);
	if (st.countTokens() != 4)
	    throw new BAD_PARAM("\n" +
				"Break point syntax: " +
				"<process>|<interface>|<object>|<operation>" +
				"\n  Note that any of these fields may be wild-carded." +
				"\n  E.g., \"*|Foo|*|bar\" sets a breakpoint on the bar method" +
				"\n  for all instances of the Foo interface, for all processes");

	String p = st.nextToken();
	if (p.equals(WILD))
	    p = null;
	String i = st.nextToken();
	if (i.equals(WILD))
	    i = null;
	String o = st.nextToken();
	if (o.equals(WILD))
	    o = null;
	String op = st.nextToken();
	if (op.equals(WILD))
	    op = null;
	return new Breakpoint(p, i, o, op);
    }
    
    private void setBreakpoint(String spec) {
	synchronized (_breakpoints) {
	    // A bad spec throws BAD_PARAM before anything is added.
	    Breakpoint point = createBreakpoint(spec);
	    println("Setting breakpoint: " + point.toString(this));
	    _breakpoints.addElement(point);
	}
    }

    private static final String BREAK = "b";

    /**
     * "b2" removes the second listed breakpoint. Text such as "bx", or "b9" when only three exist,
     * falls through to spec parsing; with no '|' it has one token, so createBreakpoint throws
     * BAD_PARAM.
     */
    private void clearBreakpoint(String arg) {
	/* arg could be a "b"<num> or could be an
	   operation specification */

	if (arg.startsWith(BREAK))
	    {
		String s = arg.substring(BREAK.length());
		try {
		    Integer i = new Integer(s);
		    
		    synchronized (_breakpoints) {
			// For example "b1" becomes index 0.
			i = new Integer(i.intValue() - 1);
			/* adjust because user specifies number by one
			   (b1 as the first breakpoint) */
			if (0 > i.intValue() || i.intValue() >= _breakpoints.size())
			    {} /* out of range: handled as a specification below */
			else {
			    Breakpoint point = (Breakpoint)_breakpoints.elementAt(i.intValue());
			    println("Removing breakpoint: " + point.toString(this));
			    _breakpoints.removeElementAt(i.intValue());
			    return;
			}
		    }
		} catch (NumberFormatException e) {}
	    }

	/* instead find all the matches */

	int count = 0;

	synchronized (_breakpoints) {
	    Breakpoint dummy = createBreakpoint(arg);
	    
	    println("Removing breakpoint: " + dummy.toString(this));

	    // Walking backwards keeps the remaining indices valid after each removal; equality is
	    // decided by Breakpoint.equals.
	    for (int i = _breakpoints.size() - 1; i >= 0; i--)
		if (dummy.equals(_breakpoints.elementAt(i)))
		    {
			_breakpoints.removeElementAt(i);
			count++;
		    }
	}
	println("Removed " + count + " breakpoint" + (count == 1 ? "" : "s"));
    }

    private void listBreakpoints() {
	println("Breakpoints:");
	synchronized (_breakpoints) {
	    for (int i = 0; i < _breakpoints.size(); i++)
		{
		    Breakpoint p = (Breakpoint)_breakpoints.elementAt(i);
		    
		    println("\t" + "name:" + "\t" + "b" + (i+1) + p.toString(this));
		}
	}
    }

    /**
     * The process returns its previous mode, which is printed next to the new one.
     */
    private void doVerbose(String process, boolean verboseOn) {
	Process p = toProcess(process);
	boolean previous = p.set_verbose_mode(verboseOn);
	println("Verbose mode: " + previous + " -> " + verboseOn);
    }

    /**
     * Holds this object's monitor, so message threads that need lookupDescription or toProcessName
     * wait until the action ends. doGo and doStep lock only the queue and the holders, so they can
     * release parked threads. Returns false for an unknown label or when the action threw; the
     * exception is printed.
     */
    synchronized boolean doButton(String label, String arg) {
	try {
	    if (label == _do_go)
		{ doGo(); return true; }
	    else if (label == _do_stop)
		{ doStop();  return true; }
	    else if (label == _do_step)
		{ doStep(); return true; }
	    else if (label == _do_processes)
		{ doProcesses(); return true; }
	    else if (label == _do_objects)
		{ doObjects(arg); return true; }
	    else if (label == _do_methods)
		{ doMethods(arg); return true; }
	    else if (label == _do_break)
		{ setBreakpoint(arg); return true; }
	    else if (label == _do_cbreak)
		{ clearBreakpoint(arg); return true; }
	    else if (label == _do_lbreak)
		{ listBreakpoints(); return true; }
	    else if (label == _do_sverbose)
		{ doVerbose(arg, true); return true; }
	    else if (label == _do_cverbose)
		{ doVerbose(arg, false); return true; }
	} catch (Exception e) {
	    eprintln(e);
	}
	return false;
    }

    void doQuit() {
	// Deactivates the object first, then exits the JVM.
	_boa().deactivate_obj(this);
	System.exit(0);
    }

    /**
     * Leading arguments that do not start with '-' are the debugger's own. For "dbg trace.log
     * -ORBopt", n is 2, so case 2 sets the log and falls into case 1; zero or more than two such
     * arguments print the usage. The full array, these included, is passed to ORB.init.
     */
    public static void main(String[] args) {
	String logName = null;
	// <name> [<log file>] come first; the ORB arguments after them
	int n = 0;
	while (n < args.length && !args[n].startsWith("-")) n++;
	
	switch (n) {
	case 2: 
	    logName = args[1];
	case 1:
	    break;
	default:
	    System.out.println("Usage: vbdebug <name> [<log file>]");
	return;
	}
	String name = args[0];

	try {
	    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
	    org.omg.CORBA.BOA boa = orb.BOA_init();
	    DebuggerImpl debugger = new DebuggerImpl(name);
	    // The object is ready before the GUI exists, so a message arriving in between is reported
	    // on the console streams.
	    boa.obj_is_ready(debugger);
	    System.out.println("obj_is_ready: " + debugger);
	    DebuggerGui view = new DebuggerGui("VisiDebugger: \"" + name + "\"",
					       debugger);
	    debugger._out = view.out();
	    debugger._err = view.err();
	    if (logName != null)
		view.log(new java.io.FileOutputStream(logName));
	    view.show();
	} catch (org.omg.CORBA.SystemException e) {
	    System.err.println(e);
	} catch (java.io.IOException e) {
	    System.err.println(e);
	}
    }
}
