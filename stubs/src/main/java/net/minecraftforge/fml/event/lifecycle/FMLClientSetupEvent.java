// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what ordu calls, written from its calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends net.minecraftforge.eventbus.api.Event {
    /** The host has one thread: the work runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
