/*
 * Result codes checked against the code key of callback data: 1 is success, 0 is failure, and the
 * negative values mark login, pay, HTTP and order-id JSON errors.
 */
package cn.symeto.xsdk.framework;

public class ErrorCode {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int LOGIN_FAILED = -1001;
    public static final int PAY_FAILED = -1002;
    public static final int ERROR_HTTP = -2001;
    public static final int ERROR_HTTP_JSON = -2002;
    public static final int ERROR_NOT_INIT_HTTP = -2003;
    public static final int GET_ORDER_ID_JSON_ERROR = -2004;
}
