// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: only what ordu calls, written from its calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** True when this class or a superclass carries @Cancelable. */
    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass().getName() + " is not cancelable");
        canceled = cancel;
    }

    public enum Result { DENY, DEFAULT, ALLOW }
}
