// Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK (not served by Maven Central): the
// callback of a QQ share, as the app implements it.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
