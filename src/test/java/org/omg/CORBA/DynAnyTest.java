/*
 * Exercises the ORB's DynAny factory on basic, struct, exception, union, sequence, array and enum
 * type codes, then drives a server-side DynAny through a client stub. Expected values are built by
 * writing longs and strings to a CDR stream in the order a helper would marshal them, then reading
 * them into an Any of the given type, so each to_any result can be compared with equal. The ORB is
 * cast to its implementation class to reach the create_dyn family of factories. JUnit builds a
 * fresh instance, and so a fresh ORB, for each test, and stop shuts it down afterwards.
 */
package org.omg.CORBA;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.portable.OutputStream;

import org.omg.CORBA.portable.ObjectImpl;

import calc.Loopback;
import standin.DynAnyServer;

public class DynAnyTest
{
    private com.valrovio.vbroker.orb.ORB orb = (com.valrovio.vbroker.orb.ORB)Loopback.orb();
    /**
     * Shared long and string type codes, used as struct members and as sequence and array content.
     */
    private TypeCode tlong = orb.get_primitive_tc(TCKind.tk_long), tstring = orb.get_primitive_tc(TCKind.tk_string);

    @After
    public void stop()
    {
        orb.shutdown();
    }

    /**
     * An Any of type tc read from the CDR a helper would write: longs and strings in order.
     */
    private Any value(TypeCode tc, java.lang.Object[] v)
    {
        // A String element is written as a string and every other element is cast to Integer and
        // written as a long, so v may hold only those two types, in the marshalled order of tc: a
        // union value starts with its discriminator, an exception with its repository id.
        OutputStream out = orb.create_output_stream();
        for (int i = 0; i < v.length; i++) {
            if (v[i] instanceof String)
                out.write_string((String)v[i]);
            else
                out.write_long(((Integer)v[i]).intValue());
        }
        Any a = orb.create_any();
        a.read_value(out.create_input_stream(), tc);
        return a;
    }

    private StructMember[] members(TypeCode b)
    {
        // Two members, a long "a" and a member "b" of the given type; the struct, exception and
        // union cases all use this shape.
        return new StructMember[] { new StructMember("a", tlong, null), new StructMember("b", b, null) };
    }

    @Test
    public void basicValues() throws Exception
    {
        // A basic tk_long DynAny accepts only long values: inserting a string raises InvalidValue,
        // while reading a double raises TypeMismatch.
        DynAny d = orb.create_basic_dyn_any(tlong);
        d.insert_long(5);
        assertEquals(5, d.get_long());
        assertEquals(5, d.to_any().extract_long());
        try {
            d.insert_string("x");
            fail();
        } catch (InvalidValue e) {
        }
        try {
            d.get_double();
            fail();
        } catch (TypeMismatch e) {
        }
        Any s = orb.create_any();
        s.insert_string("hi");
        assertEquals("hi", orb.create_dyn_any(s).get_string());
        // The copy of a fresh double DynAny keeps the tk_double type, so a double inserted into it
        // comes back out of its Any.
        DynAny c = orb.create_dyn(orb.get_primitive_tc(TCKind.tk_double)).copy();
        c.insert_double(0.5);
        assertEquals(0.5, c.to_any().extract_double(), 0);
        try {
            // from_any with a string Any is refused with Invalid because its type differs from the
            // DynAny's long type.
            d.from_any(s);
            fail();
        } catch (Invalid e) {
        }
        try {
            // A sequence type code is not basic, so create_basic_dyn_any refuses it with
            // InconsistentTypeCode.
            orb.create_basic_dyn_any(orb.create_sequence_tc(0, tlong));
            fail();
        } catch (InconsistentTypeCode e) {
        }
    }

    @Test
    public void structsAndExceptions() throws Exception
    {
        TypeCode st = orb.create_struct_tc("IDL:S:1.0", "S", members(tstring));
        DynStruct d = (DynStruct)orb.create_dyn(st);
        // The cursor starts on member 0, so this fills a; next moves to b and returns true, and a
        // next past the last member returns false.
        d.insert_long(1);
        assertTrue(d.next());
        assertEquals("b", d.current_member_name());
        assertEquals(TCKind.tk_string, d.current_member_kind());
        d.insert_string("x");
        assertFalse(d.next());
        // rewind puts the cursor back on member 0, so get_long reads the a field.
        d.rewind();
        assertEquals(1, d.get_long());
        // Expected CDR for S: long 1, then string "x".
        assertTrue(d.to_any().equal(value(st, new java.lang.Object[] { new Integer(1), "x" })));
        NameValuePair[] m = d.get_members();
        assertEquals("b", m[1].id);
        m[1].value.insert_string("y");
        d.set_members(m);
        assertTrue(d.seek(1));
        assertEquals("y", d.get_string());
        // set_members checks names against the type code: with m[1] still named b the list was
        // accepted, but once m[0] is renamed z it raises InvalidSeq.
        m[0].id = "z";
        try {
            d.set_members(m);
            fail();
        } catch (InvalidSeq e) {
        }
        TypeCode ex = orb.create_exception_tc("IDL:X:1.0", "X", members(tstring));
        // An exception's CDR starts with its repository id, then a = 2 and b = "why"; seek(1)
        // lands on b, so the id is not one of the DynAny's components.
        Any xa = value(ex, new java.lang.Object[] { "IDL:X:1.0", new Integer(2), "why" });
        DynAny dx = orb.create_dyn_any(xa);
        assertTrue(dx.seek(1));
        assertEquals("why", dx.get_string());
        assertTrue(dx.to_any().equal(xa));
    }

    @Test
    public void unionDiscriminatorSelectsMember() throws Exception
    {
        // P is {long a, long b} and Q is {long a, string b}; label 1 selects p and label 2 selects
        // q.
        TypeCode p = orb.create_struct_tc("IDL:P:1.0", "P", members(tlong));
        TypeCode q = orb.create_struct_tc("IDL:Q:1.0", "Q", members(tstring));
        Any one = orb.create_any(), two = orb.create_any();
        one.insert_long(1);
        two.insert_long(2);
        TypeCode u = orb.create_union_tc("IDL:U:1.0", "U", tlong, new UnionMember[] {
            new UnionMember("p", one, p, null), new UnionMember("q", two, q, null) });
        DynUnion d = (DynUnion)orb.create_dyn(u);
        // Choosing a member by name sets the discriminator to that member's label, 2 for q.
        d.member_name("q");
        assertEquals(2, d.discriminator().get_long());
        assertEquals("q", d.member_name());
        // member() is the DynAny for the active branch; values written through it show in
        // d.to_any(), here discriminator 2 followed by Q{3, "s"}.
        DynAny m = d.member();
        m.insert_long(3);
        m.next();
        m.insert_string("s");
        Any qa = value(u, new java.lang.Object[] { new Integer(2), new Integer(3), "s" });
        assertTrue(d.to_any().equal(qa));
        // Writing 1 into the discriminator switches the active member to p, whose DynAny then has
        // P's type.
        d.discriminator().insert_long(1);
        assertEquals("p", d.member_name());
        assertTrue(p.equal(d.member().type()));
        // from_any reloads the whole union, bringing back branch q with "s" as its second member.
        d.from_any(qa);
        assertTrue(d.member().seek(1));
        assertEquals("s", d.member().get_string());
    }

    @Test
    public void sequencesArraysAndEnums() throws Exception
    {
        // An unbounded sequence's CDR is its length and then the elements, so {2, 7, 8} is the
        // sequence 7, 8; seek(1) selects 8, and once it is replaced by 9, next returns false
        // because that is the last element.
        TypeCode sq = orb.create_sequence_tc(0, tlong);
        Any sa = value(sq, new java.lang.Object[] { new Integer(2), new Integer(7), new Integer(8) });
        DynAny d = orb.create_dyn_any(sa);
        assertTrue(d.seek(1));
        assertEquals(8, d.get_long());
        d.insert_long(9);
        assertFalse(d.next());
        assertTrue(d.to_any().equal(value(sq, new java.lang.Object[] { new Integer(2), new Integer(7), new Integer(9) })));
        // An array of two strings has no length on the wire, so its CDR is just "a" then "b".
        TypeCode ar = orb.create_array_tc(2, tstring);
        DynAny da = orb.create_dyn(ar);
        da.insert_string("a");
        da.next();
        da.insert_string("b");
        assertTrue(da.to_any().equal(value(ar, new java.lang.Object[] { "a", "b" })));
        TypeCode en = orb.create_enum_tc("IDL:C:1.0", "C", new String[] { "red", "green" });
        // An enum value is written as its long ordinal, so 1 is green; a fresh enum DynAny does
        // not equal it, as the last assertion shows.
        Any ea = value(en, new java.lang.Object[] { new Integer(1) });
        DynAny de = orb.create_dyn(en);
        de.from_any(ea);
        assertTrue(de.to_any().equal(ea));
        assertFalse(orb.create_dyn(en).to_any().equal(ea));
    }

    @Test
    public void remoteStubAgainstStandIn() throws Exception
    {
        // One member kind per insert/get pair below, in the same order; changing one list without
        // the other makes the typed inserts meet the wrong member.
        int[] kinds = { 8, 10, 9, 2, 4, 3, 5, 6, 7, 18, 14, 12, 23, 24, 26, 27, 11 };
        StructMember[] m = new StructMember[kinds.length];
        for (int i = 0; i < kinds.length; i++)
            m[i] = new StructMember("m" + i, orb.get_primitive_tc(TCKind.from_int(kinds[i])), null);
        TypeCode st = orb.create_struct_tc("IDL:All:1.0", "All", m);
        ORB server = Loopback.orb();
        try {
            // The DynAny lives on the server ORB, and the client stub takes its delegate from the
            // stringified reference, so the calls below go through the server ORB.
            DynAnyServer s = new DynAnyServer(server, ((com.valrovio.vbroker.orb.ORB)server).create_dyn(st));
            _st_DynAny d = new _st_DynAny();
            d._set_delegate(((ObjectImpl)orb.string_to_object(server.object_to_string(s)))._get_delegate());
            Any any = orb.create_any();
            any.insert_string("in any");
            assertTrue(st.equal(d.type()));
            d.insert_boolean(true); assertTrue(d.get_boolean()); d.next();
            d.insert_octet((byte)-1); assertEquals(-1, d.get_octet()); d.next();
            d.insert_char('\u00e9'); assertEquals('\u00e9', d.get_char()); d.next();
            d.insert_short((short)-2); assertEquals(-2, d.get_short()); d.next();
            d.insert_ushort((short)-3); assertEquals(-3, d.get_ushort()); d.next();
            d.insert_long(-4); assertEquals(-4, d.get_long()); d.next();
            d.insert_ulong(5); assertEquals(5, d.get_ulong()); d.next();
            d.insert_float(1.5f); assertEquals(1.5f, d.get_float(), 0); d.next();
            d.insert_double(2.5); assertEquals(2.5, d.get_double(), 0); d.next();
            d.insert_string("s"); assertEquals("s", d.get_string()); d.next();
            // The stub itself is stored as the object-reference member and must come back
            // equivalent.
            d.insert_reference(d); assertTrue(d._is_equivalent(d.get_reference())); d.next();
            d.insert_typecode(st); assertTrue(st.equal(d.get_typecode())); d.next();
            d.insert_longlong(-6L); assertEquals(-6L, d.get_longlong()); d.next();
            d.insert_ulonglong(7L); assertEquals(7L, d.get_ulonglong()); d.next();
            d.insert_wchar('\u20ac'); assertEquals('\u20ac', d.get_wchar()); d.next();
            d.insert_wstring("\u20ac"); assertEquals("\u20ac", d.get_wstring()); d.next();
            d.insert_any(any); assertTrue(any.equal(d.get_any()));
            // After the seventeenth member next returns false and there is no current component,
            // so insert_long raises InvalidValue and get_long raises TypeMismatch.
            assertFalse(d.next());
            try {
                d.insert_long(1);
                fail();
            } catch (InvalidValue e) {
            }
            try {
                d.get_long();
                fail();
            } catch (TypeMismatch e) {
            }
            // Member 9 is the string member, set to "s" above.
            assertTrue(d.seek(9));
            assertEquals("s", d.current_component().get_string());
            d.rewind();
            assertTrue(d.get_boolean());
            Any all = d.to_any();
            // The copy's member 9 is changed to "t", so its value differs from the snapshot all;
            // assign then loads c's contents into d, and from_any(all) restores the snapshot.
            DynAny c = d.copy();
            c.seek(9);
            c.insert_string("t");
            assertFalse(all.equal(c.to_any()));
            d.assign(c);
            d.seek(9);
            assertEquals("t", d.get_string());
            d.from_any(all);
            try {
                // An Any holding only a string does not match the All type, so from_any raises
                // Invalid and d keeps its value, which the following equal check confirms.
                d.from_any(any);
                fail();
            } catch (Invalid e) {
            }
            assertTrue(all.equal(d.to_any()));
            c.destroy();
        } finally {
            server.shutdown();
        }
    }
}
