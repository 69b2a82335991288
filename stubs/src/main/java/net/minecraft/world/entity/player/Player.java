// Stand-in for Minecraft 1.21.1: a player with inventory, game mode, permission level and chat output.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Inventory inventory;
	private final Abilities abilities = new Abilities();
	private GameType gameMode = GameType.SURVIVAL;
	private int permissionLevel;

	/** inventory null: a new one; the client twin passes the server player's. */
	public Player(Level level, UUID id, Inventory inventory) {
		super(level, id);
		this.inventory = inventory != null ? inventory : new Inventory();
	}

	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.SLOT_OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
	}

	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
	public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

	public boolean setGameMode(GameType mode) {
		if (mode == gameMode) return false;
		gameMode = mode;
		mode.updatePlayerAbilities(abilities);
		return true;
	}

	public boolean isCreative() { return gameMode == GameType.CREATIVE; }
	public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
	public boolean mayBuild() { return abilities.mayBuild; }
	// No adventure-mode placement predicates exist here, so only the build ability decides.
	public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }

	public void setPermissionLevel(int level) { permissionLevel = level; }
	/**
	 * Reads a stored level; the game's server player asks the server for its operator level.
	 */
	public boolean hasPermissions(int level) { return permissionLevel >= level; }

	/**
	 * Prints both kinds to the console; the game's base player ignores them and its server player
	 * sends a packet.
	 */
	public void sendSystemMessage(Component message) { standin.Game.out.println("[chat] " + message.getString()); }

	public void displayClientMessage(Component message, boolean actionBar) {
		standin.Game.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
	}
}
