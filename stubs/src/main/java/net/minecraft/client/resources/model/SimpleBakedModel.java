// Stand-in for Minecraft 1.21.1: a unit cube of 6 quads with one sprite; grass_block's top and leaves carry tint 0.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class SimpleBakedModel implements BakedModel {
	private final Map<Direction, List<BakedQuad>> culled;
	private final List<BakedQuad> unculled;
	private final TextureAtlasSprite particle;

	public SimpleBakedModel(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, TextureAtlasSprite particle) {
		this.unculled = unculled;
		this.culled = culled;
		this.particle = particle;
	}

	/**
	 * The game's SimpleBakedModel has no cube or of; it is built from model JSON. Every face here
	 * is culled, so getQuads with a null side is empty.
	 */
	public static SimpleBakedModel cube(TextureAtlasSprite sprite, Direction... tinted) {
		Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
		FaceBakery bakery = new FaceBakery();
		List<Direction> tint = List.of(tinted);
		for (Direction d : Direction.values()) {
			var face = new BlockElementFace(d, tint.contains(d) ? 0 : -1, "#all", new BlockFaceUV(new float[] {0, 0, 16, 16}, 0));
			faces.put(d, List.of(bakery.bakeQuad(new Vector3f(0, 0, 0), new Vector3f(16, 16, 16), face, sprite, d, BlockModelRotation.X0_Y0, null, true)));
		}
		return new SimpleBakedModel(List.of(), faces, sprite);
	}

	/** The stand-in model of a block (sprite "ns:block/path") or, with block false, of a plain item ("ns:item/path"). */
	public static SimpleBakedModel of(ResourceLocation id, boolean block) {
		var sprite = Minecraft.getInstance().getModelManager().getAtlas(TextureAtlas.LOCATION_BLOCKS)
				.getSprite(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), (block ? "block/" : "item/") + id.getPath()));
		String p = id.getPath();
		return p.endsWith("leaves") ? cube(sprite, Direction.values()) : p.equals("grass_block") ? cube(sprite, Direction.UP) : cube(sprite);
	}

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
		return side == null ? unculled : culled.getOrDefault(side, List.of());
	}

	@Override
	public TextureAtlasSprite getParticleIcon() { return particle; }

	/**
	 * Always EMPTY; the game's SimpleBakedModel returns the overrides it was built with.
	 */
	@Override
	public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
}
