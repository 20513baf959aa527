/*
 * Checks how each kind of Parameter turns the text a value editor hands it into a value, and what
 * it does with text it cannot take: some kinds keep the old value, others throw.
 */
package veltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParameterValueTest
{
    /** Values set from text, as the value editors hand them on; bad text keeps or throws. */
    @Test
    public void setsValuesFromText()
    {
        Parameter p = Parameter.createLong("l", new Integer(1));
        // Hexadecimal "0x1F" is 1*16 + 15 = 31, so long text may carry a radix prefix.
        p.setValue("0x1F");
        assertEquals(new Integer(31), p.getValue());
        // Unparsable text throws nothing here and leaves the previous value, 31.
        p.setValue("eleven");
        assertEquals(new Integer(31), p.getValue());

        p = Parameter.createShort("s", new Short((short) 0));
        p.setValue("-7");
        assertEquals(new Short((short) -7), p.getValue());
        // 40000 is above the short maximum of 32767, so the value stays -7 and does not wrap.
        p.setValue("40000");
        assertEquals(new Short((short) -7), p.getValue());

        p = Parameter.createUnsignedLongLong("u", new Long(0));
        p.setValue("123456789012");
        assertEquals(new Long(123456789012L), p.getValue());

        p = Parameter.createFloat("f", new Float(0));
        p.setValue("2.5");
        assertEquals(new Float(2.5f), p.getValue());

        p = Parameter.createChar("c", new Character(' '));
        // Only the first character of longer text is kept.
        p.setValue("xyz");
        assertEquals(new Character('x'), p.getValue());

        p = Parameter.createBoolean("b", Boolean.FALSE);
        p.setValue("TRUE");
        assertEquals(Boolean.TRUE, p.getValue());

        p = Parameter.createEnum("e", new Integer(0), "IDL:Color:1.0", "Color", new String[] {"red", "green"});
        // An enum holds the member's index: "green" is index 1 of {"red", "green"}.
        p.setValue("green");
        assertEquals(new Integer(1), p.getValue());
        try {
            p.setValue("blue");
            fail("an unknown member was taken");
        } catch (IllegalArgumentException expected) {
        }

        p = Parameter.createOctet("o", new Byte((byte) 0));
        try {
            // Unlike long and short, an octet out of range throws instead of keeping its value.
            p.setValue("300");
            fail("an octet out of range was taken");
        } catch (NumberFormatException expected) {
        }
    }
}
