/*
 * Shows an order in an alert dialog and reports the player's choice through IPlugPayCallBack: the
 * pay button answers code 1 and the cancel button answers code 0. One instance is created on first
 * use and shared after that.
 */
package cn.symeto.xsdk.demo.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The demo platform's pay view: the order with a pay and a cancel button.
 */
public class PlugPay {
    private static PlugPay sInstance = null;

    public static PlugPay getInstance() {
        if (sInstance == null) {
            sInstance = new PlugPay();
        }
        return sInstance;
    }

    /**
     * The message holds the product name and id, the description, the amount and the order id;
     * debug changes only the title.
     */
    public void showPayView(Activity activity, boolean debug, int amount, String orderId, String productId,
                            String productName, String productDesc, String pointRate, String pointName,
                            String customData, final IPlugPayCallBack callBack) {
        String message = "商品: " + productName + " (" + productId + ")\n" + productDesc
                + "\n金额: " + amount + "\n订单号: " + orderId;
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // it ends only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(debug ? "支付 (debug)" : "支付")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button reports success, with code 1, which matches
                        // ErrorCode.SUCCESS.
                        callBack.onFinish(1, "支付成功");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFinish(0, "支付取消");
                    }
                })
                .create().show();
    }
}
