// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.g_2): the auth listener.
package b.i.a.a.b;

public interface g_2 {
    void a(e_2 token);

    void a(h error);

    void cancel();
}
