// Stand-in for Minecraft 1.21.1: who asks for a shape (only the empty context here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return EmptyContext.INSTANCE; }
}

final class EmptyContext implements CollisionContext {
    static final EmptyContext INSTANCE = new EmptyContext();
}
