package cn.symeto.xsdk.demo.platform;

/**
 * The pay view's answer: code 1 is success.
 */
public interface IPlugPayCallBack {
    void onFinish(int code, String msg);
}
