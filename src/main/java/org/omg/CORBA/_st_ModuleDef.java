/*
 * Client-side proxy for ModuleDef, which is both a Container and a Contained. It extends
 * _st_Container and forwards every Contained operation to an inner _st_Contained that is given the
 * same delegate. Those calls therefore reach the same remote object and keep their TRANSIENT
 * retries. The inner stub exists only after _set_delegate has run.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub for ModuleDef; the Contained operations go through an inner Contained stub.
 */
public class _st_ModuleDef extends _st_Container implements ModuleDef {

    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CORBA/ModuleDef:1.0",
        "IDL:omg.org/CORBA/Container:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/Contained:1.0"
    };

    /**
     * This field is null until _set_delegate runs, so calling a forwarded method before then
     * throws NullPointerException.
     */
    private Contained __contained;

    /**
     * The inner stubs share the delegate; they exist only once it is set.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        // A new inner stub is made on each call, so it always follows the latest delegate.
        __contained = new _st_Contained();
        ((ObjectImpl) __contained)._set_delegate(delegate);
    }

    public String id() {
        return __contained.id();
    }

    public void id(String id) {
        __contained.id(id);
    }

    public String name() {
        return __contained.name();
    }

    public void name(String name) {
        __contained.name(name);
    }

    public String version() {
        return __contained.version();
    }

    public void version(String version) {
        __contained.version(version);
    }

    public Container defined_in() {
        return __contained.defined_in();
    }

    public String absolute_name() {
        return __contained.absolute_name();
    }

    public Repository containing_repository() {
        return __contained.containing_repository();
    }

    public org.omg.CORBA.ContainedPackage.Description describe() {
        return __contained.describe();
    }

    public void move(Container new_container, String new_name, String new_version) {
        __contained.move(new_container, new_name, new_version);
    }
}
