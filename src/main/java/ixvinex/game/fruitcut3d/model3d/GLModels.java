/*
 * Loads the fruit and bomb meshes from three binary assets, builds one FruitModel per game object,
 * and sets each one's texture, scale, score, slice sound, juice effects and hit size. Objects are
 * handed out by index. Each asset starts with a byte-order flag stored in the static MODEL_ORDER,
 * and the buffer helpers check that flag when turning raw bytes into direct native-order NIO
 * buffers. loadModels(Resources) must run before getModel, because the models array stays null
 * until then. The constructor publishes itself through the static instance field, and updateLast
 * and clearLast keep a one-slot memory of the last model passed in.
 */
package ixvinex.game.fruitcut3d.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.utils.ByteUtil;

public class GLModels extends AbstractGLModels {
    /**
     * Set by every constructor call, so it refers to the most recently built GLModels; it is null
     * until the first one exists.
     */
    public static GLModels instance = null;
    public static final int MODEL_GOST = 0;
    public static final int MODEL_LEFT = 1;
    public static final int MODEL_RIGHT = 0;
    public static final int MODEL_SPARK = 1;
    /**
     * Fruit indices double as slots in the models array; tomato is 6 and pineapple 7, so the
     * declaration order below does not match the numbering.
     */
    public static final int MODEL_FRUIT_STRAWBERRY = 0;
    public static final int MODEL_FRUIT_PEAR = 1;
    public static final int MODEL_FRUIT_KIWIFRUIT = 2;
    public static final int MODEL_FRUIT_APPLE = 3;
    public static final int MODEL_FRUIT_BANANA = 4;
    public static final int MODEL_FRUIT_WATERMELON = 5;
    public static final int MODEL_FRUIT_PINEAPPLE = 7;
    public static final int MODEL_FRUIT_TOMATO = 6;
    public static final int MODEL_FRUIT_COCONUT = 8;
    public static final int MODEL_FRUIT_ORANGE = 9;
    public static final int MODEL_BOMB = 10;
    /**
     * MODEL_ALL_FRUIT equals MODEL_BOMB (10) and MODEL_MAX is one more (11), the length of the
     * models array, so valid indices run from 0 to 10.
     */
    public static final int MODEL_ALL_FRUIT = MODEL_BOMB;
    private static final int MODEL_MAX = MODEL_BOMB + 1;
    public static final float MINDISTANCE = 7;
    /**
     * The size groups hold fruit indices; FRUIT_UNMIDDLE is the union of FRUIT_SMALL and
     * FRUIT_LARGE, and no group contains the bomb.
     */
    public static final int[] FRUIT_LARGE = {MODEL_FRUIT_WATERMELON};
    public static final int[] FRUIT_MIDDLE = {MODEL_FRUIT_PEAR, MODEL_FRUIT_APPLE, MODEL_FRUIT_BANANA, MODEL_FRUIT_TOMATO, MODEL_FRUIT_PINEAPPLE, MODEL_FRUIT_COCONUT, MODEL_FRUIT_ORANGE};
    public static final int[] FRUIT_SMALL = {MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT};
    public static final int[] FRUIT_UNMIDDLE = {MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT, MODEL_FRUIT_WATERMELON};

    /**
     * Filled by loadModels(Resources) and indexed by the MODEL_ constants.
     */
    private FruitModel[] models = null;
    /**
     * A class-wide constant, separate from the per-fruit maxDistance field that loadModels reads
     * from each asset.
     */
    public static final float maxDistance = 100;

    public GLModels() {
        super();
        GLModels.instance = this;
    }
    /**
     * Holds the model last given to updateLast, compared by reference rather than with equals.
     */
    private Model lastmodel;

    /**
     * Returns true when the same model object is passed twice in a row, and always records the new
     * one. After clearLast a non-null model yields false, but passing null yields true because
     * null == null.
     */
    public boolean updateLast(Model model) {
        boolean r = model == lastmodel;
        lastmodel = model;
        return r;
    }

    /**
     * Resets the memory so that the next updateLast with any non-null model returns false.
     */
    public void clearLast() {
        lastmodel = null;
    }

    /**
     * Copies blength bytes into a direct native-order buffer and views them as shorts; blength
     * must not exceed buffer.length. When the asset's order differs from native, each byte pair is
     * first swapped in place, so the caller's array is changed. For example, big-endian 0x01 0x02
     * (258) becomes 0x02 0x01, which reads as 258 on a little-endian device.
     */
    public static ShortBuffer toShortBuffer(byte[] buffer, int blength) {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(blength);
        byteBuf.order(AbstractGLModels.NATIVE_ORDER);

        // MODEL_ORDER holds whatever the last loadModels header read set, so this conversion is
        // only correct while that same file is being parsed.
        if (AbstractGLModels.MODEL_ORDER != AbstractGLModels.NATIVE_ORDER) {
            byte t_;
            for (int i = 0; i < blength; i += 2) {
                t_ = buffer[i];
                buffer[i] = buffer[i + 1];
                buffer[i + 1] = t_;
            }
        }
        byteBuf.put(buffer, 0, blength);
        // Rewind so the view starts at the first element, since asShortBuffer views from the
        // current position.
        byteBuf.position(0);

        return byteBuf.asShortBuffer();
    }

    /**
     * Works like toShortBuffer but for 4-byte floats. When the orders differ, each group of four
     * bytes is reversed in place (b0 b1 b2 b3 becomes b3 b2 b1 b0) before the copy, so blength
     * should be a multiple of 4.
     */
    public static FloatBuffer toFloatBuffer(byte[] buffer, int blength) {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(blength);
        byteBuf.order(AbstractGLModels.NATIVE_ORDER);

        if (AbstractGLModels.MODEL_ORDER != AbstractGLModels.NATIVE_ORDER) {
            byte t_;
            for (int i = 0; i < blength; i += 4) {
                t_ = buffer[i];
                buffer[i] = buffer[i + 3];
                buffer[i + 3] = t_;
                t_ = buffer[i + 1];
                buffer[i + 1] = buffer[i + 2];
                buffer[i + 2] = t_;
            }
        }
        byteBuf.put(buffer, 0, blength);
        byteBuf.position(0);

        return byteBuf.asFloatBuffer();
    }

    /**
     * Matches the fruit index by constant value, so case order does not matter; the bomb and any
     * unknown index get 1.0, and watermelon is highest at 1.6.
     */
    public static float getSuggestJuice(int fruit) {
        float juice;
        switch (fruit) {
            case MODEL_FRUIT_STRAWBERRY: // Strawberry
                juice = 1.2f;
                break;
            case MODEL_FRUIT_KIWIFRUIT: // kiwifruit
                juice = 1.3f;
                break;
            case MODEL_FRUIT_APPLE: // apple
                juice = 1.25f;
                break;
            case MODEL_FRUIT_BANANA: // bananas
                juice = 1.15f;
                break;
            case MODEL_FRUIT_WATERMELON: // watermelon
                juice = 1.6f;
                break;
            case MODEL_FRUIT_PINEAPPLE: // pineapple
                juice = 1.3f;
                break;
            case MODEL_FRUIT_TOMATO: // tomato
                juice = 1.35f;
                break;
            case MODEL_FRUIT_COCONUT: // coconut
                juice = 1.4f;
                break;
            case MODEL_FRUIT_ORANGE: // orange
                juice = 1.25f;
                break;
            case MODEL_FRUIT_PEAR: // pear
                juice = 1.2f;
                break;
            default:
                juice = 1.0f;
                break;
        }
        return juice;
    }

    /**
     * Parses one asset: a byte-order flag, then a one-byte model count (so at most 255). For each
     * model it reads a 4-byte float maxDistance, the whole mesh, and a one-byte count of
     * sub-meshes, with each mesh read by loadModel. The shared buffer is scratch space reused for
     * every read, and any IOException is printed and makes the method return null.
     */
    private FruitModel[] loadModels(Resources res, String rawname, byte[] buffer) {
        FruitModel[] models = null;
        try {
            System.out.println("loadModels");
            final InputStream fstream = res.getAssets().open(rawname, AssetManager.ACCESS_BUFFER);
            // First byte selects the byte order of the model data
            if (fstream.read() == 1) {
                AbstractGLModels.MODEL_ORDER = ByteOrder.BIG_ENDIAN;
            } else {
                AbstractGLModels.MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
            }

            // read() returns a single unsigned byte, 0 to 255.
            int modellen = fstream.read();
            models = new FruitModel[modellen];
            for (int i = 0; i < modellen; i++) {
                FruitModel fruit = new FruitModel();
                AbstractGLModels.read(fstream, 4, buffer);
                // The four bytes are taken as an int's raw bits and reinterpreted as an IEEE 754
                // float.
                fruit.maxDistance = Float.intBitsToFloat(ByteUtil.readInt(buffer));

                Model model = new Model();
                fruit.modelWhole = model;
                loadModel(model, fstream, buffer);

                // The sub-mesh count is again one byte; zero gives an empty array and no loadModel
                // calls.
                int submodellen = fstream.read();
                Model[] submodels = new Model[submodellen];

                for (int k = 0; k < submodellen; k++) {
                    Model submodel = new Model();
                    submodels[k] = submodel;
                    loadModel(submodel, fstream, buffer);
                }

                Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                System.out.println("loadModel" + bmp);

                fruit.models = submodels;
                models[i] = fruit;
            }
            fstream.close();
        } catch (IOException e) {
            e.printStackTrace();
            models = null;
        }
        return models;
    }

    @Override
    public void loadModels(Resources res) {
        // A 0x20000-byte (131072) scratch array shared by all three loads and reused for every
        // read inside them.
        byte[] buffer = new byte[0x20000];
        // Each file fills its own array, and the slots below pick models from them by position, so
        // reordering models inside an asset changes which fruit gets which mesh.
        FruitModel[] fruits = loadModels(res, "model3d.data", buffer);
        FruitModel[] bombs = loadModels(res, "bomb.data", buffer);
        FruitModel[] append = loadModels(res, "append.data", buffer);
        models = new FruitModel[MODEL_MAX];

        models[MODEL_FRUIT_STRAWBERRY] = fruits[0]; // Strawberry
        models[MODEL_FRUIT_STRAWBERRY].textureid = 2;
        // Scales are written as a factor times 4; here 0.725 × 4 = 2.9, which scaleModel later
        // multiplies into the width.
        models[MODEL_FRUIT_STRAWBERRY].scale = 0.725f * 4;
        models[MODEL_FRUIT_STRAWBERRY].score = 3;
        models[MODEL_FRUIT_STRAWBERRY].sliceSound = SoundAdapter.SOUND_SLICE_STRAWBERRY;
        models[MODEL_FRUIT_STRAWBERRY].juiceFlying = GLTextures.JUICE_FLY_RED;
        models[MODEL_FRUIT_STRAWBERRY].juiceSputtering = GLTextures.JUICE_RED;
        models[MODEL_FRUIT_STRAWBERRY].fastTouch = true;

        models[MODEL_FRUIT_PEAR] = fruits[1]; // pear
        models[MODEL_FRUIT_PEAR].textureid = 96;
        models[MODEL_FRUIT_PEAR].scale = 0.35f * 4;
        models[MODEL_FRUIT_PEAR].score = 2;
        models[MODEL_FRUIT_PEAR].sliceSound = SoundAdapter.SOUND_SLICE_PEAR;
        models[MODEL_FRUIT_PEAR].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
        models[MODEL_FRUIT_PEAR].juiceSputtering = GLTextures.JUICE_YELLOW;
        models[MODEL_FRUIT_PEAR].fastTouch = true;

        models[MODEL_FRUIT_KIWIFRUIT] = fruits[2]; // kiwifruit
        models[MODEL_FRUIT_KIWIFRUIT].textureid = 97;
        models[MODEL_FRUIT_KIWIFRUIT].scale = 0.525f * 4;
        models[MODEL_FRUIT_KIWIFRUIT].score = 2;
        models[MODEL_FRUIT_KIWIFRUIT].sliceSound = SoundAdapter.SOUND_SLICE_KIWIFRIUT;
        models[MODEL_FRUIT_KIWIFRUIT].juiceFlying = GLTextures.JUICE_FLY_KIWIFRUIT;
        models[MODEL_FRUIT_KIWIFRUIT].juiceSputtering = GLTextures.JUICE_KIWIFRUIT;
        models[MODEL_FRUIT_KIWIFRUIT].fastTouch = true;

        // The apple comes from slot 1 of append.data and the orange from slot 0, not from
        // model3d.data.
        models[MODEL_FRUIT_APPLE] = append[1];// apple
        models[MODEL_FRUIT_APPLE].textureid = 98;
        models[MODEL_FRUIT_APPLE].scale = 0.575F * 4;
        models[MODEL_FRUIT_APPLE].score = 1;
        models[MODEL_FRUIT_APPLE].sliceSound = SoundAdapter.SOUND_SLICE_APPLE;
        models[MODEL_FRUIT_APPLE].juiceFlying = GLTextures.JUICE_FLY_GREEN;
        models[MODEL_FRUIT_APPLE].juiceSputtering = GLTextures.JUICE_GREEN;
        models[MODEL_FRUIT_APPLE].fastTouch = true;

        models[MODEL_FRUIT_BANANA] = fruits[4]; // bananas
        models[MODEL_FRUIT_BANANA].textureid = 107;
        models[MODEL_FRUIT_BANANA].scale = 0.600f * 4;
        models[MODEL_FRUIT_BANANA].score = 2;
        models[MODEL_FRUIT_BANANA].sliceSound = SoundAdapter.SOUND_SLICE_BANANA;
        models[MODEL_FRUIT_BANANA].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
        models[MODEL_FRUIT_BANANA].juiceSputtering = GLTextures.JUICE_YELLOW;
        models[MODEL_FRUIT_BANANA].fastTouch = false;

        models[MODEL_FRUIT_WATERMELON] = fruits[5]; // watermelon
        models[MODEL_FRUIT_WATERMELON].textureid = 108;
        models[MODEL_FRUIT_WATERMELON].scale = 0.45f * 4;
        models[MODEL_FRUIT_WATERMELON].score = 1;
        models[MODEL_FRUIT_WATERMELON].sliceSound = SoundAdapter.SOUND_SLICE_WATERMELON;
        models[MODEL_FRUIT_WATERMELON].juiceFlying = GLTextures.JUICE_FLY_RED;
        models[MODEL_FRUIT_WATERMELON].juiceSputtering = GLTextures.JUICE_RED;
        models[MODEL_FRUIT_WATERMELON].fastTouch = false;

        models[MODEL_FRUIT_TOMATO] = fruits[6]; // tomato
        models[MODEL_FRUIT_TOMATO].textureid = 109;
        models[MODEL_FRUIT_TOMATO].scale = 0.425f * 4;
        models[MODEL_FRUIT_TOMATO].score = 2;
        models[MODEL_FRUIT_TOMATO].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
        models[MODEL_FRUIT_TOMATO].juiceFlying = GLTextures.JUICE_FLY_RED;
        models[MODEL_FRUIT_TOMATO].juiceSputtering = GLTextures.JUICE_RED;
        models[MODEL_FRUIT_TOMATO].fastTouch = true;

        models[MODEL_FRUIT_PINEAPPLE] = fruits[7]; // pineapple
        models[MODEL_FRUIT_PINEAPPLE].textureid = 1;
        models[MODEL_FRUIT_PINEAPPLE].scale = 0.6f * 4;
        models[MODEL_FRUIT_PINEAPPLE].score = 2;
        // Tomato, pineapple, coconut and orange all share the tomato slice sound.
        models[MODEL_FRUIT_PINEAPPLE].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
        models[MODEL_FRUIT_PINEAPPLE].juiceFlying = GLTextures.JUICE_FLY_BOLUO;
        models[MODEL_FRUIT_PINEAPPLE].juiceSputtering = GLTextures.JUICE_BOLUO;
        models[MODEL_FRUIT_PINEAPPLE].fastTouch = true;

        models[MODEL_FRUIT_COCONUT] = fruits[8]; // coconut
        models[MODEL_FRUIT_COCONUT].textureid = 110;
        models[MODEL_FRUIT_COCONUT].scale = 0.55f * 4;
        models[MODEL_FRUIT_COCONUT].score = 2;
        models[MODEL_FRUIT_COCONUT].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
        models[MODEL_FRUIT_COCONUT].juiceFlying = GLTextures.JUICE_FLY_WHITE;
        models[MODEL_FRUIT_COCONUT].juiceSputtering = GLTextures.JUICE_WHITE;
        models[MODEL_FRUIT_COCONUT].fastTouch = true;

        models[MODEL_FRUIT_ORANGE] = append[0]; // orange
        models[MODEL_FRUIT_ORANGE].textureid = 166;
        models[MODEL_FRUIT_ORANGE].scale = 0.55f * 4;
        models[MODEL_FRUIT_ORANGE].score = 2;
        models[MODEL_FRUIT_ORANGE].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
        models[MODEL_FRUIT_ORANGE].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
        models[MODEL_FRUIT_ORANGE].juiceSputtering = GLTextures.JUICE_YELLOW;
        models[MODEL_FRUIT_ORANGE].fastTouch = true;

        models[MODEL_BOMB] = bombs[0];
        // Only the bomb sets isBomb; it scores 0 and uses -1 as its slice sound.
        models[MODEL_BOMB].isBomb = true;
        models[MODEL_BOMB].textureid = 0;
        models[MODEL_BOMB].scale = 0.52f * 4;
        models[MODEL_BOMB].score = 0;
        models[MODEL_BOMB].sliceSound = -1;
        models[MODEL_BOMB].juiceFlying = GLTextures.JUICE_FLY_RED;
        models[MODEL_BOMB].juiceSputtering = GLTextures.JUICE_RED;
        models[MODEL_BOMB].fastTouch = true;

        // scaleModel overwrites width, so it must run after every scale above is set and before
        // the width tweaks below. For example, a strawberry whose file maxDistance is 5 gets a
        // width of 5 × 2.9 × 0.91 = 13.195.
        scaleModel(models[MODEL_FRUIT_STRAWBERRY], 0.91f);
        scaleModel(models[MODEL_FRUIT_PEAR], 0.91f);
        scaleModel(models[MODEL_FRUIT_KIWIFRUIT], 0.96f);
        scaleModel(models[MODEL_FRUIT_APPLE], 0.91f);
        scaleModel(models[MODEL_FRUIT_WATERMELON], 0.91f);
        scaleModel(models[MODEL_FRUIT_TOMATO], 0.91f);
        scaleModel(models[MODEL_FRUIT_COCONUT], 0.98f);
        scaleModel(models[MODEL_FRUIT_BANANA], 0.94f);
        scaleModel(models[MODEL_FRUIT_PINEAPPLE], 1f);
        scaleModel(models[MODEL_BOMB], 1f);
        scaleModel(models[MODEL_FRUIT_ORANGE], 1f);

        // These multiply the width just computed, so moving them above scaleModel would get them
        // overwritten; the heights are set as absolute values rather than scaled.
        models[MODEL_BOMB].width *= 0.56f;
        models[MODEL_FRUIT_PEAR].width *= 0.75f;
        models[MODEL_FRUIT_PINEAPPLE].width *= 0.42f;
        models[MODEL_FRUIT_PINEAPPLE].height = 26f;
        models[MODEL_FRUIT_BANANA].height = 14.25f;
        models[MODEL_FRUIT_WATERMELON].width *= 0.36f;
        models[MODEL_FRUIT_WATERMELON].height = 27f;
    }

    /**
     * Computes width = maxDistance × scale × scalep and ignores any earlier width.
     */
    private void scaleModel(FruitModel fm, float scalep) {
        fm.width = fm.maxDistance * fm.scale * scalep;
    }

    /**
     * Has no bounds check, so it is valid only for indices 0 to 10 and only after
     * loadModels(Resources) has filled the array.
     */
    public FruitModel getModel(int model) {
        return models[model];
    }
}
