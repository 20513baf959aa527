/*
 * Client stub for the gatekeeper's AliasManager. Both operations write their string or IOR
 * arguments, invoke with a response expected and decode the reply as an IOR. Both retry in a loop
 * for as long as the ORB throws TRANSIENT.
 */
package com.valrovio.vbroker.gatekeeper;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for the AliasManager. Each operation is resent while the ORB reports TRANSIENT.
 */
public class _st_AliasManager extends ObjectImpl implements AliasManager {

    private static String[] __ids = { "IDL:valrovio.com/gatekeeper/AliasManager:1.0" };

    public String[] _ids() {
	return __ids;
    }

    public IOR locate(String repId, String object_name, String host) {
	// Retries loop in place, without recursion; any other exception leaves the loop.
	while(true)
	    try {
		// Each pass starts a new request, so nothing written in a failed attempt is carried over.
		OutputStream $out = _request("locate", true);
		$out.write_string(repId);
		$out.write_string(object_name);
		$out.write_string(host);
		return IORHelper.read(_invoke($out, null));
	    } catch(TRANSIENT $ex) {
		continue;
	    }
    }

    public IOR alias(IOR target) {
	while(true)
	    try {
		OutputStream $out = _request("alias", true);
		IORHelper.write($out, target);
		return IORHelper.read(_invoke($out, null));
	    } catch(TRANSIENT $ex) {
		continue;
	    }
    }
}
