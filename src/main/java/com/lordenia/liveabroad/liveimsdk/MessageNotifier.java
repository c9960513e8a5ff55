/*
 * Relays incoming IM messages to java.util.Observable observers, one notification per message. The
 * lazily created singleton registers itself as a TIMManager message listener when built. release
 * unregisters it and clears the instance, so a later getInstance builds and registers a fresh one.
 * notifyMessage lets local code push a message through the same path.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

// 监听新消息并通知观察者的单例
public class MessageNotifier extends Observable implements TIMMessageListener {

    private static volatile MessageNotifier instance;

    // SingleTon单例模式
    public static MessageNotifier getInstance() {
        if (instance == null)
            synchronized (MessageNotifier.class) {  // instance为空时，synchronized会锁curr MessageNotifier class
                if (instance == null) {
                    instance = new MessageNotifier();
                }
            }
        return instance;
    }

    private MessageNotifier() {
        TIMManager.getInstance().addMessageListener(this);  // 此处this将TIMMessageListener列表增加本实例
    }

    public final void release() {
        instance = null;
        TIMManager.getInstance().removeMessageListener(this);    // 移除本实例的消息监听
    }

    public boolean onNewMessages(List<TIMMessage> msgs) {    // 定义在TIMMessageListener接口中，本类需要重写此方法
        for (TIMMessage msg : msgs) {
            // notifyObservers does nothing unless the changed flag is set, and it clears the flag
            // on every call, so it is set again for each message.
            this.setChanged();
            this.notifyObservers(msg);  // 将msg通知给观察者
        }
        return false;
    }

    public final void notifyMessage(TIMMessage msg) {
        this.setChanged();
        this.notifyObservers(msg);
    }
}
