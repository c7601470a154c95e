package amigoui.changecolors;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the vendor ROM's theme colour ("chameleon") manager (amigoui): the ROM here has no
 * theme colours, so no screen needs recolouring and the colours are the plain defaults.
 */
public class ChameleonColorManager {
    private static final ChameleonColorManager instance = new ChameleonColorManager();

    public static ChameleonColorManager getInstance() {
        return instance;
    }

    public void register(Context context, boolean b) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public static boolean isNeedChangeColor() {
        return false;
    }

    public static int getAccentColor_G1() {
        return Color.rgb(0x26, 0x8b, 0xf2);
    }

    public static int getAppbarColor_A1() {
        return Color.WHITE;
    }

    public static int getBackgroudColor_B1() {
        return Color.WHITE;
    }

    public static int getContentColorPrimaryOnBackgroud_C1() {
        return Color.BLACK;
    }

    public static int getPopupBackgroudColor_B2() {
        return Color.WHITE;
    }
}
