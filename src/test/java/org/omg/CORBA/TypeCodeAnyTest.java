package org.omg.CORBA;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.portable.OutputStream;

import calc.Loopback;

public class TypeCodeAnyTest
{
    private ORB orb = Loopback.orb();

    @After
    public void stop()
    {
        orb.shutdown();
    }

    private TypeCode tc(TCKind k)
    {
        return orb.get_primitive_tc(k);
    }

    private StructMember[] members(String name, TypeCode type)
    {
        return new StructMember[] { new StructMember("a", tc(TCKind.tk_long), null), new StructMember(name, type, null) };
    }

    @Test
    public void typeCodesOfEveryKind() throws Exception
    {
        int[] kinds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 18, 23, 24, 25, 26, 27 };
        for (int i = 0; i < kinds.length; i++)
            assertEquals(kinds[i], tc(TCKind.from_int(kinds[i])).kind().value());
        TypeCode s = orb.create_struct_tc("IDL:S:1.0", "S", members("b", tc(TCKind.tk_string)));
        assertTrue(s.equal(orb.create_struct_tc("IDL:S:1.0", "S", members("b", tc(TCKind.tk_string)))));
        assertFalse(s.equal(orb.create_struct_tc("IDL:S:1.0", "S", members("b", tc(TCKind.tk_long)))));
        assertEquals("b", s.member_name(1));
        TypeCode e = orb.create_estruct_tc("IDL:E:1.0", "E", s, members("c", tc(TCKind.tk_double)));
        assertEquals(TCKind.tk_estruct, e.kind());
        assertEquals("c", e.member_name(1));
        Any one = orb.create_any(), dflt = orb.create_any();
        one.insert_long(1);
        dflt.insert_octet((byte)0);
        TypeCode u = orb.create_union_tc("IDL:U:1.0", "U", tc(TCKind.tk_long), new UnionMember[] {
            new UnionMember("x", one, tc(TCKind.tk_long), null), new UnionMember("y", dflt, tc(TCKind.tk_string), null) });
        assertEquals(1, u.default_index());
        assertEquals(1, u.member_label(0).extract_long());
        assertEquals("green", orb.create_enum_tc("IDL:C:1.0", "C", new String[] { "red", "green" }).member_name(1));
        assertTrue(s.equal(orb.create_alias_tc("IDL:A:1.0", "A", s).content_type()));
        assertEquals(TCKind.tk_except, orb.create_exception_tc("IDL:X:1.0", "X", members("b", s)).kind());
        assertEquals("IDL:I:1.0", orb.create_interface_tc("IDL:I:1.0", "I").id());
        assertEquals(5, orb.create_string_tc(5).length());
        assertFalse(orb.create_wstring_tc(5).equal(orb.create_string_tc(5)));
        assertEquals(TCKind.tk_long, orb.create_sequence_tc(0, tc(TCKind.tk_long)).content_type().kind());
        assertEquals(3, orb.create_array_tc(3, s).length());
        TypeCode node = orb.create_struct_tc("IDL:Node:1.0", "Node", members("kids", orb.create_recursive_sequence_tc(0, 1)));
        assertTrue(node.equal(node.member_type(1).content_type()));
    }

    @Test
    public void anysInsertedComparedAndSent() throws Exception
    {
        Any a = orb.create_any(), b = orb.create_any();
        a.insert_short((short)-2); assertEquals(-2, a.extract_short());
        a.insert_ushort((short)65535); assertEquals(-1, a.extract_ushort());
        a.insert_long(-3); assertEquals(-3, a.extract_long());
        a.insert_ulong(4); assertEquals(4, a.extract_ulong());
        a.insert_longlong(-5L); assertEquals(-5L, a.extract_longlong());
        a.insert_ulonglong(6L); assertEquals(6L, a.extract_ulonglong());
        a.insert_float(1.5f); assertEquals(1.5f, a.extract_float(), 0);
        a.insert_double(2.5); assertEquals(2.5, a.extract_double(), 0);
        a.insert_boolean(true); assertTrue(a.extract_boolean());
        a.insert_char('c'); assertEquals('c', a.extract_char());
        a.insert_wchar('\u20ac'); assertEquals('\u20ac', a.extract_wchar());
        a.insert_octet((byte)7); assertEquals(7, a.extract_octet());
        a.insert_wstring("w\u20ac"); assertEquals("w\u20ac", a.extract_wstring());
        a.insert_TypeCode(tc(TCKind.tk_long));
        assertTrue(tc(TCKind.tk_long).equal(a.extract_TypeCode()));
        a.insert_string("s"); assertEquals("s", a.extract_string());
        b.insert_any(a); assertTrue(a.equal(b.extract_any()));
        try {
            a.extract_long();
            fail();
        } catch (BAD_PARAM e) {
        }
        b.insert_string("s");
        assertTrue(a.equal(b));
        b.insert_string("t");
        assertFalse(a.equal(b));

        TypeCode node = orb.create_struct_tc("IDL:Node:1.0", "Node", members("kids", orb.create_recursive_sequence_tc(0, 1)));
        OutputStream out = orb.create_output_stream();
        out.write_long(1);
        out.write_ulong(1);
        out.write_long(2);
        out.write_ulong(0);
        Any tree = orb.create_any();
        tree.read_value(out.create_input_stream(), node);
        Any other = orb.create_any();
        other.type(node);
        assertFalse(tree.equal(other));

        ORB server = Loopback.orb();
        try {
            DsiTest.Servant s = new DsiTest.Servant();
            server.BOA_init().obj_is_ready(s);
            org.omg.CORBA.Object echo = orb.string_to_object(server.object_to_string(s));
            a.insert_char('\u00e9');
            Any[] sent = { tree, a };
            for (int i = 0; i < sent.length; i++) {
                Request r = echo._request("echo");
                r.add_in_arg().insert_any(sent[i]);
                r.set_return_type(tc(TCKind.tk_any));
                r.invoke();
                assertTrue(sent[i].equal(r.return_value().extract_any()));
            }
        } finally {
            server.shutdown();
        }
    }
}
