// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

/** Application-defined bytes carried in a message. */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /**
     * Always empty in this stub, which has no setDesc, unlike the SDK class.
     */
    public String getDesc() {
        return desc;
    }
}
