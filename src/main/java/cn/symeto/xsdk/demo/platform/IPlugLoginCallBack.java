package cn.symeto.xsdk.demo.platform;

/**
 * The login screen's answer: code 1 is success.
 */
public interface IPlugLoginCallBack {
    void onFinish(int code, String msg);
}
