/*
 * Drives a server-side car through launcher commands and checks spawning from keys, boarding and
 * leaving, input over the channel, and hits on walls, ledges, a mob and another car. It also
 * covers refuelling, repainting, damage, pickup, saving, and the fuel and brake rules. Each test
 * starts a fresh host, issues command strings through Commands.run and reads state back from the
 * server's entity list. board() chains placing a V12 key, a left-side interact and the boarding
 * wait, and the tests that need a driven car build on it.
 */
package com.example.hypercar;

import static com.example.hypercar.Commands.run;
import static org.junit.jupiter.api.Assertions.*;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.item.SprayItem;
import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.network.InputPacket;
import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.TargetMob;

/** The car on the server, driven from the launcher's commands. */
class CarServerTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /**
     * Returns the i-th car among server entities for which m_213877_() is false, in list order; a
     * car that drops out of that filter no longer counts, so indices can shift after a pickup or a
     * destruction.
     */
    private static HypercarEntity car(Host h, int i) {
        return h.server.allEntities().stream().filter(e -> e instanceof HypercarEntity && !e.m_213877_())
                .map(e -> (HypercarEntity) e).toList().get(i);
    }

    private static ItemStack held(Host h) { return h.player.m_21120_(MAIN); }

    /** A V12 car at (0.5, 64, z + 0.5) facing +z, boarded on the driver's side and, if asked, with the engine running. */
    private static HypercarEntity board(Host h, int z, boolean engine) {
        // Places the key on the top of (0, 63, z), interacts on the left and waits 11 ticks;
        // boardAfterTheDelayThenLeaveBesideTheCar shows the player is still not seated at tick 9,
        // so 11 gets past the boarding delay.
        run(h, "tp 2 64 " + z, "give hypercar:v12_apex_key", "useon 0 63 " + z + " up", "interact left", "tick 11");
        // Picks the last car by index: the count of every HypercarEntity, without car()'s filter,
        // minus one.
        HypercarEntity car = car(h, h.server.allEntities().stream().filter(e -> e instanceof HypercarEntity).toList().size() - 1);
        assertSame(car, h.player.m_20202_());
        // The engine press is followed by two ticks before the state is read, the same wait the
        // other tests use after a press.
        if (engine) run(h, "press engine", "tick 2");
        assertEquals(engine, car.isEngineOn());
        return car;
    }

    /** A two-block wall across the car's path at z. */
    private static void wall(Host h, int z) {
        // Stone at y 64 and 65 for x from -2 to 3, six columns, spans the path of a car that
        // board() centres at x 0.5.
        for (int x = -2; x <= 3; x++) run(h, "block " + x + " 64 " + z + " stone", "block " + x + " 65 " + z + " stone");
    }

    @Test
    void keySpawnsItsModelOnTheClickedFace() {
        Host h = Host.start();
        // Using the key on the top face of (3, 63, 0) puts the car on the block above, centred at
        // x 3.5 and y 64, and in survival the key is used up.
        assertEquals("hypercar:v12_apex_key use on 3 63 0 up: CONSUME", run(h, "give hypercar:v12_apex_key", "useon 3 63 0 up"));
        HypercarEntity v12 = car(h, 0);
        assertEquals(CarModel.V12_APEX, v12.getModel());
        assertEquals(3.5, v12.m_20185_());
        assertEquals(64.0, v12.m_20186_());
        assertTrue(held(h).m_41619_());
        run(h, "give hypercar:solo_key");
        // The key's tag sets Color 12 and Fuel 0.25 before placing, and the spawned car takes both
        // values, so a key carries paint and fuel into its car.
        held(h).m_41784_().m_128405_("Color", 12);
        held(h).m_41784_().m_128350_("Fuel", 0.25f);
        run(h, "creative on", "useon -6 63 0 up");
        assertEquals(CarModel.SOLO, car(h, 1).getModel());
        assertEquals(12, car(h, 1).getColorIndex());
        assertEquals(0.25f, car(h, 1).getFuel());
        assertEquals(ModItems.SOLO_KEY.get(), held(h).m_41720_(), "kept in creative");
        // A fresh solo key with no tag yields colour index 8.
        run(h, "creative off", "give hypercar:solo_key", "useon 0 63 -8 up");
        assertEquals(8, car(h, 2).getColorIndex());

        // Two stone blocks stacked above the target leave no room, so the use fails with a
        // message, the player still holds a key, and the car count stays at three.
        run(h, "block 0 64 8 stone", "block 0 65 8 stone", "give hypercar:v12_apex_key");
        assertTrue(run(h, "useon 0 63 8 up").endsWith("FAIL; message: Not enough space."));
        assertEquals(ModItems.KEY.get(), held(h).m_41720_());
        assertEquals(3, h.server.allEntities().stream().filter(e -> e instanceof HypercarEntity).count());
    }

    @Test
    void boardAfterTheDelayThenLeaveBesideTheCar() {
        Host h = Host.start();
        // Nine ticks fall inside the boarding delay: the left door is already open but the player
        // is not yet seated, and two more ticks complete boarding.
        run(h, "give hypercar:v12_apex_key", "useon 3 63 0 up", "interact left", "tick 9");
        HypercarEntity car = car(h, 0);
        assertEquals(HypercarEntity.DOOR_LEFT, car.getDoors());
        assertNull(h.player.m_20202_());
        run(h, "tick 2");
        assertSame(car, h.player.m_20202_());
        assertSame(h.player, car.m_6688_());
        // h.local is the client-side player, and its vehicle must be the client copy of the same
        // car, matched by the m_19879_() value.
        assertTrue(h.local.getVehicle() instanceof HypercarEntity twin && twin.m_19879_() == car.m_19879_());
        assertTrue(run(h, "status").contains("driver #" + h.player.m_19879_() + " copilot none"));
        // After 40 seated ticks the door state drops to 0; sneaking dismounts on both sides and
        // sets the driver's door again.
        run(h, "tick 40");
        assertEquals(0, car.getDoors());
        run(h, "sneak on", "tick");
        assertNull(h.player.m_20202_());
        assertNull(h.local.getVehicle());
        assertEquals(HypercarEntity.DOOR_LEFT, car.getDoors());
        assertEquals(6.5, h.player.m_20185_(), 1e-9, "2.5 out on the driver's side");
        assertEquals(0.5, h.player.m_20189_(), 1e-9);
    }

    @Test
    void keysDriveTheCarThroughTheChannel() {
        Host h = Host.start();
        HypercarEntity car = board(h, -90, false);
        // The car was boarded with the engine off, so this press is what starts it.
        run(h, "press engine", "tick 2");
        assertTrue(car.isEngineOn());
        // Holding forward for 40 ticks must give more than 1 block per tick, gear 2 or higher and
        // over 3000 rpm; the status text is the failure message, so a miss prints the whole state.
        run(h, "key forward down", "tick 40");
        assertTrue(car.getSpeedBpt() > 1 && car.getGear() >= 2 && car.getRpm() > 3000, run(h, "status"));
        assertTrue(car.getFuel() < 1f);
        assertTrue(car.isLightsOn());
        run(h, "key left down", "tick 5", "key left up");
        // Yaw below -3 after five ticks of left steering means that left turns lower the car's
        // yaw.
        assertTrue(car.m_146908_() < -3, "turned left");
        // Status lists entity events as id:event; event 72 for this car must appear during the
        // next 60 ticks, which the message ties to a backfire at 2.0 blocks per tick.
        assertTrue(run(h, "tick 60", "status").contains(car.m_19879_() + ":72"), "backfire at 2.0 bpt");
        // The lights key answers with a message, which shows up in the output of the tick command
        // that follows the press.
        assertTrue(run(h, "press lights", "tick 4").contains("message: Lights off"));
        assertFalse(car.isLightsOn());
    }

    @Test
    void aWallRebounds() {
        Host h = Host.start();
        // The wall at z -40 stands 35 blocks ahead of the car boarded at z -75, which faces +z.
        wall(h, -40);
        HypercarEntity car = board(h, -75, true);
        // After 48 ticks the car is still fast, and one more tick into the wall must turn its
        // speed negative, with events 70 then 76 logged and the crash sound played.
        run(h, "key forward down", "tick 48");
        assertTrue(car.getSpeedBpt() > 1);
        String status = run(h, "tick 1", "status");
        assertTrue(car.getSpeedBpt() < 0, status);
        int id = car.m_19879_();
        assertTrue(status.contains("entity events: " + id + ":70, " + id + ":76"), status);
        assertTrue(status.contains("hypercar:crash"), status);
        // The x and z checks confirm the car bounced back on its line, without sliding sideways or
        // passing z -43.5.
        assertTrue(car.m_20185_() < 0.6 && car.m_20189_() < -43.5);
    }

    @Test
    void slowWallStopsDeadLedgeIsClimbedUnloadedGroundStops() {
        Host h = Host.start();
        // This wall is only 10 blocks ahead and forward is held for just 8 ticks, so the car
        // reaches it below CRASH_MIN_SPEED, stops at exactly 0 and logs no events.
        wall(h, -80);
        HypercarEntity car = board(h, -90, true);
        run(h, "key forward down", "tick 8", "key forward up", "status", "tick 80");
        assertTrue(car.getSpeedBpt() < HypercarEntity.CRASH_MIN_SPEED);
        assertEquals(0f, car.getSpeedBpt());
        assertEquals(-83.44, car.m_20189_(), 0.05);
        assertTrue(run(h, "status").contains("entity events: none"));

        h = Host.start();
        // A one-block ledge at y 64 across z -60; the car must end past it, resting at y exactly
        // 65.
        for (int x = -3; x <= 4; x++) run(h, "block " + x + " 64 -60 stone");
        car = board(h, -75, true);
        run(h, "key forward down", "tick 35");
        assertTrue(car.m_20189_() > -59 && car.m_20186_() == 65.0, "climbed the ledge");

        h = Host.start();
        // A stone strip under x -1..1 from z 244 to 256; 256 is a multiple of 16 and so a chunk
        // edge, and the car must halt before z 257 still at y 64.
        for (int x = -1; x <= 1; x++) for (int z = 244; z <= 256; z++) run(h, "block " + x + " 63 " + z + " stone");
        car = board(h, 245, true);
        run(h, "key forward down", "tick 40");
        assertTrue(car.m_20189_() < 257 && car.m_20186_() == 64.0, "stopped before unloaded ground");
    }

    @Test
    void hitsATargetAndAnotherCar() {
        Host h = Host.start();
        // A target mob at z -50 sits in the path of the car that will be boarded at z -75.
        run(h, "summon 0 64 -50");
        TargetMob mob = (TargetMob) h.server.allEntities().stream().filter(e -> e instanceof TargetMob).findFirst().get();
        HypercarEntity car = board(h, -75, true);
        String status = run(h, "key forward down", "tick 46", "status");
        // After 46 ticks the mob has lost health and been thrown forward and up, and event 75 is
        // logged, while the car keeps MAX_HEALTH and the rider keeps 20 health.
        assertTrue(mob.m_21223_() < 10, status);
        assertTrue(mob.m_20189_() > -49.5 && mob.m_20186_() > 64, "launched forward and up");
        assertTrue(status.contains(car.m_19879_() + ":75"), status);
        assertEquals(HypercarEntity.MAX_HEALTH, car.getCarHealth(), "a target does not hurt the car");
        assertEquals(20f, h.player.m_21223_(), "the rider is never hit");

        h = Host.start();
        // A parked V12 at z -50 is hit head on: both log event 81, the parked car ends with less
        // health, speeds trade so it moves forward while the driven car rolls back, and they end
        // at least 6.2 blocks apart.
        run(h, "give hypercar:v12_apex_key", "useon 0 63 -50 up");
        HypercarEntity parked = car(h, 0);
        car = board(h, -75, true);
        status = run(h, "key forward down", "tick 39", "status");
        assertTrue(status.contains(parked.m_19879_() + ":81, " + car.m_19879_() + ":81"), status);
        assertTrue(parked.getCarHealth() < car.getCarHealth() && car.getCarHealth() < HypercarEntity.MAX_HEALTH);
        assertTrue(parked.getSpeedBpt() > 1 && car.getSpeedBpt() < 0, "speed traded");
        assertTrue(parked.m_20189_() - car.m_20189_() >= 6.2, "pushed apart");
    }

    @Test
    void refuelRepaintHurtPickUpAndDestroy() {
        Host h = Host.start();
        run(h, "give hypercar:v12_apex_key", "useon 3 63 0 up");
        HypercarEntity car = car(h, 0);
        // Fuel 0.3 plus one gasoline bucket gives 0.8, so a bucket adds 0.5, and the held item
        // becomes Items.f_42446_.
        car.setFuel(0.3f);
        assertTrue(run(h, "give hypercar:gasoline_bucket", "interact left").endsWith("message: Refueled"));
        assertEquals(0.8f, car.getFuel(), 1e-6);
        assertEquals(Items.f_42446_, held(h).m_41720_());
        // A red spray sets the colour index to DYE_BASE plus red's id and leaves an empty spray in
        // hand.
        h.player.m_21008_(MAIN, SprayItem.of(DyeColor.RED));
        run(h, "interact left");
        assertEquals(HypercarEntity.DYE_BASE + DyeColor.RED.m_41060_(), car.getColorIndex());
        assertEquals(ModItems.EMPTY_SPRAY.get(), held(h).m_41720_());
        // An attack reports its amount and the health left: 100 minus 30 leaves 70.00.
        assertEquals("attack car #" + car.m_19879_() + " for 30.00: hurt, car health 70.00", run(h, "give minecraft:air", "attack 30"));
        // Sneak-interact picks the car up, so it drops out of car()'s filter, and the key in hand
        // carries Color 23, the index the red spray set, and Fuel 0.8.
        run(h, "sneak on", "interact left");
        assertTrue(car.m_213877_());
        assertEquals("1 hypercar:v12_apex_key{Color:23,Fuel:0.8f}", held(h).toString());

        // Placing that key again restores colour 23; a 100-point attack on 70 health destroys the
        // car, which drops the same tagged key and logs event 80.
        run(h, "sneak off", "useon 3 63 0 up", "give minecraft:air");
        car = car(h, 0);
        assertEquals(23, car.getColorIndex());
        assertTrue(run(h, "attack 100").endsWith("hurt, destroyed"));
        ItemEntity key = (ItemEntity) h.server.allEntities().stream().filter(e -> e instanceof ItemEntity).findFirst().get();
        assertEquals("1 hypercar:v12_apex_key{Color:23,Fuel:0.8f}", key.getItem().toString());
        assertTrue(run(h, "status").contains(car.m_19879_() + ":80"));
    }

    @Test
    void saveAndLoadBack() {
        Host h = Host.start();
        // The solo takes 12.5 damage, so saved CarHealth is 87.5, and one use of the colour spray
        // on a block adds a paint splat; the save output must show both tags, each loading back
        // the same.
        run(h, "give hypercar:solo_key", "useon 3 63 0 up", "attack 12.5", "give hypercar:color_spray", "useon 0 63 -3 up", "use 1", "tick 3");
        String saved = run(h, "save");
        assertTrue(saved.contains("Color:8,Model:1,CarHealth:87.5f,Fuel:1.0f}\n  loaded back: same"), saved);
        // A splat's Age depends on ticks, so the pattern accepts any digits; Color 16777215 equals
        // 0xFFFFFF.
        assertTrue(saved.matches("(?s).*hypercar:paint_splat #\\d+ \\{.*Color:16777215,Face:1,Age:\\d+}\n  loaded back: same.*"), saved);
    }

    @Test
    void emptyTankRefusesTheEngineAndStallsIt() {
        Host h = Host.start();
        HypercarEntity car = board(h, 0, false);
        // With zero fuel the engine press is refused; with 0.00005 it starts, runs dry within
        // three ticks and stalls, leaving fuel at exactly 0.
        car.setFuel(0f);
        assertTrue(run(h, "press engine", "tick 2").contains("message: No fuel: the engine will not start"));
        assertFalse(car.isEngineOn());
        car.setFuel(0.00005f);
        run(h, "press engine", "tick 2");
        assertTrue(car.isEngineOn());
        assertTrue(run(h, "tick 3").contains("message: Out of fuel"));
        assertFalse(car.isEngineOn());
        assertEquals(0f, car.getFuel());
    }

    @Test
    void reverseOnlyNearAStandstill() {
        Host h = Host.start();
        HypercarEntity car = board(h, -90, false);
        // With the engine off, holding back produces no motion at all.
        run(h, "key back down", "tick 5");
        assertEquals(0f, car.getSpeedBpt(), "no reverse with the engine off");
        // After 30 ticks forward, one tick of back still leaves more than 0.5, so back brakes
        // while moving; three more ticks cut speed by 3 × BRAKE within 0.011, and 40 later the car
        // holds at -MAX_REVERSE.
        run(h, "key back up", "press engine", "tick 2", "key forward down", "tick 30", "key forward up", "key back down", "tick 1");
        float v = car.getSpeedBpt();
        assertTrue(v > 0.5, "braking, not reversing");
        run(h, "tick 3");
        assertEquals(v - 3 * HypercarEntity.BRAKE, car.getSpeedBpt(), 0.011);
        run(h, "tick 40");
        assertEquals(-HypercarEntity.MAX_REVERSE, car.getSpeedBpt(), 1e-6);
    }

    @Test
    void brakingStopsAtZeroWithTheEngineOff() {
        Host h = Host.start();
        HypercarEntity car = board(h, -90, true);
        // The engine is switched off while moving and back is held, so the car brakes to exactly 0
        // and, once back is released, stays at 0 instead of reversing.
        run(h, "key forward down", "tick 4", "key forward up", "press engine", "key back down", "tick 30");
        assertFalse(car.isEngineOn());
        assertEquals(0f, car.getSpeedBpt());
        run(h, "key back up", "tick 10");
        assertEquals(0f, car.getSpeedBpt());
    }

    @Test
    void seatIsChosenByTheClickedSide() {
        Host h = Host.start();
        // A right-side interact on a V12 seats the player as copilot: the right door opens, the
        // car has no controlling rider, and the player's x sits near 2.96, about 0.54 below the
        // car's 3.5.
        run(h, "give hypercar:v12_apex_key", "useon 3 63 0 up", "interact right", "tick 11");
        HypercarEntity car = car(h, 0);
        assertEquals(HypercarEntity.DOOR_RIGHT, car.getDoors());
        assertNull(car.m_6688_(), "the copilot does not drive");
        assertEquals(2.96, h.player.m_20185_(), 0.01);
        h = Host.start();
        // The solo seats only a driver: a right-side interact still boards through the left door,
        // and the player is not seated at tick 33 but is at tick 34.
        run(h, "give hypercar:solo_key", "useon 3 63 0 up", "interact right", "tick 33");
        assertNull(h.player.m_20202_());
        run(h, "tick 1");
        assertSame(h.player, car(h, 0).m_6688_(), "one seat: the driver's");
        assertEquals(HypercarEntity.DOOR_LEFT, car(h, 0).getDoors());
    }

    @Test
    void packetsFromAPassengerAreDropped() {
        Host h = Host.start();
        run(h, "give hypercar:v12_apex_key", "useon 3 63 0 up", "interact right", "tick 11");
        HypercarEntity car = car(h, 0);
        assertSame(car, h.player.m_20202_());
        // Forward with both flags true, sent while the player rides as copilot, must change
        // nothing: the engine stays off, speed stays 0 and no message comes back.
        HypercarNetwork.CHANNEL.sendToServer(new InputPacket(HypercarEntity.INPUT_FORWARD, true, true));
        run(h, "tick 20");
        assertFalse(car.isEngineOn());
        assertEquals(0f, car.getSpeedBpt());
        assertNull(h.player.lastMessage);
    }

    @Test
    void refusalsTankFullCanNotFullAndRidersCannotHurtTheirCar() {
        Host h = Host.start();
        run(h, "give hypercar:v12_apex_key", "useon 3 63 0 up", "give hypercar:gasoline_bucket");
        HypercarEntity car = car(h, 0);
        // At 0.97 fuel the refuel is refused with a message, and the bucket stays in hand.
        car.setFuel(0.97f);
        assertTrue(run(h, "interact left").endsWith("message: The tank is full"));
        assertEquals(ModItems.GASOLINE_BUCKET.get(), held(h).m_41720_());
        // A spray given m_41721_(1) is refused as not full, so the colour index keeps the V12's
        // starting value 2 and the same stack stays in hand.
        ItemStack used = SprayItem.of(DyeColor.RED);
        used.m_41721_(1);
        h.player.m_21008_(MAIN, used);
        assertTrue(run(h, "interact left").endsWith("message: The spray can is not full"));
        assertEquals(2, car.getColorIndex());
        assertSame(used, held(h));
        // Once the player is seated, an attack of 5 has no effect and health stays at 100.
        run(h, "give minecraft:air", "interact left", "tick 11");
        assertEquals("attack car #" + car.m_19879_() + " for 5.00: no effect, car health 100.00", run(h, "attack 5"));
    }

    @Test
    void loadedHealthIsClampedToAtLeastOne() {
        Host.start();
        // A car made with m_20615_ on the server, with no placement, lets load() take a hand-made
        // tag: -5 is raised to 1 and 250 is lowered to MAX_HEALTH.
        HypercarEntity car = ModEntities.HYPERCAR.get().m_20615_(Host.current().server);
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("CarHealth", -5f);
        car.load(tag);
        assertEquals(1f, car.getCarHealth());
        tag.m_128350_("CarHealth", 250f);
        car.load(tag);
        assertEquals(HypercarEntity.MAX_HEALTH, car.getCarHealth());
    }
}
