// Stand-in for NeoForge 21.1: the loaded mods' containers, by mod id.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	final Map<String, ModContainer> containers = new LinkedHashMap<>();

	public static ModList get() { return INSTANCE; }

	public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }
}
