// Stand-in for Minecraft 1.21.1: a readable level with its registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public interface LevelReader extends BlockAndTintGetter {
    RegistryAccess registryAccess();
}
