// Stand-in for NeoForge 21.1: marks the mod's main class; the host constructs it with (IEventBus, ModContainer).
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Mod {
	String value();
}
