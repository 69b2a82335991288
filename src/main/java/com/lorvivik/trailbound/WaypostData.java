/*
 * Holds a waypost's wood block state, exactly four boards and a glow flag as an immutable record
 * that can be saved to and loaded from an NBT compound. load accepts partial or bad data by
 * filling in defaults, cleaning each board and rejecting wood that WaypostMaterials refuses.
 * Static helpers turn yaw into one of eight headings and map board directions between stored and
 * world terms under the block's rotation and mirror flag.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Canonical immutable waypost state shared by placement, persistence, and synchronization. */
public record WaypostData(BlockState wood, List<Board> boards, boolean glowing) {
  public static final int SLOTS = 4;
  public static final int MAX_NAME = 48;

  public static final String[] DIRECTIONS = {
    "N", "NE", "E", "SE", "S", "SW", "W", "NW"
  };

  public WaypostData {
    // List.copyOf makes the list unmodifiable and rejects null boards; any count other than four
    // throws.
    boards = List.copyOf(boards);

    if (boards.size() != SLOTS) {
      throw new IllegalArgumentException("Four board slots required");
    }
  }

  /**
   * For front 1 the boards point 1, 3, 5 and 7, and only the first board has a name.
   */
  public static WaypostData fresh(int front) {
    // The first board points at the heading; the others follow in quarter turns.
    return new WaypostData(
        Blocks.OAK_PLANKS.defaultBlockState(),
        List.of(
            new Board("Trail", front, 0),
            new Board("", (front + 2) % 8, 0),
            new Board("", (front + 4) % 8, 0),
            new Board("", (front + 6) % 8, 0)),
        false);
  }

  public static int heading(float yaw) {
    // Yaw -90 gives round(90 / 45) = 2; floorMod wraps a result such as 8 back to 0.
    return Math.floorMod(Math.round((yaw + 180.0F) / 45.0F), 8);
  }

  public static int worldDirection(int direction, int rotation, boolean mirrored) {
    // Mirroring negates the stored direction before the turn: direction 3 at rotation 2, mirrored,
    // gives floorMod(-1, 8) = 7.
    int side = mirrored ? -direction : direction;
    return Math.floorMod(rotation + side, 8);
  }

  public static int storedDirection(int world, int rotation, boolean mirrored) {
    // This is the inverse of worldDirection: world 7 at rotation 2, mirrored, gives floorMod(-5,
    // 8) = 3.
    int sign = mirrored ? -1 : 1;
    return Math.floorMod(sign * (world - rotation), 8);
  }

  public CompoundTag save() {
    CompoundTag tag = new CompoundTag();
    tag.put("Wood", NbtUtils.writeBlockState(wood));
    tag.putBoolean("Glowing", glowing);
    ListTag list = new ListTag();

    for (Board board : boards) {
      CompoundTag row = new CompoundTag();
      row.putString("Name", board.name);
      row.putInt("Direction", board.direction);
      row.putInt("Color", board.color);
      list.add(row);
    }

    tag.put("Boards", list);
    return tag;
  }

  public static WaypostData load(
      CompoundTag tag,
      HolderLookup.Provider access) {
    // Missing or unaccepted entries fall back to the defaults.
    WaypostData defaults = fresh(0);
    BlockState wood = defaults.wood;

    if (tag.contains("Wood", Tag.TAG_COMPOUND)) {
      HolderGetter<Block> blocks = access.lookupOrThrow(Registries.BLOCK);

      BlockState loaded = NbtUtils.readBlockState(blocks, tag.getCompound("Wood"));
      if (WaypostMaterials.accepts(loaded)) {
        wood = loaded;
      }
    }

    if (!tag.contains("Boards", Tag.TAG_LIST)) {
      return new WaypostData(wood, defaults.boards, tag.getBoolean("Glowing"));
    }

    ListTag list = tag.getList("Boards", Tag.TAG_COMPOUND);
    List<Board> boards = new ArrayList<>();

    // Exactly four slots are built. Entries past the fourth are ignored, and missing slots become
    // blank boards pointing 0, 2, 4 and 6.
    for (int slot = 0; slot < SLOTS; slot++) {
      if (slot >= list.size()) {
        boards.add(new Board("", slot * 2, 0));
        continue;
      }

      CompoundTag row = list.getCompound(slot);
      boards.add(
          new Board(row.getString("Name"), row.getInt("Direction"), row.getInt("Color"))
              .clean());
    }

    return new WaypostData(wood, boards, tag.getBoolean("Glowing"));
  }

  public record Board(String name, int direction, int color) {
    /**
     * Only checks ranges and changes nothing: names up to 64 characters, directions 0 to 7 and
     * colours 0 to 15.
     */
    public boolean valid() {
      return name != null
          && name.length() <= 64
          && direction >= 0
          && direction < 8
          && color >= 0
          && color < 16;
    }

    /**
     * Direction -1 wraps to 7 and colour 20 clamps to 15; the name goes to TrailPackets.clean with
     * MAX_NAME.
     */
    public Board clean() {
      return new Board(
          TrailPackets.clean(name, MAX_NAME),
          Math.floorMod(direction, 8),
          Math.clamp(color, 0, 15));
    }
  }
}
