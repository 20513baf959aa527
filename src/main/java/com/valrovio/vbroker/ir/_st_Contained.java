/*
 * Implements the client proxy for a Contained that is both a standard CORBA Contained and a
 * Visitable. It extends the IRObject stub and marshals no requests itself. Each Contained
 * attribute or operation goes to an inner org.omg.CORBA._st_Contained, and each Visitable
 * operation goes to an inner _st_Visitable; both are bound to this stub's delegate. _set_delegate
 * must run before any forwarded call, because until then the inner fields are null and a call
 * throws NullPointerException.
 */
package com.valrovio.vbroker.ir;

/**
 * Client stub for Contained of this repository; the standard Contained operations and the
 * Visitable ones go through inner stubs that share the delegate.
 */
public class _st_Contained extends _st_IRObject implements Contained {

    public String[] _ids() {
        return __ids;
    }
    /**
     * Lists the repository ids this stub claims: this interface first, then its bases from this
     * repository and from the standard CORBA module.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/ir/Contained:1.0",
        "IDL:valrovio.com/ir/IRObject:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:valrovio.com/ir/Visitable:1.0",
        "IDL:omg.org/CORBA/Contained:1.0"
    };

    private org.omg.CORBA.Contained __org_omg_CORBA_Contained;
    private Visitable __com_valrovio_vbroker_ir_Visitable;

    /**
     * The inner stubs share the delegate; they exist only once it is set.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        // The inherited stub is bound first, before the inner stubs are made.
        super._set_delegate(delegate);
        // Fresh inner stubs are made on each call, so setting a new delegate rebinds both forwards
        // rather than leaving them on the old delegate.
        __org_omg_CORBA_Contained = new org.omg.CORBA._st_Contained();
        ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_Contained)._set_delegate(delegate);
        __com_valrovio_vbroker_ir_Visitable = new _st_Visitable();
        ((org.omg.CORBA.portable.ObjectImpl) __com_valrovio_vbroker_ir_Visitable)
            ._set_delegate(delegate);
    }

    public String id() {
        return __org_omg_CORBA_Contained.id();
    }

    public void id(String id) {
        __org_omg_CORBA_Contained.id(id);
    }

    public String name() {
        return __org_omg_CORBA_Contained.name();
    }

    public void name(String name) {
        __org_omg_CORBA_Contained.name(name);
    }

    public String version() {
        return __org_omg_CORBA_Contained.version();
    }

    public void version(String version) {
        __org_omg_CORBA_Contained.version(version);
    }

    public org.omg.CORBA.Container defined_in() {
        return __org_omg_CORBA_Contained.defined_in();
    }

    public String absolute_name() {
        return __org_omg_CORBA_Contained.absolute_name();
    }

    public org.omg.CORBA.Repository containing_repository() {
        return __org_omg_CORBA_Contained.containing_repository();
    }

    public org.omg.CORBA.ContainedPackage.Description describe() {
        return __org_omg_CORBA_Contained.describe();
    }

    public void move(org.omg.CORBA.Container new_container, String new_name, String new_version) {
        __org_omg_CORBA_Contained.move(new_container, new_name, new_version);
    }

    /**
     * The Visitable calls reach the same remote object as the Contained ones, because both inner
     * stubs share one delegate.
     */
    public boolean isSoftVisited(Visitor visitor) {
        return __com_valrovio_vbroker_ir_Visitable.isSoftVisited(visitor);
    }

    public boolean isVisited(Visitor visitor) {
        return __com_valrovio_vbroker_ir_Visitable.isVisited(visitor);
    }

    public boolean visit(Visitor visitor) {
        return __com_valrovio_vbroker_ir_Visitable.visit(visitor);
    }

    public boolean canVisit(String visitKey, Visitor visitor) {
        return __com_valrovio_vbroker_ir_Visitable.canVisit(visitKey, visitor);
    }
}
