// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

/** Which teleport components are relative to the current ones. */
public enum Relative {
    X, Y, Z, Y_ROT, X_ROT, DELTA_X, DELTA_Y, DELTA_Z, ROTATE_DELTA;

    public static final Set<Relative> ROTATION = EnumSet.of(Y_ROT, X_ROT);

    public static Set<Relative> union(Set<Relative> a, Set<Relative> b) {
        EnumSet<Relative> s = EnumSet.noneOf(Relative.class);
        s.addAll(a);
        s.addAll(b);
        return s;
    }
}
