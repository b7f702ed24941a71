package com.example.hypercar.client;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.entity.CarSpec;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.Logger;

/**
 * Loads a pre-built body/interior mesh ({@code models/entity/<meshName>.mesh}) and draws it with
 * Minecraft render types.
 *
 * <p>Format v2: magic {@code "V12M"}, {@code [int version][int count]}, then per part
 * {@code [int nameLen][name][int cls][int lod][int kind][byte][pivot 3*f32][axis 3*f32][int nv][int nt]
 * [pos nv*3 f32][nrm nv*3 i8][idx nt*3 int]}.
 */
public final class HypercarMesh {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static ResourceLocation file(CarModel model) {
        return new ResourceLocation("hypercar", "models/entity/" + model.meshName + ".mesh");
    }

    /** One mesh part. Moving parts are rotated at render time according to {@link #kind}. */
    public static final class Part {
        public final String name;
        public final int cls; // material class index, selects the texture column
        public final int lod;
        /** -1 static; 0..3 wheels (0 and 1 steer); 4 = left door; 5 = right door; 7 = canopy; 8 = vent; otherwise steering wheel. */
        public final int kind;
        /** pivot of a moving part */
        public final float px, py, pz;
        /** local rotation axis for vents (kind 8) and the steering wheel. */
        public final float ax, ay, az;
        public final int vertexCount, triCount;
        public final float[] pos, nrm;
        public final int[] idx;

        Part(String name, int cls, int lod, int kind, float px, float py, float pz, float ax, float ay, float az, int vertexCount,
             int triCount, float[] pos, float[] nrm, int[] idx) {
            this.name = name;
            this.cls = cls;
            this.lod = lod;
            this.kind = kind;
            this.px = px;
            this.py = py;
            this.pz = pz;
            this.ax = ax;
            this.ay = ay;
            this.az = az;
            this.vertexCount = vertexCount;
            this.triCount = triCount;
            this.pos = pos;
            this.nrm = nrm;
            this.idx = idx;
        }
    }

    /** Material classes with special handling: body takes the paint tint, glass draws translucent, interior hides at range. */
    public static final int CLS_BODY = 0;
    public static final int CLS_GLASS = 3;
    public static final int CLS_INTERIOR = 11;

    private static final Map<CarModel, HypercarMesh> INSTANCES = new EnumMap<>(CarModel.class);
    private static final Set<CarModel> FAILED = EnumSet.noneOf(CarModel.class);

    private final List<Part> parts;
    /**
     * Headlamp centres in mesh coordinates: index 0 for the x >= 0 side, index 1 for the other side; null if
     * that side has no headlamp vertices. Computed from the LOD-0 headlamp part; used to anchor the beams.
     */
    public final float[][] lamps = new float[2][];

    /**
     * Averages the LOD-0 "headlamp" vertices on each side of x = 0 into one centre per side. A
     * vertex at exactly x = 0 counts toward index 0. Example: x = 0.8 and 0.6 on one side give a
     * centre x of 0.7.
     */
    private HypercarMesh(List<Part> parts) {
        this.parts = parts;
        float[][] sum = new float[2][4];
        for (Part p : parts) {
            if (p.lod != 0 || !p.name.equals("headlamp")) continue;
            for (int i = 0; i < p.vertexCount; i++) {
                float x = p.pos[i * 3];
                int s = x >= 0 ? 0 : 1;
                sum[s][0] += x;
                sum[s][1] += p.pos[i * 3 + 1];
                sum[s][2] += p.pos[i * 3 + 2];
                sum[s][3]++;
            }
        }
        // A side with no vertices keeps a null entry, so readers of lamps must check each entry
        // for null.
        for (int s = 0; s < 2; s++) if (sum[s][3] > 0) lamps[s] = new float[]{sum[s][0] / sum[s][3], sum[s][1] / sum[s][3], sum[s][2] / sum[s][3]};
    }

    /**
     * Loads each model's mesh once and caches it. A failed load is remembered and never retried,
     * so this returns null for that model from then on, and callers must handle null.
     */
    public static synchronized HypercarMesh get(CarModel model) {
        HypercarMesh instance = INSTANCES.get(model);
        if (instance == null && !FAILED.contains(model)) {
            try {
                instance = load(model);
                INSTANCES.put(model, instance);
                LOGGER.info("[hypercar] loaded mesh {} with {} parts", model.meshName, instance.parts.size());
            } catch (Exception exception) {
                // Any failure lands here, including a truncated file (EOFException) and a negative
                // length read from the file (NegativeArraySizeException).
                FAILED.add(model);
                LOGGER.error("[hypercar] could not load {}", file(model), exception);
            }
        }
        return instance;
    }

    private static HypercarMesh load(CarModel model) throws IOException {
        try (InputStream input = Minecraft.m_91087_().m_91098_().m_215595_(file(model));
             DataInputStream stream = new DataInputStream(new BufferedInputStream(input, 65536))) {
            byte[] magic = new byte[4];
            stream.readFully(magic);
            if (magic[0] != 'V' || magic[1] != '1' || magic[2] != '2' || magic[3] != 'M') {
                throw new IOException("bad magic");
            }
            // DataInputStream reads big-endian ints and floats, so the file must be written
            // big-endian.
            int version = stream.readInt();
            if (version != 2) {
                throw new IOException("unsupported mesh version " + version);
            }
            int count = stream.readInt();
            List<Part> list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                int nameLen = stream.readInt();
                // The name is read as raw bytes and decoded as UTF-8 when the Part is built.
                byte[] nb = new byte[nameLen];
                stream.readFully(nb);
                int cls = stream.readInt();
                int lod = stream.readInt();
                int kind = stream.readInt();
                stream.readByte(); // unused flag byte
                float px = stream.readFloat(), py = stream.readFloat(), pz = stream.readFloat();
                float ax = stream.readFloat(), ay = stream.readFloat(), az = stream.readFloat();
                int nv = stream.readInt();
                int nt = stream.readInt();
                // Each vertex has three position floats, so pos.length is nv * 3 and vertex i
                // starts at i * 3.
                float[] pos = new float[nv * 3];
                for (int k = 0; k < pos.length; k++) pos[k] = stream.readFloat();
                float[] nrm = new float[nv * 3];
                // Normals are stored as signed bytes scaled by 127: 127 gives 1.0 and -64 gives
                // about -0.504.
                for (int k = 0; k < nrm.length; k++) nrm[k] = stream.readByte() / 127f;
                int[] idx = new int[nt * 3];
                // Indices are not range-checked here. An index at or above nv fails when drawPart
                // looks it up.
                for (int k = 0; k < idx.length; k++) idx[k] = stream.readInt();
                list.add(new Part(new String(nb, StandardCharsets.UTF_8), cls, lod, kind, px, py, pz, ax, ay, az, nv, nt, pos, nrm, idx));
            }
            return new HypercarMesh(list);
        }
    }

    // Reusable per-part transformed vertex buffers, grown on demand.
    private static float[] tx = new float[0], ty = new float[0], tz = new float[0];
    private static float[] tnx = new float[0], tny = new float[0], tnz = new float[0];
    private static final Vector4f V4 = new Vector4f();
    private static final Vector3f V3 = new Vector3f();

    /** Renders the parts of the given LOD: an opaque pass followed by a translucent glass pass. */
    public void render(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, int light, int overlay,
                       float r, float g, float b,
                       float spinDeg, float steerDeg, float steerWheelDeg, float doorL, float doorR,
                       int lod, boolean showInterior, boolean accentTint, float ar, float ag, float ab) {
        // Opaque pass: body tinted by r,g,b; glass is skipped here.
        VertexConsumer opaque = buffers.m_6299_(RenderType.m_110458_(texture));
        for (Part p : parts) {
            if (p.lod != lod) continue;
            // Headlamp bulbs: full self-lit and warm when the lights are on; otherwise drawn like any other part.
            if (lightsOn && p.name.equals("headlamp")) {
                // uClsOverride is static, so it is set just for this draw and reset to -1 right
                // after. Leaving it set would recolour every later part.
                uClsOverride = CLS_BODY;
                // 0xF000F0 packs full block and sky light, so the bulb ignores the world light.
                drawPart(p, pose, opaque, 0xF000F0, overlay, 1.0f, 0.94f, 0.72f, 1.0f, spinDeg, steerDeg, steerWheelDeg, doorL, doorR);
                uClsOverride = -1;
                continue;
            }
            // The headlamp check above comes first, so a glass-class bulb is drawn opaque while
            // the lights are on. The glass pass then skips it.
            if (p.cls == CLS_GLASS || hiddenByDoorState(p, doorL, doorR)
                    || (!showInterior && (p.cls == CLS_INTERIOR || p.name.startsWith("cockpit")))) continue;
            boolean tint = p.cls == CLS_BODY;
            boolean accent = accentTint && isInteriorAccent(p); // accents take the accent colour only when enabled
            // The colour picks below go in order of precedence: orange rim, then accent, then body
            // paint, then white.
            boolean orangeRim = p.name.contains("_rim") || p.name.contains("orange");
            uClsOverride = (accent || orangeRim) ? CLS_BODY : -1; // accents and orange parts use the body column, tinted
            // Glowing parts take block light 15 but keep the sky light from the packed light
            // value.
            drawPart(p, pose, opaque, isGlowing(p) ? LightTexture.m_109885_(15, LightTexture.m_109894_(light)) : light, overlay,
                    orangeRim ? 1.0f : accent ? ar : tint ? r : 1.0f,
                    orangeRim ? 0.33f : accent ? ag : tint ? g : 1.0f,
                    orangeRim ? 0.04f : accent ? ab : tint ? b : 1.0f, 1.0f,
                    spinDeg, steerDeg, steerWheelDeg, doorL, doorR);
            uClsOverride = -1;
        }

        // Glass pass: translucent glass parts; the canopy gets a tinted body-column colour.
        VertexConsumer glass = buffers.m_6299_(RenderType.m_110473_(texture));
        for (Part p : parts) {
            // Only glass parts are drawn here, after every opaque part, and only for the requested
            // LOD.
            if (p.lod != lod || p.cls != CLS_GLASS) continue;
            if (lightsOn && p.name.equals("headlamp")) continue; // bulb already drawn above
            if (p.name.startsWith("canopy")) {
                uClsOverride = CLS_BODY;
                // Canopy glass is drawn orange-tinted at alpha 0.45 from the body column.
                drawPart(p, pose, glass, light, overlay, 1.0f, 0.42f, 0.08f, 0.45f, spinDeg, steerDeg, steerWheelDeg, doorL, doorR);
                uClsOverride = -1;
            } else {
                drawPart(p, pose, glass, light, overlay, 1.0f, 1.0f, 1.0f, 1.0f, spinDeg, steerDeg, steerWheelDeg, doorL, doorR);
            }
        }
    }

    /** Vent rotation in degrees for kind-8 parts, set by HypercarRenderer before {@link #render}. */
    public static float ventDeg = 0.0f;
    /** True when the local player rides this car in first person. */
    public static boolean insideView = false;
    /** >=0 draws the part with this class's texture column; -1 = normal per-part class. */
    private static int uClsOverride = -1;
    /** True while the headlamps are switched on — the lamp parts draw self-lit + warm. */
    public static boolean lightsOn = false;
    /**
     * At exactly 0.1 the closed panels still show and the jambs stay hidden.
     */
    private static final float SWAP_AT = 0.1f; // door state above which closed panels swap for open ones

    /** Parts that get full block light so they read as self-illuminated. */
    private static boolean isGlowing(Part p) {
        String n = p.name;
        if (n.equals("cockpit_orange_trim") || n.equals("cockpit_screen") || n.equals("cockpit_gold")
                || n.equals("cockpit_silver")) return true;
        // Orange cabin leather parts.
        if (n.equals("seat_orange") || n.equals("cockpit_orange_quilt") || n.equals("cockpit_heel_orange")) return true;
        // Interior accents and cockpit buttons.
        if (isInteriorAccent(p) || n.equals("cockpit_start") || n.equals("cockpit_auto")) return true;
        // Yoke parts of classes 12, 13 and 14.
        return n.startsWith("steer_yoke_") && (p.cls == 12 || p.cls == 13 || p.cls == 14);
    }

    /** Interior parts that take the accent colour when accent tinting is on. */
    private static boolean isInteriorAccent(Part p) {
        String n = p.name;
        return n.equals("steer_stitch") || n.equals("steer_mark") || n.equals("cockpit_red") || n.equals("cockpit_mat")
                || n.startsWith("doorred_") || n.startsWith("seatstripe");
    }

    /** Hides closed-door panels once a door opens, and door jambs and door-card parts while it is shut. */
    private static boolean hiddenByDoorState(Part p, float doorL, float doorR) {
        String n = p.name;
        // Closed panels and jambs swap at the same threshold, so exactly one of the two sets is
        // visible on each side.
        if (n.startsWith("origL")) return doorL > SWAP_AT;
        if (n.startsWith("origR")) return doorR > SWAP_AT;
        if (n.startsWith("jambL")) return doorL <= SWAP_AT;
        if (n.startsWith("jambR")) return doorR <= SWAP_AT;
        if (n.startsWith("doorcard") || n.startsWith("doorarm") || n.startsWith("doorred") || n.startsWith("doorpull")) {
            // Door-card parts follow the left door only when kind is 4. Every other kind,
            // including static -1, follows the right door.
            return p.kind == 4 ? doorL <= SWAP_AT : doorR <= SWAP_AT;
        }
        return false;
    }

    /**
     * Rotates a moving part (wheels, doors, canopy, vents, steering wheel) into place, then emits its
     * triangles with the class texture column, colour and lighting.
     */
    private static void drawPart(Part p, PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a,
                                 float spinDeg, float steerDeg, float steerWheelDeg, float doorL, float doorR) {
        // Static parts (kind -1) skip the push and pop, so the pose is used unchanged.
        boolean moving = p.kind >= 0;
        if (moving) {
            pose.m_85836_();
            // Vertices are rotated about the part's own origin and then placed at the pivot. Steer
            // is applied before spin, so the axle turns with the wheel.
            if (p.kind <= 3) {
                pose.m_252880_(p.px, p.py, p.pz);                                   // wheel pivot
                if (p.kind < 2) pose.m_252781_(Axis.f_252436_.m_252977_(steerDeg)); // front wheels: Y steer
                pose.m_252781_(Axis.f_252529_.m_252977_(spinDeg));                  // X spin about the axle
            } else if (p.kind <= 5) {
                float t = p.kind == 4 ? doorL : doorR;
                float side = p.kind == 4 ? 1.0f : -1.0f;
                // Smoothstep phases: yaw leads, pitch follows.
                float ph1 = Mth.m_14036_(t / 0.30f, 0.0f, 1.0f); ph1 = ph1 * ph1 * (3.0f - 2.0f * ph1);
                float ph2 = Mth.m_14036_((t - 0.12f) / 0.88f, 0.0f, 1.0f); ph2 = ph2 * ph2 * (3.0f - 2.0f * ph2);
                float yaw = side * -(CarSpec.DOOR_UNLATCH_DEG * ph1 + CarSpec.DOOR_LEAN_DEG * ph2);
                // This slide is applied before the pivot translation, so it moves along the car's
                // x axis and not the rotated door's.
                pose.m_252880_(side * CarSpec.DOOR_OUTWARD * t, 0.0f, 0.0f);    // door slides outward while opening
                pose.m_252880_(p.px, p.py, p.pz);
                pose.m_252781_(Axis.f_252436_.m_252977_(yaw));
                pose.m_252781_(Axis.f_252529_.m_252977_(CarSpec.DOOR_ANGLE_DEG * ph2)); // upward swing
            } else if (p.kind == 7) {
                // Canopy: opens with the left door state, rotating about its hinge.
                pose.m_252880_(p.px, p.py, p.pz);
                // At doorL = 1 the canopy turns -74 degrees about x.
                pose.m_252781_(Axis.f_252529_.m_252977_(-CANOPY_OPEN_DEG * doorL));
            } else if (p.kind == 8) {
                // Vent: rotate about the part's local axis.
                pose.m_252880_(p.px, p.py, p.pz);
                // 0.017453292 is π/180 and converts degrees to radians.
                pose.m_252781_(new Quaternionf().rotationAxis(ventDeg * 0.017453292F, p.ax, p.ay, p.az));
            } else {
                // Steering wheel: rotate about the part's local axis.
                pose.m_252880_(p.px, p.py, p.pz);
                pose.m_252781_(new Quaternionf().rotationAxis(steerWheelDeg * 0.017453292F, p.ax, p.ay, p.az));
            }
        }

        PoseStack.Pose last = pose.m_85850_();
        Matrix4f m = last.m_252922_();
        Matrix3f n = last.m_252943_();
        int nv = p.vertexCount;
        // The buffers grow to at least double their old size, so repeated growth stays cheap. They
        // never shrink.
        if (tx.length < nv) {
            int cap = Math.max(nv, tx.length * 2);
            tx = new float[cap];
            ty = new float[cap];
            tz = new float[cap];
            tnx = new float[cap];
            tny = new float[cap];
            tnz = new float[cap];
        }
        float[] pos = p.pos;
        float[] nrm = p.nrm;
        for (int i = 0; i < nv; i++) {
            int o = i * 3;
            // w = 1 lets the pose translation apply to positions. Normals go through the 3x3
            // normal matrix, which has no translation.
            m.transform(pos[o], pos[o + 1], pos[o + 2], 1.0f, V4);
            tx[i] = V4.x();
            ty[i] = V4.y();
            tz[i] = V4.z();
            n.transform(nrm[o], nrm[o + 1], nrm[o + 2], V3);
            tnx[i] = V3.x();
            tny[i] = V3.y();
            tnz[i] = V3.z();
        }

        // Each part samples the centre of one of 16 texture columns, chosen by class or by the
        // override. Example: class 3 gives u = 3.5/16 = 0.21875. v is fixed at the centre of the
        // first of 16 rows.
        float u = ((uClsOverride >= 0 ? uClsOverride : p.cls) + 0.5f) / 16.0f;
        float v = 1.0f / 32.0f;
        int[] idx = p.idx;
        for (int t = 0; t < idx.length; t += 3) {
            int i0 = idx[t], i1 = idx[t + 1], i2 = idx[t + 2];
            // Each triangle is emitted as a quad with its last vertex repeated.
            vc.m_5954_(tx[i0], ty[i0], tz[i0], r, g, b, a, u, v, overlay, light, tnx[i0], tny[i0], tnz[i0]);
            vc.m_5954_(tx[i1], ty[i1], tz[i1], r, g, b, a, u, v, overlay, light, tnx[i1], tny[i1], tnz[i1]);
            vc.m_5954_(tx[i2], ty[i2], tz[i2], r, g, b, a, u, v, overlay, light, tnx[i2], tny[i2], tnz[i2]);
            // The render type takes quads, so repeating the third vertex makes a degenerate quad
            // that shows as the triangle.
            vc.m_5954_(tx[i2], ty[i2], tz[i2], r, g, b, a, u, v, overlay, light, tnx[i2], tny[i2], tnz[i2]);
        }
        // This pops only what the push for moving parts added.
        if (moving) pose.m_85849_();
    }

    // How far the canopy opens, degrees about its hinge, at full door state.
    private static final float CANOPY_OPEN_DEG = 74.0f;
}
