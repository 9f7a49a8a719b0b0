/**
 * The Entry that GuestBookImpl.new_Entry() creates: four text fields, any of them may be null.
 */
public class EntryImpl implements Entry
{
    private String name;
    private String email;
    private String hp;
    private String mesg;

    public String getName()
    {
        return name;
    }
    public String getEmail()
    {
        return email;
    }
    public String getHp()
    {
        return hp;
    }
    public String getMesg()
    {
        return mesg;
    }
    /**
     * Setters store the value exactly as given, with no trimming or check, so a getter later
     * returns the same string, or null.
     */
    public void setName(String name)
    {
        this.name = name;
    }
    public void setEmail(String email)
    {
        this.email = email;
    }
    public void setHp(String hp)
    {
        this.hp = hp;
    }
    public void setMesg(String mesg)
    {
        this.mesg = mesg;
    }
}
