// Stand-in for NeoForge 21.1: a config registered by a mod: its type, spec and file name.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
	public enum Type { COMMON, CLIENT, SERVER }

	private final Type type;
	private final ModConfigSpec spec;
	private final String fileName;

	public ModConfig(Type type, ModConfigSpec spec, String fileName) {
		this.type = type;
		this.spec = spec;
		this.fileName = fileName;
	}

	public Type getType() { return type; }

	public ModConfigSpec getSpec() { return spec; }

	public String getFileName() { return fileName; }
}
