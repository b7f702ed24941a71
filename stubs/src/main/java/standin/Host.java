// Stand-in host runtime (not Minecraft's code): one server and one client world, the game tick and the launcher's typed commands.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.entity.PaintSplatEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Boots the loaded mod into a world with one player, runs game ticks and answers the launcher's commands. */
public final class Host {
    /** Half the side of the stone floor laid at y = 63 around the origin. */
    public static final int FLOOR = 96;
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private static final Map<String, String> USAGE = Map.ofEntries(
            Map.entry("give", "give <item id> [count]"), Map.entry("block", "block <x> <y> <z> <block id>"),
            Map.entry("tp", "tp <x> <y> <z> [yaw]"), Map.entry("summon", "summon <x> <y> <z>"), Map.entry("rain", "rain <0..1>"),
            Map.entry("creative", "creative on|off"), Map.entry("sneak", "sneak on|off"),
            Map.entry("useon", "useon <x> <y> <z> <up|down|north|south|east|west>"), Map.entry("use", "use [ticks]"),
            Map.entry("interact", "interact [left|right]"), Map.entry("attack", "attack [amount]"),
            Map.entry("key", "key <forward|back|left|right|jump> down|up"), Map.entry("press", "press <engine|lights>"),
            Map.entry("camera", "camera first|third"), Map.entry("click", "click <slot> [shift]"), Map.entry("close", "close"),
            Map.entry("tick", "tick [n]"), Map.entry("frame", "frame"), Map.entry("status", "status"), Map.entry("save", "save"),
            Map.entry("quit", "quit"));
    public static final String COMMANDS = "commands: give, block, tp, summon, rain, creative, sneak, useon, use, interact, attack, "
            + "key, press, camera, click, close, tick, frame, status, save, quit (type a command alone for its usage)";

    private static Host current;

    public final ServerLevel server;
    public final ClientLevel client;
    public final ServerPlayer player;
    public final LocalPlayer local;
    public final Minecraft mc;
    private final List<Runnable> work = new ArrayList<>();
    private Object messageBefore;

    private Host() {
        mc = new Minecraft();
        Loader.load();
        server = new ServerLevel();
        client = new ClientLevel();
        BlockState stone = block("minecraft:stone").m_49966_();
        for (int x = -FLOOR; x <= FLOOR; x++)
            for (int z = -FLOOR; z <= FLOOR; z++) {
                BlockPos p = new BlockPos(x, 63, z);
                server.m_7731_(p, stone, 3);
                client.m_7731_(p, stone, 3);
            }
        player = new ServerPlayer(server);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_7967_(player);
        local = new LocalPlayer(client);
        local.setId(player.m_19879_());
        local.m_7678_(0.5, 64, 0.5, 0, 0);
        client.addWithId(local);
        mc.setLevel(client);
        mc.setPlayer(local);
    }

    /** Loads the mod (once per JVM) and builds a fresh world around a player at (0.5, 64, 0.5). */
    public static Host start() {
        current = new Host();
        return current;
    }

    /** The running host, or null before start. */
    public static Host current() { return current; }

    /** Server work (packet handlers' enqueueWork) runs at the start of the next server tick. */
    public void enqueue(Runnable task) { work.add(task); }

    /** One game tick: server (queued work, entities, menus), the mirror, then the client. */
    public void tick() {
        List<Runnable> now = new ArrayList<>(work);
        work.clear();
        now.forEach(Runnable::run);
        // Only the client tick event is posted here, while Forge also posts server and level tick
        // events on each server tick.
        server.tickEntities();
        server.advanceTime();
        Menus.tick(player, local);
        Mirror.sync(server, client, player, local);

        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.tickEntities();
        client.advanceTime();
        mc.m_91106_().tick();
        mc.f_91061_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        client.afterClientTickEnd();
    }

    /** Runs one typed command and returns what it printed. Wrong input gives a usage line. */
    public String run(String line) {
        String[] a = line.trim().split("\\s+");
        String cmd = a[0].toLowerCase(Locale.ROOT);
        if (cmd.isEmpty()) return "";
        if (!USAGE.containsKey(cmd)) return "unknown command '" + cmd + "'; " + COMMANDS;
        messageBefore = player.lastMessage;
        try {
            return command(cmd, a);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            String why = e.getMessage() == null || e instanceof IndexOutOfBoundsException ? "" : " (" + e.getMessage() + ")";
            return "usage: " + USAGE.get(cmd) + why;
        }
    }

    private String command(String cmd, String[] a) {
        switch (cmd) {
            case "give": {
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(a[1]));
                if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
                int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                if (count < 1) throw new IllegalArgumentException("count must be at least 1");
                ItemStack old = player.m_21120_(HAND);
                String moved = old.m_41619_() ? "" : "; moved " + old + " into the inventory";
                ItemStack given = new ItemStack(item, count); // minecraft:air empties the hand
                var inv = player.m_150109_();
                player.m_21008_(HAND, given);
                int free = -1;
                for (int i = inv.m_6643_() - 1; i >= 0; i--) if (i != inv.selected && inv.m_8020_(i).m_41619_()) free = i;
                if (!old.m_41619_() && given.m_41619_() && free >= 0) inv.m_6836_(free, old);
                else if (!old.m_41619_() && !inv.m_36054_(old)) { player.m_19983_(old); moved = "; dropped " + old; }
                return "holding " + player.m_21120_(HAND) + moved;
            }
            case "block": {
                BlockPos pos = pos(a, 1);
                Block b = block(a[4]);
                server.m_7731_(pos, b.m_49966_(), 3);
                client.m_7731_(pos, b.m_49966_(), 3);
                return "set " + a[4] + " at " + xyz(pos);
            }
            case "tp": {
                double x = num(a[1]), y = num(a[2]), z = num(a[3]);
                float yaw = a.length > 4 ? (float) num(a[4]) : player.m_146908_();
                if (player.m_20159_()) player.m_8127_();
                player.m_7678_(x, y, z, yaw, 0);
                local.m_7678_(x, y, z, yaw, 0);
                return "player at " + fmt(player.m_20182_()) + " yaw " + f1(yaw);
            }
            case "summon": {
                TargetMob mob = TargetMob.TYPE.m_20615_(server);
                mob.m_7678_(num(a[1]), num(a[2]), num(a[3]), 0, 0);
                server.m_7967_(mob);
                return "summoned target #" + mob.m_19879_() + " at " + fmt(mob.m_20182_());
            }
            case "rain": {
                float r = (float) num(a[1]);
                if (r < 0 || r > 1) throw new IllegalArgumentException("rain is 0..1");
                server.setRainLevel(r);
                client.setRainLevel(r);
                return "rain " + f2(r);
            }
            case "creative": {
                boolean on = onOff(a[1]);
                for (Player p : List.of(player, local)) {
                    p.m_150110_().f_35937_ = on;
                    p.m_150110_().f_35935_ = on;
                }
                return "creative " + a[1];
            }
            case "sneak": {
                boolean on = onOff(a[1]);
                player.sneaking = on;
                local.sneaking = on;
                return "sneak " + a[1];
            }
            case "useon": return useOn(pos(a, 1), Direction.valueOf(a[4].toUpperCase(Locale.ROOT)));
            case "use": return use(a.length > 1 ? Integer.parseInt(a[1]) : 0);
            case "interact": {
                String side = a.length > 1 ? a[1] : "left";
                if (!side.equals("left") && !side.equals("right")) throw new IllegalArgumentException("side is left or right");
                return onNearestCar(car -> interact(car, side.equals("left")));
            }
            case "attack": {
                float amount = a.length > 1 ? (float) num(a[1]) : 1f;
                return onNearestCar(car -> {
                    // The given amount goes straight to hurt. No AttackEntityEvent is posted, and
                    // no attack strength or weapon damage is applied as the game does.
                    boolean hurt = car.m_6469_(server.m_269111_().m_269075_(player), amount);
                    return "attack car #" + car.m_19879_() + " for " + f2(amount) + ": " + (hurt ? "hurt" : "no effect")
                            + (car.m_213877_() ? ", destroyed" : ", car health " + f2(car.getCarHealth()));
                });
            }
            case "key": {
                KeyMapping k = switch (a[1]) {
                    case "forward" -> mc.options.keyUp;
                    case "back" -> mc.options.keyDown;
                    case "left" -> mc.options.keyLeft;
                    case "right" -> mc.options.keyRight;
                    case "jump" -> mc.options.keyJump;
                    default -> throw new IllegalArgumentException("unknown key " + a[1]);
                };
                boolean down = switch (a[2]) {
                    case "down" -> true;
                    case "up" -> false;
                    default -> throw new IllegalArgumentException("down or up");
                };
                k.setDown(down);
                return "key " + a[1] + " " + a[2];
            }
            case "press": {
                String name = "key." + Loader.modId + "." + a[1];
                KeyMapping k = Loader.KEYS.stream().filter(m -> m.getName().equals(name)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key mapping " + name));
                k.click();
                return "pressed " + a[1];
            }
            case "camera": {
                CameraType type = switch (a[1]) {
                    case "first" -> CameraType.FIRST_PERSON;
                    case "third" -> CameraType.THIRD_PERSON_BACK;
                    default -> throw new IllegalArgumentException("first or third");
                };
                mc.options.setCameraType(type);
                return "camera " + a[1];
            }
            case "click": return Menus.click(player, Integer.parseInt(a[1]), a.length > 2 && a[2].equals("shift"));
            case "close": return Menus.close(player);
            case "tick": {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                if (n < 0) throw new IllegalArgumentException("n must not be negative");
                for (int i = 0; i < n; i++) tick();
                return "ticked " + n + " (game time " + server.m_46467_() + ")" + message();
            }
            case "frame": return Frame.render(mc, 1.0f);
            case "status": return status();
            case "save": return save();
            default: return "bye";
        }
    }

    private String useOn(BlockPos pos, Direction face) {
        Vec3 hitAt = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        BlockHitResult hit = new BlockHitResult(hitAt, face, pos, false);
        BlockState state = server.m_8055_(pos);
        // Block use runs even while sneaking with an item in hand, and no RightClickBlock event is
        // posted. The game skips block use in that case, and Forge posts that event first.
        InteractionResult r = state.getBlock().use(state, server, pos, player, HAND, hit);
        String what = "block use";
        ItemStack held = player.m_21120_(HAND);
        if (!r.consumesAction() && !held.m_41619_()) {
            what = held.m_41720_() + " use on";
            r = held.useOn(new UseOnContext(server, player, HAND, held, pos, face, hitAt));
        }
        String out = what + " " + xyz(pos) + " " + face + ": " + r;
        if (r.consumesAction() || r == InteractionResult.FAIL || held.m_41619_()) return out + message();
        // Nothing took the click: the game goes on to the item's own use, aimed at that face.
        Vec3 d = hitAt.m_82546_(player.m_146892_());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        float pitch = (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_)));
        for (Player p : List.of(player, local)) {
            p.m_146922_(yaw);
            p.m_146926_(pitch);
        }
        return out + "; looking at it (yaw " + f1(yaw) + ", pitch " + f1(pitch) + "), " + use(0);
    }

    /** Right-click with the held item on the client, then on the server; hold for ticks when the item is used over time. */
    private String use(int ticks) {
        if (ticks < 0) throw new IllegalArgumentException("ticks must not be negative");
        Mirror.sync(server, client, player, local); // the client's hand holds what the server's does
        String out = "client: " + rightClick(local, client) + ", server: " + rightClick(player, server);
        if (player.m_6117_() || local.m_6117_()) {
            int held = 0;
            for (; held < ticks && (player.m_6117_() || local.m_6117_()); held++) tick();
            for (LivingEntity p : List.of(player, local)) if (p.m_6117_()) p.m_5810_();
            out += "; used for " + held + " ticks";
        }
        return out + "; holding " + player.m_21120_(HAND) + message();
    }

    private static String rightClick(Player p, Level level) {
        ItemStack held = p.m_21120_(HAND);
        if (held.m_41619_()) return "empty hand";
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(p, HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) return "cancelled (" + event.getCancellationResult() + ")";
        // The item's cooldown is not checked here, while the game passes without using an item
        // that is on cooldown.
        InteractionResultHolder<ItemStack> result = held.use(level, p, HAND);
        if (result.getObject() != held) p.m_21008_(HAND, result.getObject());
        return result.getResult().toString();
    }

    private String interact(HypercarEntity car, boolean left) {
        float yaw = car.m_146908_() * (float) (Math.PI / 180);
        double side = left ? 1.0 : -1.0; // the car's left is +lateral: the driver's side
        Vec3 hit = new Vec3(Math.cos(yaw) * side, 0.8, Math.sin(yaw) * side);
        // No EntityInteractSpecific or EntityInteract event is posted before these calls, while
        // Forge posts them in the game's entity interaction.
        InteractionResult r = car.m_7111_(player, hit, HAND);
        if (!r.consumesAction()) r = car.m_6096_(player, HAND);
        return "interact " + (left ? "left" : "right") + " with car #" + car.m_19879_() + ": " + r + message();
    }

    /** Acts on the nearest car whose box is within the player's reach: 3 blocks of the eyes, 6 in creative. */
    private String onNearestCar(Function<HypercarEntity, String> action) {
        Vec3 eye = player.m_146892_();
        double reach = player.m_150110_().f_35937_ ? 6 : 3;
        HypercarEntity car = server.allEntities().stream().filter(e -> e instanceof HypercarEntity && !e.m_213877_())
                .map(e -> (HypercarEntity) e).min(Comparator.comparingDouble(e -> distanceSq(e.m_20191_(), eye))).orElse(null);
        if (car == null) return "no car in the world";
        if (distanceSq(car.m_20191_(), eye) > reach * reach) return "no car within reach (" + (int) reach + " blocks)";
        return action.apply(car);
    }

    private static double distanceSq(AABB b, Vec3 p) {
        double dx = Math.max(0, Math.max(b.minX - p.x, p.x - b.maxX)), dy = Math.max(0, Math.max(b.minY - p.y, p.y - b.maxY));
        double dz = Math.max(0, Math.max(b.minZ - p.z, p.z - b.maxZ));
        return dx * dx + dy * dy + dz * dz;
    }

    private String status() {
        StringBuilder sb = new StringBuilder();
        Entity v = player.m_20202_();
        sb.append("player #").append(player.m_19879_()).append(" at ").append(fmt(player.m_20182_())).append(" yaw ")
                .append(f1(player.m_146908_())).append(", vehicle ").append(v == null ? "none" : "#" + v.m_19879_())
                .append(", holding ").append(player.m_21120_(HAND)).append(player.m_150110_().f_35937_ ? ", creative" : "")
                .append(player.m_6144_() ? ", sneaking" : "").append('\n');
        for (Entity e : server.allEntities()) {
            if (e.m_213877_()) continue;
            if (e instanceof HypercarEntity c) {
                LivingEntity driver = c.m_6688_();
                List<String> others = c.m_20197_().stream().filter(p -> p != driver).map(p -> "#" + p.m_19879_()).toList();
                sb.append(String.format(Locale.ROOT, "car #%d %s colour %d fuel %.3f health %.1f engine %s lights %s speed %.3f gear %d "
                                + "rpm %d steer %.2f slip %.2f doors %d driver %s copilot %s at %s yaw %.1f%n", c.m_19879_(), c.getModel(),
                        c.getColorIndex(), c.getFuel(), c.getCarHealth(), c.isEngineOn() ? "on" : "off", c.isLightsOn() ? "on" : "off",
                        c.getSpeedBpt(), c.getGear(), c.getRpm(), c.getSteer(), c.getSlip(), c.getDoors(),
                        driver == null ? "none" : "#" + driver.m_19879_(), others.isEmpty() ? "none" : String.join(",", others),
                        fmt(c.m_20182_()), c.m_146908_()));
            } else if (e instanceof PaintSplatEntity s) {
                CompoundTag t = e.saveWithoutId(new CompoundTag());
                sb.append(String.format(Locale.ROOT, "splat #%d at %s face %s colour #%06X age %d%n", s.m_19879_(), fmt(s.m_20182_()),
                        Direction.m_122376_(t.m_128451_("Face")), s.getColor() & 0xFFFFFF, t.m_128451_("Age")));
            } else if (e instanceof ItemEntity i) {
                sb.append("item #").append(i.m_19879_()).append(' ').append(i.getItem()).append(" at ").append(fmt(i.m_20182_())).append('\n');
            } else if (e instanceof TargetMob m) {
                sb.append("target #").append(m.m_19879_()).append(" at ").append(fmt(m.m_20182_())).append(" health ")
                        .append(f2(m.m_21223_())).append(m.m_6084_() ? "" : " (dead)").append('\n');
            }
        }
        List<String> inv = new ArrayList<>(), near = new ArrayList<>();
        for (int i = 1; i < player.m_150109_().m_6643_(); i++)
            if (!player.m_150109_().m_8020_(i).m_41619_()) inv.add(i + ": " + player.m_150109_().m_8020_(i));
        BlockPos at = player.m_20183_();
        for (int y = Math.max(64, at.m_123342_() - 2); y <= at.m_123342_() + 4; y++)
            for (int x = at.m_123341_() - 8; x <= at.m_123341_() + 8; x++)
                for (int z = at.m_123343_() - 8; z <= at.m_123343_() + 8; z++) {
                    BlockState s = server.m_8055_(new BlockPos(x, y, z));
                    if (!s.m_60795_()) near.add(s + " at " + x + " " + y + " " + z);
                }
        sb.append("inventory: ").append(inv.isEmpty() ? "empty" : String.join(", ", inv)).append('\n');
        sb.append("blocks above the floor within 8: ").append(near.isEmpty() ? "none" : String.join(", ", near)).append('\n');
        sb.append(Menus.describe(player)).append('\n');
        sb.append("last message: ").append(player.lastMessage == null ? "none" : player.lastMessage.getString()).append('\n');
        sb.append("entity events: ").append(server.eventLog.isEmpty() ? "none" : String.join(", ", server.eventLog)).append('\n');
        server.eventLog.clear();
        sb.append("particles sent: ").append(server.particleLog.isEmpty() ? "none" : String.join("; ", server.particleLog)).append('\n');
        server.particleLog.clear();
        sb.append("sounds: ").append(mc.m_91106_().report().strip());
        return sb.toString();
    }

    private String save() {
        StringBuilder sb = new StringBuilder();
        for (Entity e : server.allEntities()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            if (id == null || e.m_213877_() || !id.getNamespace().equals(Loader.modId)) continue;
            CompoundTag tag = e.saveWithoutId(new CompoundTag());
            sb.append(id).append(" #").append(e.m_19879_()).append(' ').append(tag).append('\n');
            // Loaded back into a new entity of its type (not added to the world), then saved again.
            Entity copy = e.m_6095_().m_20615_(server);
            if (copy == null) continue;
            copy.load(tag);
            CompoundTag again = copy.saveWithoutId(new CompoundTag());
            sb.append("  loaded back: ").append(again.equals(tag) ? "same" : again.toString()).append('\n');
        }
        return sb.length() == 0 ? "no mod entities" : sb.toString().stripTrailing();
    }

    /** The action-bar message this command brought, if any (status shows the last one). */
    private String message() {
        return player.lastMessage == null || player.lastMessage == messageBefore ? "" : "; message: " + player.lastMessage.getString();
    }

    private static Block block(String id) {
        Block b = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(id));
        if (b == null) throw new IllegalArgumentException("unknown block " + id);
        return b;
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static double num(String s) {
        double d = Double.parseDouble(s);
        if (!Double.isFinite(d)) throw new IllegalArgumentException("not a finite number: " + s);
        return d;
    }

    private static boolean onOff(String s) {
        if (s.equals("on") || s.equals("off")) return s.equals("on");
        throw new IllegalArgumentException("on or off");
    }

    private static String xyz(BlockPos p) { return p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_(); }

    private static String fmt(Vec3 v) { return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", v.f_82479_, v.f_82480_, v.f_82481_); }

    private static String f1(float f) { return String.format(Locale.ROOT, "%.1f", f); }

    private static String f2(float f) { return String.format(Locale.ROOT, "%.2f", f); }
}
