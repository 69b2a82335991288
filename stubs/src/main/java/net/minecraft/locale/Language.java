// Stand-in for Minecraft 1.21.1: the loaded translations (en_us), filled by the host's data loader.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, String> entries = new HashMap<>();

	public static Language getInstance() { return INSTANCE; }

	public static void load(Map<String, String> translations) { INSTANCE.entries.putAll(translations); }

	public String getOrDefault(String key) { return getOrDefault(key, key); }

	public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }
}
