// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk.friendship;

/** The result of a friendship operation for one user: code 0 is success. */
public class TIMFriendResult {
    private String identifier = "";
    private int resultCode;

    public TIMFriendResult() {
    }

    /** Stand-in only: made by TIMFriendshipManager. */
    public TIMFriendResult(String identifier, int resultCode) {
        this.identifier = identifier == null ? "" : identifier;
        this.resultCode = resultCode;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "TIMFriendResult{identifier=" + identifier + ", code=" + resultCode + "}";
    }
}
