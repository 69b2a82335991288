// Stand-in for Minecraft 1.21.1: a named render layer (one instance per name and texture).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and is interned by it; the game's render types also carry vertex format and
 * draw state.
 */
public class RenderType {
	private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
	private final String name;

	private RenderType(String name) { this.name = name; }

	private static RenderType of(String name) { return TYPES.computeIfAbsent(name, RenderType::new); }

	public static RenderType cutoutMipped() { return of("cutout_mipped"); }

	public static RenderType entityCutoutNoCull(ResourceLocation texture) { return of("entity_cutout_no_cull[" + texture + "]"); }

	public static RenderType text(ResourceLocation texture) { return of("text[" + texture + "]"); }

	@Override
	public String toString() { return name; }
}
