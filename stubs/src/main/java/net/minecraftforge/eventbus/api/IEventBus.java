// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: only what ordu calls, plus the host's
// registration hook (implemented by net.minecraftforge.eventbus.EventBus).
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Returns true when the event ended cancelled. */
    boolean post(Event event);

    /** Host: work run by the loader right after the mod's constructor (DeferredRegister.register). */
    void addRegistration(Runnable registration);
}
