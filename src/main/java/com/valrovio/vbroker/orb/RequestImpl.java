package com.valrovio.vbroker.orb;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A dynamic invocation request. init expects data in a fixed order: target, ctx, operation,
 * arguments, result, exceptions, contexts.
 */
public 
class RequestImpl 
	extends 	org.omg.CORBA.Request
	implements  OrbObject
{
	private ORB _orb;
	private org.omg.CORBA.Object _target;
	private org.omg.CORBA.Context _ctx;
	private String _operation;
	private NVList _arguments;
	private NamedValue _result;
	private ExceptionList _exceptions;
	private ContextList _contexts;
	private Environment _env;
	private Thread _thread;
	
	public void init (ORB orb, Object[] data) {
		//<arg name="target" mode="in" type="Object" />
		org.omg.CORBA.Object t = (org.omg.CORBA.Object)data[0];
		//<arg name="ctx" mode="in" type="Context" />
		org.omg.CORBA.Context c = (org.omg.CORBA.Context)data[1];
		//<arg name="operation" mode="in" type="string" />
		String op = (String)data[2];
		//<arg name="arguments" mode="in" type="NVList">
		NVList arguments = (NVList)data[3];
		//<arg name="result" mode="in" type="NamedValue" />
		NamedValue result = (NamedValue)data[4];
		//<arg name="exceptions" mode="in" type="ExceptionList" />
		ExceptionList exceptions = (ExceptionList)data[5];
		//<arg name="contexts" mode="in" type="ContextList" />
		ContextList contexts = (ContextList)data[6];
		
		_orb = orb;
		// Target and operation are required; a null for either throws BAD_PARAM after the ORB has
		// already been stored.
		if (t == null || op == null) {
			throw new BAD_PARAM();
		}
		
		_target = t;
		_ctx = c;
		_operation = op;
		
		_arguments = arguments;
		// A null argument list becomes an empty one, so _invoke can call count() without a null
		// check.
		if (_arguments == null) {
			_arguments = _orb.create_list(0);
		}
		
		_result = result;
		// A null result becomes an unnamed NamedValue with a fresh Any, so set_return_type and
		// return_value always have an Any to work on.
		if (_result == null) {
			_result = _orb.create_named_value(null, _orb.create_any(), 0);
		}
		
		// Exceptions and contexts may stay null here; the accessors below create them on first
		// use.
		_exceptions = exceptions;
		_contexts = contexts;
		
		_env = _orb.create_environment();
	}

    /**
     * Returns the target of the <code>Request</code>.
     *
     */
    public org.omg.CORBA.Object target() {
		return _target;
	}
	
    /**
     * Returns the name of the operation for this <code>Request</code>.
     *
     */
    public String operation() {
		return _operation;
	}
	
    /**
     * Returns the arguments for the <code>Request</code>.
     *
     */
    public NVList arguments() {
		return _arguments;
	}

    /**
     * Returns the result of the <code>Request</code>.
     *
     */
    public NamedValue result() {
		return _result;
	}
	
    /**
     * Returns the environment for the <code>Request</code>.
     *
     */
    public Environment env() {
		return _env;
	}
	
    /**
     * Returns the exceptions for the <code>Request</code>.
     *
     */
    public ExceptionList exceptions() {
		// Created lazily; _invoke reads the list through this accessor, so a request with no
		// declared exceptions still gets an empty list.
		if (_exceptions == null) {
			_exceptions = _orb.create_exception_list();
		}
		return _exceptions;
	}
	
    /**
     * Returns the context list for the <code>Request</code>.
     *
     */
    public ContextList contexts() {
		if (_contexts == null) {
			_contexts = _orb.create_context_list();
		}
		return _contexts;
	}
	
    /**
     * Sets the passed context for the <code>Request</code>.
     *
     */
    public void ctx(org.omg.CORBA.Context c) {
		_ctx = c;
	}
	
    /**
     * Returns the context for the <code>Request</code>.
     *
     */
    public org.omg.CORBA.Context ctx() {
		return _ctx;
	}

    /**
     * Adds a named "in" argument to the <code>Request</code>.
     * Returns the <code>Any</code> in which the value of
     * the argument is to be inserted.
     *
     */
    public Any add_named_in_arg(String name) {
		// The new item carries the name and the ARG_IN flag; the caller fills in the returned Any.
		return _arguments.add_value(name, _orb.create_any(), ARG_IN.value).value();
	}
	
    /**
     * Adds an unnamed "in" argument to the <code>Request</code>.
     * Returns the <code>Any</code> in which the value of
     * the argument is to be inserted.
     *
     */
     public Any add_in_arg() {
		return add_named_in_arg(null);
	}

    /**
     * Adds a named "inout" argument to the <code>Request</code>.
     * Returns the <code>Any</code> in which the value of
     * the argument is to be inserted.
     *
     */
    public Any add_named_inout_arg(String name) {
		return _arguments.add_value(name, _orb.create_any(), ARG_INOUT.value).value();
	}
	
    /**
     * Adds an unnamed "inout" argument to the <code>Request</code>.
     * Returns the <code>Any</code> in which the value of
     * the argument is to be inserted.
     *
     */
     public Any add_inout_arg() {
		return add_named_inout_arg(null);
	}

    /**
     * Adds a named "out" argument to the <code>Request</code>.
     * Returns the <code>Any</code> in which the value of
     * the argument is to be inserted.
     *
     */
    public Any add_named_out_arg(String name) {
		return _arguments.add_value(name, _orb.create_any(), ARG_OUT.value).value();
	}
	
    /**
     * Adds an unnamed "out" argument to the <code>Request</code>.
     * Returns the <code>Any</code> in which the value of
     * the argument is to be inserted.
     *
     */
     public Any add_out_arg() {
		return add_named_out_arg(null);
	}

    /**
     * Sets the return type for the <code>Request</code>.
     *
     */
    public void set_return_type(org.omg.CORBA.TypeCode tc) {
		_result.value().type(tc);
	}

    /**
     * Returns the value of the return from a <code>Request</code>.
     *
     */
    public Any return_value() {
		return _result.value();
	}

    /**
     * Invokes the <code>Request</code>.
     *
     */
    public void invoke() {
		_invoke(true);
	}
	
    /**
     * Sends the oneway <code>Request</code>.
     *
     */
    public void send_oneway() {
		_invoke(false);
	}
	
    /**
     * Sends the <code>Request</code> and
     * returns, supporting polling later
     * for the <code>Response</code>.
     *
     */
    public void send_deferred() {
		// Each call starts a new RequestThread and replaces any earlier one; get_response and
		// poll_response only see the latest.
		_thread = new RequestThread(this);
		_thread.start();
	}
	
	/**
	 * get_response and poll_response are only valid after send_deferred.
	 */
	private void checkThread(String msg) {
		if (_thread == null) {
			throw new BAD_OPERATION("Must call send_deferred before calling " + msg);
		}
	}
	
    /**
     * Gets the <code>Response</code> for a deferred <code>Request</code>.
     *
     */
    public void get_response() {
		checkThread("get_response");
		// An interrupt does not end the wait before the reply has been processed; it is kept for
		// the caller.
		boolean interrupted = false;
		while (_thread.isAlive()) {
			try {
				_thread.join();
			} catch (InterruptedException ex) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
	
    /**
     * Polls for the <code>Response</code> for a deferred <code>Request</code>.
     *
     */
    public boolean poll_response() {
		checkThread("poll_response");
		if (_thread.isAlive()) {
			return false;
		}
		return true;
	}
	
	/**
	 * response is false for oneway sends; no reply is read and out arguments are refused.
	 */
	private void _invoke(boolean response) {
		try {
			Delegate  delegate = _orb.getDelegate(_target);	
			if (!(delegate instanceof StubDelegate)) {
				throw new BAD_PARAM("Expected a stub delegate: " + delegate);
			}
			StubDelegate stub = (StubDelegate)delegate;
			OutputStream out = stub.request(_target, _operation, response);

			boolean out_params = false;
			int argCount = _arguments.count();
			NamedValue nv;
			int flags;
			for (int i = 0; i < argCount; i++) {
				nv = _arguments.item(i);
				flags = nv.flags();
				// Flags are tested bit by bit, so an inout argument counts as both in and out.
				if ((flags & ARG_OUT.value) != 0) {
					if (!response) {
						throw new BAD_PARAM();
					} else {
						out_params = true;
					}
				}
				if ((flags & ARG_IN.value) != 0) {
					// In values are marshalled in argument-list order, which must match the
					// operation signature.
					nv.value().write_value(out);
				}
			}

			InputStream in;
			StringHolder repositoryName = new StringHolder();
			// On TRANSIENT the whole request is rebuilt and sent again by recursion; the stub
			// delegate passes a failure on after a run of them. Other system exceptions go into
			// the environment rather than being thrown.
			try {
				in = stub.invoke(_target, out, repositoryName, _ctx, contexts());
			} catch (TRANSIENT ex) {
				_invoke(response);
				return;
			} catch (SystemException ex) {
				_env.exception(ex);
				return;
			}

			if (!response) {
				return;
			}

			// First check for a user exception
			if (repositoryName.value != null) {
				// A repository id in the reply means a user exception. Its body is read with the
				// first declared TypeCode whose id matches, then stored wrapped in
				// UnknownUserException.
				try {
					int exceptionCount = exceptions().count();
					for (int i = 0; i < exceptionCount; i++) {
						TypeCode exctc = exceptions().item(i);
						if (exctc.id().equals(repositoryName.value)) {
							Any userEx = _orb.create_any();
							userEx.read_value(in, exctc);
							_env.exception(new UnknownUserException(userEx));
							break;
						}
					}
				} catch (UserException ex) {
					// A UserException raised while reading the declared TypeCodes becomes
					// INTERNAL.
					throw new INTERNAL(ex.toString());
				}

				// If no declared exception matched, the caller sees UNKNOWN, which names the
				// repository id.
				if (_env.exception() == null) {
					_env.exception(new UNKNOWN("User exception not in exception list: "+ repositoryName.value));
				}

				return;
			}

			// The reply holds the result first, then out and inout values in argument order. A
			// tk_null result type reads nothing.
			TypeCode tc = _result.value().type();
			if (tc.kind() != TCKind.tk_null) {
				 _result.value().read_value(in, tc);
			}

			if (out_params) {
				for (int i = 0; i < argCount; i++) {
					nv = _arguments.item(i);
					if ((nv.flags() & ARG_OUT.value) != 0) {
						// Each out value is read with the TypeCode already in its Any, so the
						// caller must set that type before invoking.
						nv.value().read_value(in, nv.value().type());
					}
				}
			}
		} catch (Bounds ex) {
			// Bounds from item() only happens if the list changes during the call; it is reported
			// as INTERNAL.
			throw new INTERNAL(ex.toString());
		}
	}
	
    /**
     * Returns the <code>Request</code> as a <code>String</code>.
     *
     */
    public String toString() {
		return "org.omg.CORBA.Request[target=" + _target + ",operation=" + _operation + "]";
	}
}
