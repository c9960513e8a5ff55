// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import java.util.List;

/** Receives new messages; returning true stops the messages reaching listeners added later. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
