// Stand-in for an outside library that DownloadManager.init calls under an obfuscated name
// (b.c.a.b_2.a().b("book")). No served library could be matched to it, so this only lets the call
// run: a() hands back the one instance and b(tag) keeps the tag.
package b.c.a;

public class b_2 {
    private static final b_2 instance = new b_2();
    public String tag;

    public static b_2 a() {
        return instance;
    }

    public void b(String tag) {
        this.tag = tag;
    }
}
