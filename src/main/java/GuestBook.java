/*
 * Lets callers open a guest book, create, save and fetch entries by id, count them, and close it.
 */
import java.io.IOException;

public interface GuestBook
{
    public void open();
    public void close();
    public Entry getEntry(int id) throws IOException;
    public Entry new_Entry() throws IOException;
    public void saveEntry(Entry entry) throws IOException;
    public int getTotalEntries();
}
