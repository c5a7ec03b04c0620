/*
 * Process-wide holder, created on the first getInstance call, for a single account id that stays
 * null until setAccountId stores one.
 */
package cn.symeto.xsdk.framework.data;

/**
 * The signed-in user's id on the SDK server.
 */
public class AccountData {
    private static AccountData sInstance = null;
    private String mAccountId = null;

    public static AccountData getInstance() {
        if (sInstance == null) {
            sInstance = new AccountData();
        }
        return sInstance;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }
}
