/*
 * Sends each OAD operation as a request over the delegate and turns the reply into a result or an
 * exception. Every operation writes its arguments in declaration order and passes the stream to
 * the private invoke; the two that return a value then read a CreationImplDef from the reply body.
 * invoke raises NotRegistered for that user exception and MARSHAL for any other. When TRANSIENT is
 * thrown, the loop starts over with a new request, with no limit on attempts.
 */
package com.valrovio.vbroker.Activation;

import com.valrovio.vbroker.extension.CreationImplDef;
import com.valrovio.vbroker.extension.CreationImplDefHelper;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for the OAD. Each operation is resent while the ORB reports TRANSIENT.
 */
public class _st_OAD extends ObjectImpl implements OAD
{
    private static String[] __ids = { OADHelper.id() };

    public String[] _ids()
    {
	return __ids;
    }

    public CreationImplDef get_implementation(String repId, String object_name)
	throws NotRegistered
    {
	while (true)
	    try
	    {
		// A new request stream is made on every pass, so each retry sends the arguments again.
		OutputStream $out = _request("get_implementation", true);
		$out.write_string(repId);
		$out.write_string(object_name);
		return CreationImplDefHelper.read(invoke($out));
	    }
	    catch (TRANSIENT $ex)
	    {
		continue;
	    }
    }

    public CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, String repId, int uid)
	throws NotRegistered
    {
	while (true)
	    try
	    {
		OutputStream $out = _request("boa_activate_obj", true);
		$out.write_Object(obj);
		$out.write_string(repId);
		$out.write_long(uid);
		return CreationImplDefHelper.read(invoke($out));
	    }
	    catch (TRANSIENT $ex)
	    {
		continue;
	    }
    }

    public void boa_deactivate_obj(org.omg.CORBA.Object obj, String repId, int uid)
	throws NotRegistered
    {
	while (true)
	    try
	    {
		OutputStream $out = _request("boa_deactivate_obj", true);
		$out.write_Object(obj);
		$out.write_string(repId);
		$out.write_long(uid);
		invoke($out);
		return;
	    }
	    catch (TRANSIENT $ex)
	    {
		continue;
	    }
    }

    /**
     * Sends the request; a NotRegistered reply is thrown, any other user exception is MARSHAL.
     */
    private InputStream invoke(OutputStream $out) throws NotRegistered
    {
	StringHolder $id = new StringHolder();
	InputStream $in = _invoke($out, $id);
	// A null id means a normal reply, and the body is returned unread.
	if ($id.value == null)
	    return $in;
	if ($id.value.equals(NotRegisteredHelper.id()))
	    throw NotRegisteredHelper.read($in);
	throw new MARSHAL("Unexpected User Exception: " + $id.value);
    }
}
