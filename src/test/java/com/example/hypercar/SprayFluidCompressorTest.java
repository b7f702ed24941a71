/*
 * Tests the spray can, its paint splats, water washing, oil and gasoline fluids and the compressor
 * menu by driving a Host through text commands with Commands.run. Each test or helper call starts
 * its own Host, so no world state carries from one case to the next. Commands run in order: "give"
 * puts an item in hand, "useon" aims it at a block face, and "use" holds it for the given ticks.
 * The helpers read results straight from the server world, the player's hand or the open menu.
 */
package com.example.hypercar;

import static com.example.hypercar.Commands.run;
import static org.junit.jupiter.api.Assertions.*;

import com.example.hypercar.client.gui.CompressorScreen;
import com.example.hypercar.entity.PaintSplatEntity;
import com.example.hypercar.item.SprayItem;
import com.example.hypercar.registry.ModEntities;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Spray, splats, washing, oil and gasoline, the compressor, the spray colour. */
class SprayFluidCompressorTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /**
     * Counts splats on the server side only, skipping any for which m_213877_ is true, so a splat
     * that has just expired is no longer counted.
     */
    private static List<PaintSplatEntity> splats(Host h) {
        return h.server.allEntities().stream().filter(e -> e instanceof PaintSplatEntity && !e.m_213877_())
                .map(e -> (PaintSplatEntity) e).toList();
    }

    private static ItemStack held(Host h) { return h.player.m_21120_(MAIN); }

    /**
     * Yields the block state's text, so a check can match properties too, as in
     * "hypercar:compressor[facing=north]".
     */
    private static String block(Host h, int x, int y, int z) { return h.server.m_8055_(new BlockPos(x, y, z)).toString(); }

    /**
     * In the compressor menu, slots 0 to 2 take the empty spray, the water bucket and the dye, and
     * slot 3 holds the result, as the clicks in the tests below use them.
     */
    private static ItemStack slot(Host h, int i) { return h.player.containerMenu.f_38839_.get(i).m_7993_(); }

    /** Two one-tick sprays of a fresh can, with commands run between them; returns the number of splats made. */
    private static int sprayTwice(String first, String between, String second) {
        // A fresh Host per call keeps each count apart from the other cases of the same test.
        Host h = Host.start();
        run(h, "give hypercar:color_spray", "useon " + first, "use 1", between, "useon " + second, "use 1", "tick");
        return splats(h).size();
    }

    /** Compressor placed at 0 64 2 and opened with the given stacks in inventory slots 1.. (menu slots 32..). */
    private static Host compressor(ItemStack... inv) {
        Host h = Host.start();
        // The compressor goes on top of 0 63 2, so it stands at 0 64 2, and the second useon below
        // hits that block to open it.
        run(h, "give hypercar:compressor", "useon 0 63 2 up");
        // Filling starts at inventory slot 1 and leaves slot 0 untouched; slot i+1 appears in the
        // menu as slot 32+i.
        for (int i = 0; i < inv.length; i++) h.player.m_150109_().m_6836_(i + 1, inv[i]);
        run(h, "useon 0 64 2 up");
        assertNotNull(h.player.containerMenu);
        return h;
    }

    private static ItemStack stack(String id, int n) {
        return new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                net.minecraft.resources.ResourceLocation.parse(id)), n);
    }

    @Test
    void holdingUsePaintsDabsAndWearsTheCan() {
        Host h = Host.start();
        String out = run(h, "give hypercar:color_spray", "useon 0 63 2 up", "use 5");
        // Each tick of use wears the can by one, so 5 ticks give damage 5 of 200.
        assertTrue(out.contains("used for 5 ticks") && out.contains("damage 5/200"), out);
        assertFalse(splats(h).isEmpty());
        // Every dab sits on the up face of the target, near z 2.5, the middle of block column 2.
        assertTrue(splats(h).stream().allMatch(s -> s.getFace() == Direction.UP && Math.abs(s.m_20189_() - 2.5) < 0.3));
        assertTrue(run(h, "status").contains("face up colour #"));
    }

    @Test
    void nearDabIsRecolouredNotStacked() {
        Host h = Host.start();
        run(h, "give hypercar:color_spray", "useon 0 63 0 up", "use 1");
        // Only the can is swapped for a red one, with no new useon, so the second spray lands
        // where the first did.
        h.player.m_21008_(MAIN, SprayItem.of(DyeColor.RED));
        run(h, "use 1", "tick");
        assertEquals(1, splats(h).size());
        assertEquals(DyeColor.RED.m_41071_(), splats(h).get(0).getColor());
    }

    @Test
    void dabCapStopsNewDabsWithinFiveBlocks() {
        for (int have : new int[] {399, 400}) {
            Host h = Host.start();
            for (int i = 0; i < have; i++) {
                PaintSplatEntity s = ModEntities.PAINT_SPLAT.get().m_20615_(h.server);
                // Twenty dabs per row, 0.2 apart, span x -1.5 to 2.3 and z -2 to 1.8, just above
                // the block tops at y 64, so every one lies within five blocks of the spray at 0
                // 63 2.
                s.m_7678_(-1.5 + (i % 20) * 0.2, 64.004, -2 + (i / 20) * 0.2, 0, 0);
                s.setup(0xFFFFFF, Direction.UP);
                h.server.m_7967_(s);
            }
            run(h, "give hypercar:color_spray", "useon 0 63 2 up", "use 1");
            // With 399 dabs the spray adds one, giving min(400, 400) = 400; with 400 the cap holds
            // at min(401, 400) = 400.
            assertEquals(Math.min(have + 1, 400), splats(h).size(), "with " + have);
        }
    }

    @Test
    void gapFillOnlyOnTheSameFaceWithinThreeTicksAndThreeBlocks() {
        // Only this case passes all three limits, so it gets more than the two dabs its own sprays
        // make.
        assertTrue(sprayTwice("0 63 1 up", "tick 2", "0 63 2 up") >= 4, "same face, 3 ticks, 1 block: filled");
        assertEquals(2, sprayTwice("0 63 1 up", "tick 3", "0 63 2 up"), "4 ticks apart");
        // "status" only fills the slot between the sprays; the targets are four blocks apart, at z
        // 0 and z 4.
        assertEquals(2, sprayTwice("0 63 0 up", "status", "0 63 4 up"), "4 blocks apart");
        // Stone placed at 0 64 2 makes the second spray hit its north face rather than the top
        // face the first spray hit.
        assertEquals(2, sprayTwice("0 63 1 up", "block 0 64 2 minecraft:stone", "0 64 2 north"), "another face");
    }

    @Test
    void wornOutCanBecomesOneEmptySprayAndCreativeNeverWearsIt() {
        Host h = Host.start();
        run(h, "give hypercar:color_spray", "useon 0 63 2 up");
        // With damage 198 of 200 set, "use 10" can last only 2 ticks before the can is spent.
        held(h).m_41721_(198);
        String out = run(h, "use 10");
        assertTrue(out.contains("used for 2 ticks") && out.endsWith("holding 1 hypercar:empty_spray"), out);
        assertFalse(h.player.m_6117_() || h.local.m_6117_());
        // Inventory slot 1 staying empty shows that the single empty_spray in hand was the only
        // item handed out.
        assertTrue(h.player.m_150109_().m_8020_(1).m_41619_(), "nothing else handed out");
        // In creative mode 30 ticks of use leave the can's damage at 0 while splats are still
        // made.
        run(h, "give hypercar:color_spray", "creative on", "useon 0 63 2 up", "use 30", "tick");
        assertEquals(0, held(h).m_41773_());
        assertFalse(splats(h).isEmpty());
    }

    @Test
    void splatExpiresAfterLifeAndWhenItsSupportGoes() {
        Host h = Host.start();
        run(h, "give hypercar:color_spray", "useon 0 63 2 up", "use 1", "useon 1 63 -2 up", "use 1", "tick");
        assertEquals(2, splats(h).size());
        // Air under the second splat at 1 63 -2 removes it within 40 ticks, and only the one over
        // z 2 is left.
        run(h, "block 1 63 -2 minecraft:air", "tick 40");
        assertEquals(1, splats(h).size());
        assertEquals(2, (int) Math.floor(splats(h).get(0).m_20189_()));
        // 40 ticks plus LIFE - 60 ticks stays short of LIFE, so the splat is still alive; the 30
        // ticks after that take it past LIFE.
        run(h, "tick " + (PaintSplatEntity.LIFE - 60));
        assertEquals(1, splats(h).size());
        run(h, "tick 30");
        assertTrue(splats(h).isEmpty());
        // The splat's client copy must be gone as well, not only the server entity.
        assertTrue(h.client.allEntities().stream().noneMatch(e -> e instanceof PaintSplatEntity), "twin removed too");
    }

    @Test
    void waterBucketWashesSplatsWithoutPlacingWater() {
        Host h = Host.start();
        run(h, "give hypercar:color_spray", "useon 0 63 2 up", "use 3", "tick");
        String out = run(h, "give minecraft:water_bucket", "use");
        // The use is cancelled on both sides, so the bucket stays full and no water is placed, yet
        // the splats are washed off.
        assertTrue(out.startsWith("client: cancelled (SUCCESS), server: cancelled (CONSUME)"), out);
        assertTrue(splats(h).isEmpty());
        String status = run(h, "status");
        assertTrue(status.contains("minecraft:splash") && status.contains("minecraft:item.bucket.empty vol 0.70 pitch 1.30"), status);
        assertEquals("minecraft:air", block(h, 0, 64, 2));
        assertTrue(held(h).toString().contains("water_bucket"));
    }

    @Test
    void sneakingOrNoSplatsPlacesWaterAsUsual() {
        Host h = Host.start();
        run(h, "give hypercar:color_spray", "useon 0 63 2 up", "use 1", "tick", "sneak on", "give minecraft:water_bucket");
        // While sneaking, the bucket places water and empties even over a splat, and the splat
        // stays.
        assertTrue(run(h, "useon 0 63 2 up").endsWith("holding 1 minecraft:bucket"));
        assertEquals("minecraft:water", block(h, 0, 64, 2));
        assertEquals(1, splats(h).size());
        // The second target, 2 63 2, lies away from the splat at 0 64 2, so water is placed there
        // as usual.
        run(h, "sneak off", "give minecraft:water_bucket", "useon 2 63 2 up");
        assertEquals("minecraft:water", block(h, 2, 64, 2));
    }

    @Test
    void oilAndGasolinePlaceWithoutNewSourcesAndSplash() {
        Host h = Host.start();
        String out = run(h, "give hypercar:oil_bucket", "useon 0 63 2 up");
        assertTrue(out.endsWith("holding 1 minecraft:bucket"), out);
        run(h, "give hypercar:oil_bucket", "useon 2 63 2 up", "creative on", "give hypercar:gasoline_bucket");
        // In creative mode the gasoline bucket stays full after placing.
        assertTrue(run(h, "useon 2 63 0 up").endsWith("holding 1 hypercar:gasoline_bucket"));
        // Two water sources two blocks apart are set up as a control for the two oil and two
        // gasoline blocks, which are also two blocks apart.
        run(h, "useon 2 63 -2 up", "creative off", "block -2 64 0 minecraft:water", "block -2 64 2 minecraft:water", "tick 10");
        assertEquals("hypercar:oil", block(h, 0, 64, 2));
        assertEquals("hypercar:gasoline", block(h, 2, 64, 0));
        // The gap between two oil blocks stays air, whereas the gap between the two water sources
        // at -2 64 1 becomes water.
        assertEquals("minecraft:air", block(h, 1, 64, 2), "oil makes no source");
        assertEquals("minecraft:air", block(h, 2, 64, -1), "gasoline makes no source");
        assertEquals("minecraft:water", block(h, -2, 64, 1), "water does");
        // The player stands in the oil at 0 64 2 with more oil set just above it, and the splash
        // must have pitch 0.75.
        run(h, "status", "tp 0.5 64 2.5", "block 0 65 2 hypercar:oil", "tick 2");
        String seen = run(h, "status");
        assertTrue(seen.contains("minecraft:entity.player.splash vol") && seen.contains("pitch 0.75"), seen);
        run(h, "tp 0.5 64 6.5", "tick");
        // Standing at 0.5 64 6.5 must log a splash with volume 0.35 and pitch 0.95.
        assertTrue(run(h, "status").contains("minecraft:entity.player.splash vol 0.35 pitch 0.95"));
    }

    @Test
    void compressorMakesADyedSprayAndHandsInputsBack() {
        Host h = compressor(new ItemStack(com.example.hypercar.registry.ModItems.EMPTY_SPRAY.get(), 2),
                stack("minecraft:water_bucket", 1), stack("minecraft:red_dye", 3));
        assertEquals("hypercar:compressor[facing=north]", block(h, 0, 64, 2));
        assertTrue(h.mc.screen instanceof CompressorScreen);
        // Each pair picks up a stack from menu slot 32, 33 or 34 and drops it into compressor slot
        // 0, 1 or 2.
        run(h, "click 32", "click 0", "click 33", "click 1", "click 34", "click 2");
        assertEquals(SprayItem.of(DyeColor.RED).toString(), slot(h, 3).toString());
        assertTrue(run(h, "click 3").endsWith("carried: 1 hypercar:color_spray{Dye:14}"));
        // Taking the result spends one of each input: 2 sprays leave 1, the water bucket becomes
        // an empty bucket, and 3 dyes leave 2.
        assertEquals("1 hypercar:empty_spray|1 minecraft:bucket|2 minecraft:red_dye|0 minecraft:air",
                slot(h, 0) + "|" + slot(h, 1) + "|" + slot(h, 2) + "|" + slot(h, 3));
        run(h, "tick", "close");
        assertNull(h.player.containerMenu);
        assertNull(h.mc.screen);
        String inv = run(h, "status");
        // After closing the menu, the leftover inputs and the new spray are all back in the
        // inventory.
        for (String s : new String[] {"1 hypercar:empty_spray", "1 minecraft:bucket", "2 minecraft:red_dye", "hypercar:color_spray{Dye:14}"})
            assertTrue(inv.contains(s), inv);
    }

    @Test
    void compressorRefusesAWrongItemPerSlotAndGivesNothingForAMissingInput() {
        Host h = compressor(stack("minecraft:red_dye", 1), new ItemStack(com.example.hypercar.registry.ModItems.EMPTY_SPRAY.get()),
                stack("minecraft:water_bucket", 1));
        // Each pair is {menu stack, wrong slot}: red dye into the spray slot, empty spray into the
        // water slot, water into the dye slot, and dye into the result slot.
        int[][] wrong = {{32, 0}, {33, 1}, {34, 2}, {32, 3}};
        for (int[] w : wrong) {
            run(h, "click " + w[0], "click " + w[1]);
            assertTrue(slot(h, w[1]).m_41619_(), "slot " + w[1]);
            // A third click on the source slot puts the carried stack back before the next
            // attempt.
            run(h, "click " + w[0]);
        }
        run(h, "click 33", "click 0", "click 34", "click 1");
        assertTrue(slot(h, 3).m_41619_(), "no dye");
        // This picks up the water and puts it back, then puts the dye in slot 2, leaving spray and
        // dye without water.
        run(h, "click 1", "click 34", "click 32", "click 2");
        assertTrue(slot(h, 3).m_41619_(), "no water");
        // This puts the water back in slot 1 and moves the spray from slot 0 back to menu slot 33,
        // leaving water and dye without a spray.
        run(h, "click 34", "click 1", "click 0", "click 33");
        assertTrue(slot(h, 3).m_41619_(), "no spray");
        // Index 0 means the click output begins with an empty carried stack.
        assertEquals(0, run(h, "click 3").indexOf("clicked slot 3, carried: 0 minecraft:air"));
    }

    @Test
    void shiftClickFromTheResultSpendsTheInputsOnce() {
        Host h = compressor(new ItemStack(com.example.hypercar.registry.ModItems.EMPTY_SPRAY.get(), 2),
                stack("minecraft:water_bucket", 1), stack("minecraft:blue_dye", 3));
        run(h, "click 32", "click 0", "click 33", "click 1", "click 34", "click 2", "click 3 shift");
        // A shift-click spends the inputs just as a single click does: one of each.
        assertEquals("1 hypercar:empty_spray|1 minecraft:bucket|2 minecraft:blue_dye|0 minecraft:air",
                slot(h, 0) + "|" + slot(h, 1) + "|" + slot(h, 2) + "|" + slot(h, 3));
        // The inputs still sit in menu slots 0 to 2, so the sprays counted in the 36 inventory
        // slots come from the result alone.
        int sprays = 0;
        for (int i = 0; i < 36; i++)
            if (h.player.m_150109_().m_8020_(i).m_41720_() instanceof SprayItem) sprays += h.player.m_150109_().m_8020_(i).m_41613_();
        assertEquals(1, sprays);
    }

    @Test
    void sprayLayerOneIsTintedWithItsDye() {
        Host h = compressor(SprayItem.of(DyeColor.RED), SprayItem.of(DyeColor.BLUE), stack("minecraft:red_dye", 1));
        String frame = run(h, "frame");
        for (DyeColor d : new DyeColor[] {DyeColor.RED, DyeColor.BLUE})
            assertTrue(frame.contains("hypercar:color_spray{Dye:" + d.m_41060_() + "} tint layer0 #FFFFFFFF layer1 #FF"
                    + String.format("%06X", d.m_41071_())), frame);
        // The newline straight after the dye's name shows that no tint text follows it.
        assertTrue(frame.contains("1 minecraft:red_dye\n"), "untinted items carry no tint");
    }
}
