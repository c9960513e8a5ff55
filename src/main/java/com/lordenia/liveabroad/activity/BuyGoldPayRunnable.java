/*
 * Runs an Alipay payment for an order string and posts the result map, wrapped in AliPayResult, to
 * the default EventBus.
 */
package com.lordenia.liveabroad.activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import org.greenrobot.eventbus.EventBus;

final class BuyGoldPayRunnable implements Runnable {
  private BuyGoldActivity activity;
  private String orderInfo;

  BuyGoldPayRunnable(BuyGoldActivity activity, String info) {
    this.activity = activity;
    this.orderInfo = info;
  }

  @Override
  public final void run() {
    // 构造PayTask 对象
    PayTask alipay = new PayTask(activity);
    // 调用支付接口，获取支付结果
    Map<String, String> result = alipay.payV2(orderInfo, true);
    // Posted as the AliPayResult the screen subscribes to.
    EventBus.getDefault().post(new com.lordenia.liveabroad.entity.AliPayResult(result));
  }
}
