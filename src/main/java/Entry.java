/**
 * Holds one guest's name, email, home page and message as strings with getters and setters.
 */
public interface Entry
{
    public String getName();
    public String getEmail();
    public String getHp();
    public String getMesg();
    public void setName(String name);
    public void setEmail(String email);
    public void setHp(String hp);
    public void setMesg(String mesg);
}
