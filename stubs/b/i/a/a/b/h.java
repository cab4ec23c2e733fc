// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.h): an auth error.
package b.i.a.a.b;

public class h extends Exception {
    public h(String message) {
        super(message);
    }

    public String a() {
        return getMessage();
    }
}
