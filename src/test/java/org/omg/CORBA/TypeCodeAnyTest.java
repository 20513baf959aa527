/*
 * Checks the ORB's TypeCode factories and Any values: building and comparing type codes of each
 * kind, the bytes the output stream writes for a type that repeats, rejection of a corrupt member
 * count, and inserting, extracting, comparing and sending Anys. The Anys sent include a recursive
 * struct and a union with no active member. Each one goes to the echo operation of DsiTest's
 * dynamic servant on a second ORB, and an equal Any must come back. JUnit makes a fresh ORB for
 * each test, and stop shuts it down.
 */
package org.omg.CORBA;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.portable.OutputStream;

import calc.Loopback;

import com.valrovio.vbroker.orb.GiopInputStream;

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
        // A long "a" followed by one member of the given name and type; the structs, exception and
        // estruct below all use this shape.
        return new StructMember[] { new StructMember("a", tc(TCKind.tk_long), null), new StructMember(name, type, null) };
    }

    @Test
    public void typeCodesOfEveryKind() throws Exception
    {
        // Each listed kind value must come back unchanged from the kind() of its primitive type
        // code.
        int[] kinds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 18, 23, 24, 25, 26, 27 };
        for (int i = 0; i < kinds.length; i++)
            assertEquals(kinds[i], tc(TCKind.from_int(kinds[i])).kind().value());
        TypeCode s = orb.create_struct_tc("IDL:S:1.0", "S", members("b", tc(TCKind.tk_string)));
        // Struct type codes built from equal parts are equal, but changing member b from string to
        // long makes them differ.
        assertTrue(s.equal(orb.create_struct_tc("IDL:S:1.0", "S", members("b", tc(TCKind.tk_string)))));
        assertFalse(s.equal(orb.create_struct_tc("IDL:S:1.0", "S", members("b", tc(TCKind.tk_long)))));
        assertEquals("b", s.member_name(1));
        // create_estruct_tc takes a base struct and its own members; member 1 is the c passed
        // here.
        TypeCode e = orb.create_estruct_tc("IDL:E:1.0", "E", s, members("c", tc(TCKind.tk_double)));
        assertEquals(TCKind.tk_estruct, e.kind());
        assertEquals("c", e.member_name(1));
        Any one = orb.create_any(), dflt = orb.create_any();
        one.insert_long(1);
        dflt.insert_octet((byte)0);
        // Member y's label is an octet zero, the CORBA default label, so default_index reports 1.
        TypeCode u = orb.create_union_tc("IDL:U:1.0", "U", tc(TCKind.tk_long), new UnionMember[] {
            new UnionMember("x", one, tc(TCKind.tk_long), null), new UnionMember("y", dflt, tc(TCKind.tk_string), null) });
        assertEquals(1, u.default_index());
        assertEquals(1, u.member_label(0).extract_long());
        assertEquals("green", orb.create_enum_tc("IDL:C:1.0", "C", new String[] { "red", "green" }).member_name(1));
        assertTrue(s.equal(orb.create_alias_tc("IDL:A:1.0", "A", s).content_type()));
        assertEquals(TCKind.tk_except, orb.create_exception_tc("IDL:X:1.0", "X", members("b", s)).kind());
        assertEquals("IDL:I:1.0", orb.create_interface_tc("IDL:I:1.0", "I").id());
        assertEquals(5, orb.create_string_tc(5).length());
        // A wide and a narrow string type code with the same bound are different kinds, so they
        // are not equal.
        assertFalse(orb.create_wstring_tc(5).equal(orb.create_string_tc(5)));
        assertEquals(TCKind.tk_long, orb.create_sequence_tc(0, tc(TCKind.tk_long)).content_type().kind());
        assertEquals(3, orb.create_array_tc(3, s).length());
        // create_recursive_sequence_tc(0, 1) is an unbounded sequence of the type one level up,
        // here Node, so the content type of kids equals node.
        TypeCode node = orb.create_struct_tc("IDL:Node:1.0", "Node", members("kids", orb.create_recursive_sequence_tc(0, 1)));
        assertTrue(node.equal(node.member_type(1).content_type()));
    }

    /**
     * A repeated type goes on the wire as an indirection to its aligned kind field, and a member
     * count that the bytes left can't hold is refused.
     */
    @Test
    public void typeCodesOnTheWire()
    {
        TypeCode c = orb.create_enum_tc("IDL:C:1.0", "C", new String[] { "red" });
        TypeCode pair = orb.create_struct_tc("IDL:P:1.0", "P", new StructMember[] {
            new StructMember("x", c, null), new StructMember("y", c, null) });
        OutputStream out = orb.create_output_stream();
        // pair uses enum c twice; the first copy is written in full and the second as an
        // indirection.
        out.write_TypeCode(pair);
        GiopInputStream in = (GiopInputStream)out.create_input_stream();
        // Longs are skipped up to the first -1, the indirection marker. Because in.offset() is
        // evaluated before read_long, at is the offset field's own position plus the stored
        // offset.
        while (in.read_long() != -1)
            ;
        int at = in.offset() + in.read_long();
        // The target must be 4-aligned and must point at the earlier enum's kind field.
        assertEquals(0, at % 4);
        in.offset(at);
        assertEquals(TCKind._tk_enum, in.read_long());
        // Reading the whole stream again rebuilds a type code equal to pair, indirection included.
        assertTrue(pair.equal(out.create_input_stream().read_TypeCode()));

        // A hand-built struct type code whose fields end in a member count of -1 with no members
        // after it; read_TypeCode must throw MARSHAL.
        out = orb.create_output_stream();
        out.write_long(TCKind._tk_struct);
        out.write_long(0);
        out.write_boolean(false);
        out.write_string("IDL:S:1.0");
        out.write_string("S");
        out.write_long(-1);
        try {
            out.create_input_stream().read_TypeCode();
            fail();
        } catch (MARSHAL e) {
        }
    }

    @Test
    public void anysInsertedComparedAndSent() throws Exception
    {
        Any a = orb.create_any(), b = orb.create_any();
        a.insert_short((short)-2); assertEquals(-2, a.extract_short());
        // 65535 cast to short is -1, and extract_ushort returns the same Java short, so -1 is
        // expected.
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
        // An Any can hold another Any; the inner one extracted equals a, which at this point holds
        // the string "s".
        b.insert_any(a); assertTrue(a.equal(b.extract_any()));
        try {
            // a now holds a string, so extracting a long raises BAD_PARAM.
            a.extract_long();
            fail();
        } catch (BAD_PARAM e) {
        }
        b.insert_string("s");
        // equal compares type and value: two string Anys holding "s" are equal, while "s" and "t"
        // are not.
        assertTrue(a.equal(b));
        b.insert_string("t");
        assertFalse(a.equal(b));

        TypeCode node = orb.create_struct_tc("IDL:Node:1.0", "Node", members("kids", orb.create_recursive_sequence_tc(0, 1)));
        OutputStream out = orb.create_output_stream();
        // CDR for one Node: a = 1 and kids of length 1, then the child Node with a = 2 and an
        // empty kids sequence.
        out.write_long(1);
        out.write_ulong(1);
        out.write_long(2);
        out.write_ulong(0);
        Any tree = orb.create_any();
        tree.read_value(out.create_input_stream(), node);
        Any other = orb.create_any();
        // other has the Node type but no value read into it, so it does not equal tree.
        other.type(node);
        assertFalse(tree.equal(other));

        // A union with no default branch whose discriminator matches no label holds no member.
        Any label = orb.create_any();
        label.insert_long(1);
        TypeCode v = orb.create_union_tc("IDL:V:1.0", "V", tc(TCKind.tk_long), new UnionMember[] {
            new UnionMember("x", label, tc(TCKind.tk_long), null) });
        out = orb.create_output_stream();
        // Only the discriminator 5 is written; no member follows it.
        out.write_long(5);
        Any none = orb.create_any();
        none.read_value(out.create_input_stream(), v);

        ORB server = Loopback.orb();
        try {
            DsiTest.Servant s = new DsiTest.Servant();
            server.BOA_init().obj_is_ready(s);
            org.omg.CORBA.Object echo = orb.string_to_object(server.object_to_string(s));
            // a is switched to a char outside ASCII before sending, so the echo also carries such
            // a char.
            a.insert_char('\u00e9');
            Any[] sent = { tree, a, none };
            for (int i = 0; i < sent.length; i++) {
                // Each Any is the single in argument of echo, called through the DII, and must
                // return as an equal any result.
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
