/*
 * Callback for a result code, a message and an order id.
 */
package cn.symeto.xsdk.framework.platfrom;

public interface IGetOrderIdCallBack {
    void callBack(int code, String msg, String orderId);
}
