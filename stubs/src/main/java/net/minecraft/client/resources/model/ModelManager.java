// Stand-in for Minecraft 1.21.1: holds the baked models (filled by the host's bake step) and the block atlas.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
	private Map<ModelResourceLocation, BakedModel> models = Map.of();
	private BakedModel missing;

	/**
	 * Any location gets a new empty atlas; the game's manager only knows the atlases it loaded.
	 */
	public TextureAtlas getAtlas(ResourceLocation location) { return atlases.computeIfAbsent(location, l -> new TextureAtlas()); }

	public BakedModel getMissingModel() {
		if (missing == null) missing = SimpleBakedModel.cube(getAtlas(TextureAtlas.LOCATION_BLOCKS).getSprite(ResourceLocation.withDefaultNamespace("missingno")));
		return missing;
	}

	public BakedModel getModel(ModelResourceLocation id) {
		BakedModel model = models.get(id);
		return model != null ? model : getMissingModel();
	}

	public void setModels(Map<ModelResourceLocation, BakedModel> models) { this.models = models; }
}
