package com.valrovio.vbroker.debug;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactoryHelper;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactoryHelper;
import com.valrovio.vbroker.interceptor.ClientInterceptor;
import com.valrovio.vbroker.interceptor.ClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.ServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;

/**
 * Loaded by -ORBservices com.valrovio.vbroker.debug: registers the process with a debugger, under
 * the name ORBdebugName gives (the host address if unset), and reports to it every request and
 * reply the process sends or receives.
 */
public class Init extends ServiceInit
    implements ClientInterceptorFactory, ServerInterceptorFactory {

    private ProcessImpl _process;
    private DebugServerInterceptor _serverInterceptor;

    public void init(org.omg.CORBA.ORB orb, Properties props) {
	String name = props.getProperty("ORBdebugName");
	if (name == null)
	    name = ((ORB)orb).getLocalHost();
	// Both are built before this factory joins the chains, so neither create method can see them
	// null.
	_process = new ProcessImpl(orb, name);
	_serverInterceptor = new DebugServerInterceptor(_process);
	try {
	    // Both chains must be resolvable now; otherwise ORB start fails with INITIALIZE.
	    ChainClientInterceptorFactoryHelper.narrow(
		orb.resolve_initial_references("ChainClientInterceptorFactory")).add(this);
	    ChainServerInterceptorFactoryHelper.narrow(
		orb.resolve_initial_references("ChainServerInterceptorFactory")).add(this);
	} catch (InvalidName e) {
	    throw new INITIALIZE("Chain Interceptors are not installed");
	}
    }

    public String[] list_services() {
	// publishes no initial reference
	return null;
    }

    public org.omg.CORBA.Object resolve(String id) {
	return null;
    }

    public ClientInterceptor create(org.omg.CORBA.Object stub) {
	// Reports go to the debugger through its stub, which must not report them again.
	if (DebuggerHelper.id().equals(stub._repository_id()))
	    return null;
	return new DebugClientInterceptor(_process, stub);
    }

    /**
     * Every connection shares one server interceptor, which keeps no per-connection state.
     */
    public ServerInterceptor create(TaggedProfile profile) {
	return _serverInterceptor;
    }
}
