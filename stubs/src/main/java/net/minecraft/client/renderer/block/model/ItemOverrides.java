// Stand-in for Minecraft 1.21.1: picks the model an item stack actually shows (none by default).
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemOverrides {
	public static final ItemOverrides EMPTY = new ItemOverrides();

	public ItemOverrides() {}

	@Nullable
	public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
		return model;
	}
}
