import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GuestBookImpl implements GuestBook
{
    private int noOfEntry;
    private static final String myInstanceFile ="gb.inst";
    private String pwd;
    private static final boolean debug = false;

    /**
     * dir is the folder holding gb.inst and the entryN.prop files; a slash is appended to it.
     */
    public GuestBookImpl(String dir)
    {
        this.pwd = dir +"/";
    }

    public void open()
    {
        try
        {
            FileInputStream fin = new FileInputStream(pwd+myInstanceFile);
            Properties myInstance = new Properties();//2. create properties list
            myInstance.load(fin);//3. read properties list from input stream
            fin.close();
            noOfEntry = Integer.parseInt(myInstance.getProperty("entries"));
        }
        catch(Exception e)
        {
            // A missing gb.inst, or a missing or non-numeric "entries" value, starts the book
            // empty.
            noOfEntry = 0;
        }
    }
    public int getTotalEntries()
    {
        return noOfEntry;
    }
    public Entry new_Entry()
    {
        return new EntryImpl();
    }
    public Entry getEntry(int id)throws IOException
    {
        Entry entry =null;
        try
        {
	    String entrydb = "entry"+id ;
            // Entry n is read from entry<n>.prop, so id 3 reads entry3.prop.
            FileInputStream fin = new FileInputStream(pwd+entrydb+".prop");
            Properties EP = new Properties();//2. create properties list
            EP.load(fin);//3. read properties list from input stream
            entry=new_Entry();
            entry.setName (EP.getProperty("name"));
            entry.setEmail (EP.getProperty("email"));
            entry.setHp (EP.getProperty("hp"));
            entry.setMesg (EP.getProperty("mesg"));
            fin.close();
            return entry;
        }
        catch(Exception e)
        {
        }
        // Still null when the file could not be read, because read errors are swallowed.
        return entry;
    }
    public synchronized void saveEntry(Entry entry)throws IOException
    {
        try
        {
            // The count is raised before writing, so ids start at 1, and the catch below lowers it
            // again if the write fails.
            noOfEntry++;
	    String entrydb = "entry"+noOfEntry;
            Properties EP = new Properties();//2. create properties list
            // Properties rejects null values, so an entry with a null field ends in the catch
            // below before its file is made.
            EP.put("name",entry.getName ());
            EP.put("email",entry.getEmail ());
            EP.put("hp",entry.getHp ());
            EP.put("mesg",entry.getMesg ());
            FileOutputStream fop = new FileOutputStream(pwd+entrydb+".prop");
            EP.save(fop,"I am Entry Object no.:"+noOfEntry);
            fop.flush();
            fop.close();
        }
        catch(Exception e)
        {
            System.out.println("Unable to save the Entry"+noOfEntry+e);
            noOfEntry--;
        }
    }
    public synchronized void close()
    {
        try
        {
            // Without this, a restart reads the older count from gb.inst and later saves reuse
            // ids.
            FileOutputStream discFop = new FileOutputStream(pwd+myInstanceFile);//1. create a output stream
	    Properties myInstance = new Properties();//2. create properties list
	    myInstance.put("entries",Integer.toString(this.noOfEntry));//3. add entry count to properties list
	    myInstance.save(discFop,"I am GuestBook Object");//important to notice keys can't be int,
				    //they should be String so no Integers
	    discFop.flush();//no more performing writes
	    discFop.close();
        }
	catch(Exception e)
	{
		System.out.println("Unable to save"+e);
	}
    }
}
