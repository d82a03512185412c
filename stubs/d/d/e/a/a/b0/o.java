// Stand-in for Twitter Kit's User model, which can't be had here, with its fields under the names
// the code reads.
package d.d.e.a.a.b0;

public class o {

    /** id, idStr, name, screenName, profileImageUrl, createdAt, description, email, friendsCount */
    public long p;
    public String q;
    public String r;
    public String u;
    public String s;
    public String l;
    public String m;
    public String n;
    public int o;
}
