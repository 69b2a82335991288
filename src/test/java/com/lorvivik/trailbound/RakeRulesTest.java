/*
 * Calls rake methods and RakePackets.Action directly on one shared server player. The checks cover
 * work costs, balance limits, packet validation, and how a running operation refuses settings and
 * sessions. clear empties TrailBuilder.sessions after each test, so a session left running by one
 * test cannot refuse the next.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Game;
import standin.Host;

/** The rake's rules: work cost, spend and fund bounds, the Action checks, and when settings and sessions are refused. */
class RakeRulesTest {
	@TempDir static Path world;
	static ServerPlayer player;

	@BeforeAll static void boot() throws Exception {
		Host.start(Path.of("target/classes"), world, System.out);
		player = Game.serverPlayer;
	}

	@AfterEach void clear() { TrailBuilder.sessions.clear(); }

	/**
	 * identify gives the stack the id that send puts in each Action, and the server uses it to
	 * tell rakes apart.
	 */
	static ItemStack rake() {
		ItemStack stack = new ItemStack(Trailbound.TRAIL_RAKE.get());
		TrailRake.identify(stack);
		return stack;
	}

	/**
	 * The Action arguments are the first value, the rake id, then action, mode, width and density.
	 */
	static void send(ItemStack stack, int action, int mode, int width, int density) {
		PacketDistributor.sendToServer(new RakePackets.Action(0, TrailRake.id(stack), action, mode, width, density));
	}

	@Test void costByWearAndByDifference() {
		// The one-argument cost gives 1, 2 and 4 for 0, 2 and 3. The two-argument cost gives 4, 2,
		// 0 and 1 for the pairs below.
		assertEquals(List.of(1, 2, 4), List.of(TrailRake.cost(0), TrailRake.cost(2), TrailRake.cost(3)));
		assertEquals(4, TrailRake.cost(0, 4));
		assertEquals(2, TrailRake.cost(1, 3));
		assertEquals(0, TrailRake.cost(4, 2));
		assertEquals(1, TrailRake.cost(4, 0));
	}

	@Test void spendAndFundStayWithinTheirBounds() {
		ItemStack stack = rake();
		ItemStack a = new ItemStack(Items.EMERALD, 5), b = new ItemStack(Items.EMERALD, 3);
		List<ItemStack> inventory = List.of(a, new ItemStack(Items.STICK, 9), b);
		// Funding 0 or 9 emeralds fails; there are only 8.
		assertFalse(TrailRake.fund(stack, inventory, 0));
		assertFalse(TrailRake.fund(stack, inventory, 9));
		assertTrue(TrailRake.fund(stack, inventory, 7));
		// Funding 7 takes all 5 from a and 2 from b, skipping the sticks.
		assertEquals(List.of(0, 1), List.of(a.getCount(), b.getCount()));
		assertFalse(TrailRake.fund(stack, inventory, 2));
		// The refused fund of 2 leaves b's last emerald untaken.
		assertEquals(1, b.getCount());
		// Seven emeralds at 128 units each give 896.
		assertEquals(7 * 128, TrailRake.balance(stack));
		assertFalse(TrailRake.spend(stack, -1));
		// spend refuses a negative amount and anything above the balance; 100 then leaves 796.
		assertFalse(TrailRake.spend(stack, 7 * 128 + 1));
		assertTrue(TrailRake.spend(stack, 100));
		assertEquals(7 * 128 - 100, TrailRake.balance(stack));
		ItemStack pile = new ItemStack(Items.EMERALD, 64);
		// Funds of 8 repeat until one is refused; one more emerald still fits, and after it a
		// further one is refused.
		while (TrailRake.fund(stack, List.of(pile), 8)) { }
		assertTrue(TrailRake.fund(stack, List.of(pile), 1));
		assertEquals(TrailRake.MAX_UNITS - 100, TrailRake.balance(stack));
		assertFalse(TrailRake.fund(stack, List.of(pile), 1));
	}

	@Test void actionChecksAndAnotherRakesActionsAreIgnored() {
		// Valid bounds by these cases: first value 0..1, action 0..5, mode 0..2, width 1..9,
		// density 0..10.
		assertTrue(new RakePackets.Action(1, null, 5, 2, 9, 10).valid());
		for (RakePackets.Action bad : List.of(new RakePackets.Action(2, null, 0, 0, 3, 5), new RakePackets.Action(0, null, 6, 0, 3, 5),
				new RakePackets.Action(0, null, 0, 3, 3, 5), new RakePackets.Action(0, null, 0, 0, 0, 5),
				new RakePackets.Action(0, null, 0, 0, 10, 5), new RakePackets.Action(0, null, 0, 0, 3, -1)))
			assertFalse(bad.valid(), bad.toString());
		ItemStack held = rake(), other = rake();
		player.setItemInHand(InteractionHand.MAIN_HAND, held);
		player.getInventory().setItem(5, new ItemStack(Items.EMERALD, 8));
		// A packet carrying the id of a rake not in hand changes nothing: no emeralds taken and
		// the width stays at the default 3.
		send(other, 5, 2, 7, 1);
		assertEquals(0, TrailRake.balance(held));
		assertEquals(8, player.getInventory().getItem(5).getCount());
		assertEquals(3, TrailRake.width(held));
		send(held, 5, 2, 7, 1);
		// The same packet for the held rake gives 1024, which is 8 × 128, and stores its mode,
		// width and density.
		assertEquals(1024, TrailRake.balance(held));
		assertEquals(List.of(2, 7, 1), List.of(TrailRake.mode(held), TrailRake.width(held), TrailRake.density(held)));
		// Stop and undo from another rake leave this rake's session alone.
		assertEquals(1, TrailBuilder.startRake(player, held));
		player.setItemInHand(InteractionHand.MAIN_HAND, other);
		// Actions 2 and 3 sent with the other rake's id leave the held rake's session active.
		send(other, 2, 0, 3, 5);
		send(other, 3, 0, 3, 5);
		assertTrue(TrailBuilder.sessions.get(player.getUUID()).active);
		assertEquals(0, TrailBuilder.rakeAction(player, true));
	}

	@Test void settingsAndSessionsRefusedWhileAnotherOperationRuns() {
		ItemStack stack = rake();
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		assertEquals(0, TrailBuilder.startRake(player, stack));
		assertTrue(TrailRake.fund(stack, List.of(new ItemStack(Items.EMERALD, 1)), 1));
		// start begins another operation, after which startRake returns 0 and a settings packet is
		// ignored, so the defaults 0, 3 and 5 stay.
		assertEquals(1, TrailBuilder.start(player, 3, 5));
		assertEquals(0, TrailBuilder.startRake(player, stack));
		send(stack, 0, 1, 9, 0);
		assertEquals(List.of(0, 3, 5), List.of(TrailRake.mode(stack), TrailRake.width(stack), TrailRake.density(stack)));
		TrailBuilder.stop(player);
		// After stop, action 1 starts a session tied to this rake's id with the packet's width 9
		// and density 0, and it also stores mode 1.
		send(stack, 1, 1, 9, 0);
		TrailBuilder.Session session = TrailBuilder.sessions.get(player.getUUID());
		assertEquals(TrailRake.id(stack), session.rakeId);
		assertEquals(List.of(9, 0), List.of(session.width, session.density));
		// While that session runs, a settings packet leaves mode 1, width 9 and density 0
		// unchanged.
		send(stack, 0, 2, 1, 10);
		assertEquals(List.of(1, 9, 0), List.of(TrailRake.mode(stack), TrailRake.width(stack), TrailRake.density(stack)));
	}
}
