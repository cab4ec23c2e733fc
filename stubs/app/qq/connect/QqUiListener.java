// Stand-in for the QQ Connect SDK: the listener of a QQ/QZone share.
package app.qq.connect;

public interface QqUiListener {
    void onComplete(Object response);

    void onCancel();

    void onError(QqError error);
}
