package com.pelvinex.checkout;

/**
 * Reloads the active checkout view and, while the session is active, finishes its activity
 * and clears the session state.
 * */
final class SessionCloser implements Runnable {
    private CheckoutWebBase host;
    private Callback callback;

    SessionCloser(CheckoutWebBase host, Callback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (host.getActiveView() != null) {
            host.getActiveView().reload();
        }
        if (host.isActive() && host.getActiveView() != null) {
            try {
                host.getActiveView().getActivity().finish();
            } catch (Exception e) {
                // ignored
            }
            host.setActive(false);
            host.setActiveView(null);
        }
    }
}
