/*
 * Checks that CompletionStatus.from_int rejects 3, one past the highest code 2, with a BAD_PARAM
 * whose message names the range [0..2] and the bad value.
 */
package org.omg.CORBA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CompletionStatusTest
{
    @Test
    public void fromIntRejectsOutOfRangeCode()
    {
        try {
            CompletionStatus.from_int(3);
            fail("BAD_PARAM expected");
        } catch (BAD_PARAM ex) {
            assertEquals("Enum out of range: [0..2]: 3", ex.getMessage());
        }
    }
}
