// Stand-in for com.tencent.tauth.UiError of the QQ open SDK (not served by Maven Central): the error
// handed to IUiListener.onError. The app reads none of its members.
package com.tencent.tauth;

/**
 * Empty here, unlike the SDK's UiError, which carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
