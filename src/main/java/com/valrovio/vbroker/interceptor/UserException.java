package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.portable.InputStream;

/**
 * The user exception of a reply, as client interceptors find it in the Environment: its
 * repository id and the reply stream that holds it.
 */
public class UserException extends org.omg.CORBA.UserException {
    public String id;
    public InputStream stream;

    public UserException(String id, InputStream stream) {
	// The repository id also serves as the exception's message.
	super(id);
	this.id = id;
	this.stream = stream;
    }
}
