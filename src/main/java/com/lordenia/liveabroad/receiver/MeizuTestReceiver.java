/*
 * Subclasses the push library's vendor receiver with no changes, so all handling comes from the
 * parent class.
 */
package com.lordenia.liveabroad.receiver;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
