// Stand-in for Minecraft 1.21.1: base of entities that can place blocks (the player here).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }
}
