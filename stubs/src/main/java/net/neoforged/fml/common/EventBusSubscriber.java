// Stand-in for NeoForge 21.1: a class whose static @SubscribeEvent methods the loader registers on the mod or game bus.
package net.neoforged.fml.common;

import java.lang.annotation.*;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface EventBusSubscriber {
	String modid() default "";
	Bus bus() default Bus.GAME;
	Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

	enum Bus { GAME, MOD }
}
