/*
 * Callback for a result code and the server's reply text.
 */
package cn.symeto.xsdk.framework.platfrom;

public interface IVerifyCallBack {
    void callBack(int code, String result);
}
