package com.lordenia.liveabroad.entityBus;

/**
 * Posted when a WeChat payment comes back as paid; the buying screens then refresh the balance
 * of whatever they were buying.
 */
public class WxPayEvent {
}
