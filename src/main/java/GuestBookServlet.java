/*
 * Serves a guest book web page backed by one GuestBook kept for the life of the servlet. Init
 * reads the "dir" parameter and opens a GuestBookImpl on its database subfolder. A GET request
 * either streams the stored form page or lists every entry as escaped HTML. A POST request builds
 * an entry from the form fields, saves it, and closes the book so the new count is written to
 * disk.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GuestBookServlet extends HttpServlet
{
    private GuestBook gb;
    private String dir ;
    private String entryFile;
    private String userName;
    private String email;
    private String hp;
    private String mesg;
    private static final boolean debug = false;

    public void init (ServletConfig config)throws ServletException
    {
        try
	{
        super.init(config);
        // The "dir" folder holds both gb.html and the database subfolder. If it is missing, the
        // thrown exception is caught below and only its message is printed, leaving gb unset.
        dir = getInitParameter("dir");
        if (dir == null)
        {
            // Error handling.
            Enumeration params = getInitParameterNames();
            System.err.println("The init parameters were: ");
            while (params.hasMoreElements())
            {
                System.err.println(params.nextElement());
            }
            System.err.println("Should have seen one parameter name");
            throw new UnavailableException(this, "Not given a directory to write survey results!");
        }
        loadGuestBook();
	}
	catch(Exception e){System.out.println(e.getMessage ());}
    }

    public void doGet(HttpServletRequest req,HttpServletResponse resp)throws ServletException, IOException
    {
      // The query string must match exactly, so "getgb&x=1" matches neither branch and the
      // response has no body.
      if("getgbform".equals(req.getQueryString()))
      {
        PrintWriter writer = resp.getWriter();
        // Opened before the content type is set. copy later closes both this reader and the
        // response writer.
        BufferedReader in = new BufferedReader(new FileReader(dir+"/gb.html"));
        resp.setContentType("text/html");
        resp.setStatus(HttpServletResponse.SC_OK);//important by default it is SC_OK
				//it means Success, it is used as Default by server
	copy(in,writer);
      }
      if ("getgb".equals(req.getQueryString()))
      {
	resp.setContentType("text/html");
	resp.setStatus(HttpServletResponse.SC_OK);
        PrintWriter writer = resp.getWriter();
        writer.println("<html>");
        writer.println("<head><title> Jordan Vales GuestBook</title></head>");
        writer.println("<body>");
	// Ids run from 1 to the total because saveEntry raises the count before naming the file: a
	// total of 3 reads entry1.prop to entry3.prop.
	int no = gb.getTotalEntries();
        writer.println ("<h6> Total Number of guests"+no +"<h6><br>");
	for(int i =1; i<=no;i++)
	{
          writer.println("<hr><table><tr><td>");
	  writer.println ("<font size=-3><b>Record</b>"+i+"</font><br>");
	  // getEntry returns null when a file can't be read or parsed, so that record prints only its
	  // number.
	  writeEntry (gb.getEntry(i),writer);
	  writer.println("</td></tr></table></hr>");
	}
        writer.println("</body>");
        writer.println("</head>");
        writer.println("</html>");
	writer.flush();
      }
    }
    private void writeEntry(Entry entry,PrintWriter writer)throws RemoteException
    {
        // An entry whose file can't be read shows only its record number.
        if (entry == null)
          return;
        writer.println ("<b>Name</b>:"+escape(entry.getName ())+"<br>");
        writer.println ("<b>Email</b>:"+escape(entry.getEmail ())+"<br>");
        writer.println ("<b>HomePage</b>:"+escape(entry.getHp ())+"<br>");
        writer.println ("<b>Message</b>:"+escape(entry.getMesg ())+"<br>");
    }
    // HTML-escapes user supplied text before it is written to the page
    private String escape(String s)
    {
      // A missing field appears on the page as the literal text "null".
      if (s == null)
        return "null";
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        // For example, "a<b & c" becomes "a&lt;b &amp; c". Text that already holds "&amp;" is
        // escaped again.
        switch (c)
        {
          case '<': buf.append("&lt;"); break;
          case '>': buf.append("&gt;"); break;
          case '&': buf.append("&amp;"); break;
          case '"': buf.append("&quot;"); break;
          case '\'': buf.append("&#39;"); break;
          default: buf.append(c);
        }
      }
      return buf.toString();
    }
    private void copy(BufferedReader in,PrintWriter out)throws IOException
    {
      String line;
      // readLine drops the line endings, and println adds the writer's own separator back.
      while((line =in.readLine())!=null)
      {
      out.println(line);
      }
      out.flush();
      out.close();
      in.close();

    }
    public void doPost(HttpServletRequest req,HttpServletResponse resp)throws ServletException,IOException
    {
	try
	{
	// Any failure only prints its message to standard output. The response body stays empty either
	// way.
	storeEntry(req);
	}
	catch (Exception e){System.out.println(e.getMessage ());}
    }
      public void loadGuestBook()throws Exception
      {
        gb =new GuestBookImpl(dir+"/database");
        // Loads the saved entry count from gb.inst, or starts at 0 if that file is absent or
        // unreadable.
        gb.open();
      }
      public void storeEntry(HttpServletRequest req)throws Exception
      {
      	Entry entry = gb.new_Entry();
	// A missing name parameter throws here and nothing is saved. A missing email, home page or
	// message reaches saveEntry, which rolls its count back.
	entry.setName(req.getParameter ("name").toString());
	entry.setEmail(req.getParameter ("email"));
	entry.setHp(req.getParameter ("hp"));
	entry.setMesg(req.getParameter ("mesg"));
	gb.saveEntry(entry);
	// Runs after every save, even a failed one, so gb.inst always holds the current count for the
	// next open.
	gb.close ();
      }
}
