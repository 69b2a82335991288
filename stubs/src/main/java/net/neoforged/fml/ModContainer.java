// Stand-in for NeoForge 21.1: one loaded mod: its id, registered configs and extension points.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final String modId;
	private final List<ModConfig> configs = new ArrayList<>();
	private final Map<Class<?>, Object> extensions = new HashMap<>();

	/** Creates the container and adds it to ModList. */
	public ModContainer(String modId) {
		this.modId = modId;
		ModList.get().containers.put(modId, this);
	}

	public String getModId() { return modId; }

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
		configs.add(new ModConfig(type, spec, fileName));
	}

	/** Stand-in: the configs registered so far, in order (the host loads them; the config screen lists them). */
	public List<ModConfig> getConfigs() { return List.copyOf(configs); }

	public <T> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }

	public <T> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensions.get(point))); }
}
