package payment.core;

/**
 * Which environment the SDK targets; the builder defaults to LIVE.
 */
public enum Environment2 {
    LIVE,
    SANDBOX
}
