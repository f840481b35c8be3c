package ads.core;

import java.util.HashSet;
import java.util.Set;

/** The ad slots that are bound to a request; a slot leaves it when unbound. */
public class AdRegistry {
    private static final AdRegistry instance = new AdRegistry();
    private final Set<AdSlot> slots = new HashSet<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public void register(AdSlot slot) {
        slots.add(slot);
    }

    public void unregister(AdSlot slot) {
        slots.remove(slot);
    }
}
