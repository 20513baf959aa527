package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The delegate of a reference not bound yet (from an IOR string, or a bind with defer_bind). What
 * the IOR tells is answered here; anything that needs the server binds the reference through
 * ORB.bind first, which gives it the protocol's stub delegate, and is then passed on to that.
 * References sharing this delegate share that binding.
 */
public class UnboundStubDelegate extends StubDelegate {

    private ORB _orb;
    private IOR _ior;
    private BindOptions _bindOptions;
    private Principal _principal;
    private Delegate _bound;

    /**
     * args are the IOR and the bind options (may be null).
     */
    public void init(ORB orb, Object[] args) {
        _orb = orb;
        _ior = (IOR)args[0];
        _bindOptions = (BindOptions)args[1];
    }

    /**
     * Synchronized so that concurrent first calls bind only once. After that, every reference
     * sharing this delegate is given the same bound delegate.
     */
    private synchronized Delegate bound(org.omg.CORBA.Object target) {
        if (_bound == null) {
            _orb.bind(target, _ior, _bindOptions, _principal, true);
            // ORB.bind has put a new delegate on target; that delegate is kept here for the other
            // references.
            _bound = _orb.getDelegate(target);
        } else {
            ((org.omg.CORBA.portable.ObjectImpl)target)._set_delegate(_bound);
        }
        return _bound;
    }

    public void bind(org.omg.CORBA.Object target) {
        bound(target);
    }

    public OutputStream request(org.omg.CORBA.Object target, String op, boolean response) {
        return bound(target).request(target, op, response);
    }

    public InputStream invoke(org.omg.CORBA.Object target, OutputStream request,
                              StringHolder exceptionId) {
        return bound(target).invoke(target, request, exceptionId);
    }

    public InputStream invoke(org.omg.CORBA.Object target, OutputStream request,
                              StringHolder exceptionId, org.omg.CORBA.Context ctx,
                              ContextList ctxList) {
        // The bound delegate must be a StubDelegate; any other kind fails the cast.
        return ((StubDelegate)bound(target)).invoke(target, request, exceptionId, ctx, ctxList);
    }

    public boolean is_a(org.omg.CORBA.Object target, String repositoryId) {
        return bound(target).is_a(target, repositoryId);
    }

    /**
     * A reference whose server cannot be bound does not exist.
     */
    public boolean non_existent(org.omg.CORBA.Object target) {
        try {
            return bound(target).non_existent(target);
        } catch (SystemException ex) {
            // Any SystemException, whether from binding or from the server's answer, counts as
            // "does not exist".
            return true;
        }
    }

    public InterfaceDef get_interface(org.omg.CORBA.Object target) {
        return bound(target).get_interface(target);
    }

    public org.omg.CORBA.Object _resolve_reference(org.omg.CORBA.Object target, String id) {
        return bound(target)._resolve_reference(target, id);
    }

    /**
     * Only the bound reference knows the key it reaches; the IOR may just name the object.
     */
    public ObjectId object_id(org.omg.CORBA.Object target) {
        return bound(target).object_id(target);
    }

    public IOR ior(org.omg.CORBA.Object target) {
        // Answered from the IOR, without binding.
        return _ior;
    }

    public void ior(org.omg.CORBA.Object target, IOR ior) {
        // A new IOR only matters to a bind not yet made; once _bound is set, it is used as it
        // stands.
        _ior = ior;
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object target) {
        return _orb;
    }

    public String repository_id(org.omg.CORBA.Object target) {
        return _ior.type_id;
    }

    public boolean is_bound(org.omg.CORBA.Object target) {
        // Always false: bound() moves the reference onto another delegate.
        return false;
    }

    public Principal principal(org.omg.CORBA.Object target) {
        return _principal;
    }

    /**
     * Used when the reference is bound.
     */
    public void principal(org.omg.CORBA.Object target, Principal principal) {
        // Used only by the first bind; setting it later does not change an existing binding.
        _principal = principal;
    }

    public BindOptions bind_options(org.omg.CORBA.Object target) {
        return _bindOptions;
    }

    public void bind_options(org.omg.CORBA.Object target, BindOptions options) {
        // Null is refused here, although init accepts null options.
        if (options == null) {
            throw new BAD_PARAM("Null bind options");
        }
        _bindOptions = options;
    }

    /**
     * Another unbound reference to the same IOR.
     */
    public org.omg.CORBA.Object clone(org.omg.CORBA.Object target) {
        // The clone gets its own delegate and so binds separately; the principal is not carried
        // over.
        org.omg.CORBA.portable.ObjectImpl obj =
            (org.omg.CORBA.portable.ObjectImpl)_orb.create(ORB.Class_ObjectImpl);
        obj._set_delegate((Delegate)_orb.create(ORB.Class_UnboundStubDelegate,
                                                new Object[] {_ior, _bindOptions}));
        return obj;
    }

    public Request create_request(org.omg.CORBA.Object target, org.omg.CORBA.Context ctx,
                                  String operation, NVList args, NamedValue result,
                                  ExceptionList exceptions, ContextList ctxList) {
        // The request is made without binding the reference.
        Object[] params = {target, ctx, operation, args, result, exceptions, ctxList};
        return (Request)_orb.create(ORB.Class_Request, params);
    }

    public String toString(org.omg.CORBA.Object target) {
        // Uses only the IOR, so printing never binds.
        return "[UnboundStubDelegate,type=" + _ior.type_id + "]";
    }
}
