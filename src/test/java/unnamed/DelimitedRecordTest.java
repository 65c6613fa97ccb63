/*
 * Round-trips two groups of three fields through DelimitedRecord: the writer makes the groups,
 * adds three marks to each and fills fields by 1-based group and position, and a reader built from
 * toString must give back every value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DelimitedRecordTest
{
    @Test
    public void groupsOfFieldsReadBackAsWritten()
    {
        String[][] fields = { { "aaaaa", "Mei", "Robin Hood" }, { "0", "13", "2" } };
        DelimitedRecord out = new DelimitedRecord();
        out.writeGroup(2);
        out.insertMarks(1, 3);
        out.insertMarks(2, 3);
        for (int i = 0; i < 3; i++)
        {
            out.insertAt(1, i + 1, fields[0][i]);
            out.insertAt(2, i + 1, fields[1][i]);
        }

        DelimitedRecord in = new DelimitedRecord(out.toString());
        assertEquals(3, in.countMarks(1));
        for (int g = 0; g < 2; g++)
            for (int i = 0; i < 3; i++)
                assertEquals(fields[g][i], in.readField(g + 1, i + 1));
    }
}
