// Stand-in for NeoForge 21.1: model baking events (the baked model map may be changed; then baking completes).
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
	public static class ModifyBakingResult extends ModelEvent {
		private final Map<ModelResourceLocation, BakedModel> models;

		public ModifyBakingResult(Map<ModelResourceLocation, BakedModel> models) { this.models = models; }

		public Map<ModelResourceLocation, BakedModel> getModels() { return models; }
	}

	public static class BakingCompleted extends ModelEvent {
	}
}
