// Stand-in for DataEye analytics (obfuscated b.c.a.c.b.c_2): account and payment records, kept in a_2.events.
package b.c.a.c.b;

public class c_2 {
    public static void a(String userId) {
        a_2.events.add("login " + userId);
    }

    public static void b(String userId) {
        a_2.events.add("user " + userId);
    }

    public static void a(String userId, String orderId, double amount, String currency, String payType) {
        a_2.events.add("pay " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }
}
