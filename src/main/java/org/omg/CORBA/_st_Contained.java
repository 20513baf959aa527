/*
 * Client-side proxy for the Contained operations of an Interface Repository entry. Each accessor,
 * setter and operation builds a request named after the IDL attribute or operation, writes its
 * arguments in IDL order, sends it through the inherited ObjectImpl delegate and decodes the
 * reply. Attribute reads use "_get_" request names and writes use "_set_" names. Every method
 * loops until the call returns normally, sending a new request after each TRANSIENT, while any
 * other exception reaches the caller. Other stubs also create this class as an inner Contained
 * stub and point it at their own delegate.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for Contained. Each operation is one request on the delegate, sent again while the
 * ORB reports TRANSIENT.
 */
public class _st_Contained extends _st_IRObject implements Contained {

    /**
     * The id list names Contained first and then its base IRObject.
     */
    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public String id() {
        // No retry count or pause is kept, so the loop ends only on a reply or on an exception
        // other than TRANSIENT.
        while (true)
            try {
                return _invoke(_request("_get_id", true), null).read_string();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void id(String id) {
        while (true)
            try {
                // The request is rebuilt inside the loop, so a retry writes id into a new stream
                // rather than into one that was already sent.
                OutputStream _output = _request("_set_id", true);
                _output.write_string(id);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public String name() {
        while (true)
            try {
                return _invoke(_request("_get_name", true), null).read_string();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void name(String name) {
        while (true)
            try {
                OutputStream _output = _request("_set_name", true);
                _output.write_string(name);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public String version() {
        while (true)
            try {
                return _invoke(_request("_get_version", true), null).read_string();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void version(String version) {
        while (true)
            try {
                OutputStream _output = _request("_set_version", true);
                _output.write_string(version);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public Container defined_in() {
        while (true)
            try {
                // The reply holds an object reference, which ContainerHelper turns into a typed
                // Container.
                return ContainerHelper.read(_invoke(_request("_get_defined_in", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public String absolute_name() {
        while (true)
            try {
                return _invoke(_request("_get_absolute_name", true), null).read_string();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public Repository containing_repository() {
        while (true)
            try {
                return RepositoryHelper.read(
                    _invoke(_request("_get_containing_repository", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public org.omg.CORBA.ContainedPackage.Description describe() {
        while (true)
            try {
                return org.omg.CORBA.ContainedPackage.DescriptionHelper.read(
                    _invoke(_request("describe", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void move(Container new_container, String new_name, String new_version) {
        while (true)
            try {
                // Arguments go out in IDL parameter order: container, then name, then version. The
                // server reads them by position, so reordering these writes breaks the call.
                OutputStream _output = _request("move", true);
                ContainerHelper.write(_output, new_container);
                _output.write_string(new_name);
                _output.write_string(new_version);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
