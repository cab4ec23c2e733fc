// Stand-in for the QQ Connect SDK: a share error.
package app.qq.connect;

public class QqError {
    public final String message;

    public QqError(String message) {
        this.message = message;
    }
}
