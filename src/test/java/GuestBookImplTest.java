/*
 * Tests GuestBookImpl against a temporary directory. Entries saved through one instance are read
 * back by id from a fresh instance opened over the same directory. The second test checks that
 * open() yields zero entries when the count file is missing or holds a non-numeric count.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GuestBookImplTest
{
    @TempDir
    File dir;

    @Test
    public void savedEntriesAreReadBackByIdAfterReopen() throws Exception
    {
        GuestBook gb = new GuestBookImpl(dir.getPath());
        gb.open();
        for (String name : new String[] {"ann", "bob"})
        {
            Entry entry = gb.new_Entry();
            entry.setName(name);
            entry.setEmail(name + "@example.org");
            entry.setHp("http://" + name);
            entry.setMesg("hi " + name);
            gb.saveEntry(entry);
        }
        gb.close();

        gb = new GuestBookImpl(dir.getPath());
        gb.open();
        // Ids start at 1 in save order, so ann is 1 and bob is 2, and an id past the stored count
        // gives null rather than an exception.
        assertEquals(2, gb.getTotalEntries());
        assertEquals("ann", gb.getEntry(1).getName());
        Entry bob = gb.getEntry(2);
        assertEquals("bob@example.org", bob.getEmail());
        assertEquals("http://bob", bob.getHp());
        assertEquals("hi bob", bob.getMesg());
        assertNull(gb.getEntry(3));
    }

    @Test
    public void openOverMissingOrBadCountStartsEmpty() throws Exception
    {
        GuestBook gb = new GuestBookImpl(dir.getPath());
        gb.open();
        assertEquals(0, gb.getTotalEntries());

        // The count file sits directly in the directory the instance was built with, and its
        // entries value here is not a number.
        try (FileWriter out = new FileWriter(new File(dir, "gb.inst")))
        {
            out.write("entries=many\n");
        }
        // Reopening the same instance re-reads the count file, and the unparsable value leaves the
        // total at 0 instead of failing.
        gb.open();
        assertEquals(0, gb.getTotalEntries());
    }
}
