// Stand-in for JPush's JPushMessage (cn.jpush.android.api): the result of a tag, alias or
// mobile-number operation, handed to JPushMessageReceiver's on*OperatorResult callbacks.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final Set<String> tags;
    private final String alias;
    private final String mobileNumber;

    public JPushMessage(int sequence, int errorCode, Set<String> tags, String alias, String mobileNumber) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.tags = tags;
        this.alias = alias;
        this.mobileNumber = mobileNumber;
    }

    /** the sequence the app passed with the operation */
    public int getSequence() { return sequence; }

    /** 0 means success */
    public int getErrorCode() { return errorCode; }

    public Set<String> getTags() { return tags; }

    public String getAlias() { return alias; }

    public String getMobileNumber() { return mobileNumber; }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", tags=" + tags
                + ", alias=" + alias + ", mobileNumber=" + mobileNumber + "}";
    }
}
