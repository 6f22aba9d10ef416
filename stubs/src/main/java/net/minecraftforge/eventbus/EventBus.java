// Stand-in for Forge's event bus implementation (net.minecraftforge.eventbus.EventBus), used for the game
// bus and for each mod bus: @SubscribeEvent handlers by priority, cancelling, receiveCanceled.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Handler(Object owner, Method method, SubscribeEvent info) { }

    /** Replaced (never changed) on register, so handlers may register while an event is posted. */
    private List<Handler> handlers = List.of();
    private final List<Runnable> registrations = new ArrayList<>();
    private final Set<Object> registered = new HashSet<>();

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return;
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        List<Handler> all = new ArrayList<>(handlers);
        for (Method m : type.getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
            m.setAccessible(true);
            all.add(new Handler(statics ? null : target, m, info));
        }
        all.sort(Comparator.comparing(h -> h.info.priority()));
        handlers = all;
    }

    @Override
    public boolean post(Event event) {
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)
                    || event.isCanceled() && !h.info.receiveCanceled()) continue;
            try {
                h.method.invoke(h.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }

    /**
     * Forge's event bus has no addRegistration or runRegistrations; here DeferredRegister queues
     * its work on the bus and the host runs it once, instead of Forge posting RegisterEvent.
     */
    @Override
    public void addRegistration(Runnable registration) {
        registrations.add(registration);
    }

    /** Host: runs and forgets what DeferredRegisters recorded on this bus. */
    public void runRegistrations() {
        registrations.forEach(Runnable::run);
        registrations.clear();
    }
}
