/*
 * Supplies custom typefaces and a fixed scale of text sizes and colors from one lazily created
 * shared instance. init reads the typeface switch from the base config and loads up to three font
 * files found at the assets root; it runs once, and setTextStyle calls it itself if needed.
 * setTextStyle then applies a font to a TextView by style, falling back to the default font or to
 * synthetic bold when a file is absent, and leaves the view untouched when the switch is "1". The
 * size and color getters return values set at declaration, which nothing in this class changes.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.widget.style.TMFontStyle;

import java.io.IOException;

public class TMFontUtil {

    private static final String TAG = "TMFontUtil";

    private TMFontUtil() {

    }

    private static TMFontUtil instance;

    public static TMFontUtil getInstance() {
        if (instance == null) {
            instance = new TMFontUtil();
        }
        return instance;
    }

    /**
     * Set at the end of init even when loading threw, so a failed load is not retried and the
     * missing typefaces stay null.
     */
    private boolean initComplete = false;
    /**
     * "1" makes setTextStyle leave views with their current font, and any other value enables the
     * custom fonts; init replaces this default with the base config value.
     */
    private String useTypeface = "1";

    /**
     * Neutral grays run from light N1 to dark N6, plus black in colorB and colorB1; the text
     * colors below repeat N6, N5, N4 and N3 in that order.
     */
    private int colorN1 = Color.parseColor("#F6F6F6");
    private int colorN2 = Color.parseColor("#E5E6EB");
    private int colorN3 = Color.parseColor("#BFBFBF");
    private int colorN4 = Color.parseColor("#8C8C8C");
    private int colorN5 = Color.parseColor("#595959");
    private int colorN6 = Color.parseColor("#262626");
    private int colorB = Color.parseColor("#000000");
    private int colorB1 = Color.parseColor("#000000");
    private int mainTextTextColor = Color.parseColor("#262626");
    private int secondaryTextTextColor = Color.parseColor("#595959");
    private int auxiliaryTextTextColor = Color.parseColor("#8C8C8C");
    private int tipsTextColor = Color.parseColor("#BFBFBF");

    /**
     * Scale from T9 (20) down to T1 (10); the named sizes below hold the same numbers in the same
     * order, e.g. importantTitleTextSize equals sizeT9 and tipsTextTextSize equals sizeT1. No unit
     * is applied here.
     */
    private int sizeT9 = 20;
    private int sizeT8 = 18;
    private int sizeT7 = 17;
    private int sizeT6 = 16;
    private int sizeT5 = 15;
    private int sizeT4 = 14;
    private int sizeT3 = 12;
    private int sizeT2 = 11;
    private int sizeT1 = 10;



    private int importantTitleTextSize = 20;
    private int standardTitleTextSize = 18;
    private int mainTextTextSize = 17;
    private int secondaryTextTextSize = 16;
    private int bodyTextTextSize = 15;
    private int secondaryBodyTextTextSize = 14;
    private int auxiliaryTextTextSize = 12;
    private int paraphraseTextTextSize = 11;
    private int tipsTextTextSize = 10;


    /**
     * 默认字体
     */
    private Typeface typeFaceGlobal; //默认字体
    /**
     * 中号字体
     */
    private Typeface typeFaceMedium;// 中号字体
    /**
     * 粗体
     */
    private Typeface typeFaceBold; //粗体


    /**
     * Public style choice, mapped one-to-one onto TMFontStyle by the first setTextStyle overload.
     */
    public enum TMFONT_TEXT_STYLE {
        TM_FONT_GLOBAL,
        TM_FONT_MEDIUM,
        TM_FONT_BOLD
    }



    public void init(Context context) {
        // The guard makes init a no-op after the first run, so a switch value set later through
        // setUseTypeface is not overwritten.
        if (initComplete) return;
        try {
            useTypeface = TMSharedPUtil.getTMBaseConfig(context).getTypeface();
            AssetManager mgr = context.getAssets();
            // Each font loads only if its file is listed at the assets root and its field is still
            // empty; an absent file leaves the field null for setTextStyle's fallbacks.
            if (typeFaceGlobal == null && isFileExists(context, "Songti.ttc")) {
                typeFaceGlobal = Typeface.createFromAsset(mgr, "Songti.ttc");
            }
            if (typeFaceMedium == null && isFileExists(context, "SongtiMedium.ttc")) {
                typeFaceMedium = Typeface.createFromAsset(mgr, "SongtiMedium.ttc");
            }
            if (typeFaceBold == null && isFileExists(context, "TitleFont.ttc")) {
                typeFaceBold = Typeface.createFromAsset(mgr, "TitleFont.ttc");
            }
        } catch (Exception e) {
            TMLog.i(TAG, "初始化自定义字体出错");
        }
        initComplete = true;
    }

    public void setTextStyle(Context context, TextView textView, TMFONT_TEXT_STYLE type) {
        // A null type matches no branch and leaves the view unchanged.
        if (type == TMFONT_TEXT_STYLE.TM_FONT_GLOBAL) {
            setTextStyle(context, textView, TMFontStyle.GLOBAL);
        } else if (type == TMFONT_TEXT_STYLE.TM_FONT_MEDIUM) {
            setTextStyle(context, textView, TMFontStyle.MEDIUM);
        } else if (type == TMFONT_TEXT_STYLE.TM_FONT_BOLD) {
            setTextStyle(context, textView, TMFontStyle.BOLD);
        }
    }

    public void setTextStyle(Context context, TextView textView, TMFontStyle type) {
        try {
            if (!initComplete) {
                // Loads the fonts on first use, so callers need not call init beforehand.
                init(context.getApplicationContext());
            }
            // With "1" the branch is empty, so no typeface or padding change is made at all, not
            // even for BOLD.
            if (useTypeface.equals("1")) {

            }
            else {
                switch (type) {
                    case GLOBAL:
                        if (typeFaceGlobal != null) {
                            // Font padding is switched off whenever a custom typeface is applied,
                            // removing the extra top and bottom space the font would otherwise
                            // add.
                            textView.setIncludeFontPadding(false);
                            textView.setTypeface(typeFaceGlobal);
                        }
                        break;
                    case MEDIUM:
                        if (typeFaceMedium != null) {
                            textView.setIncludeFontPadding(false);
                            textView.setTypeface(typeFaceMedium);
                        } else {
                            // Without the medium file the default custom font is used instead;
                            // without either file the view keeps its font.
                            if (typeFaceGlobal != null) {
                                textView.setIncludeFontPadding(false);
                                textView.setTypeface(typeFaceGlobal);
                            }
                        }
                        break;
                    case BOLD:
                        if (typeFaceBold != null) {
                            textView.setIncludeFontPadding(false);
                            textView.setTypeface(typeFaceBold);
                        } else {
                            // Fallback order for bold: title font, then the default custom font
                            // drawn with fake bold, then the system default bold, which is the
                            // only case that leaves font padding as it was.
                            if (typeFaceGlobal != null) {
                                textView.setIncludeFontPadding(false);
                                textView.setTypeface(typeFaceGlobal);
                                textView.getPaint().setFakeBoldText(true);
                            } else {
                                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null view, is only logged, so the caller sees no
            // failure and the view may be partly styled.
            TMLog.i(TAG, "设置自定义字体出错");
        }
    }

    /**
     * Lists only the assets root, not subfolders, and compares each name exactly against the
     * trimmed argument; an IOException from the listing counts as not found. Each call repeats the
     * listing.
     */
    private boolean isFileExists(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("");
            for (String names : files) {
                if (names.equals(fileName.trim()))
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getUseTypeface() {
        return useTypeface;
    }

    /**
     * Takes effect from the next setTextStyle call; because init runs only once, a value set after
     * it is kept.
     */
    public void setUseTypeface(String useTypeface) {
        this.useTypeface = useTypeface;
    }

    public int getSizeT9() {
        return this.sizeT9;
    }

    public int getSizeT8() {
        return this.sizeT8;
    }

    public int getSizeT7() {
        return this.sizeT7;
    }

    public int getSizeT6() {
        return this.sizeT6;
    }

    public int getSizeT5() {
        return this.sizeT5;
    }

    public int getSizeT4() {
        return this.sizeT4;
    }

    public int getSizeT3() {
        return this.sizeT3;
    }

    public int getSizeT2() {
        return this.sizeT2;
    }

    public int getSizeT1() {
        return this.sizeT1;
    }

    public int getImportantTitleTextSize() {
        return this.importantTitleTextSize;
    }

    public int getStandardTitleTextSize() {
        return this.standardTitleTextSize;
    }

    public int getMainTextTextSize() {
        return this.mainTextTextSize;
    }

    public int getSecondaryTextTextSize() {
        return this.secondaryTextTextSize;
    }

    public int getBodyTextTextSize() {
        return this.bodyTextTextSize;
    }

    public int getSecondaryBodyTextTextSize() {
        return this.secondaryBodyTextTextSize;
    }

    public int getAuxiliaryTextTextSize() {
        return this.auxiliaryTextTextSize;
    }

    public int getParaphraseTextTextSize() {
        return this.paraphraseTextTextSize;
    }

    public int getTipsTextTextSize() {
        return this.tipsTextTextSize;
    }

    public int getMainTextTextColor() {
        return this.mainTextTextColor;
    }

    public int getSecondaryTextTextColor() {
        return this.secondaryTextTextColor;
    }

    public int getAuxiliaryTextTextColor() {
        return this.auxiliaryTextTextColor;
    }

    public int getTipsTextColor() {
        return this.tipsTextColor;
    }

    public int getColorN1() {
        return colorN1;
    }

    public int getColorN2() {
        return colorN2;
    }

    public int getColorN3() {
        return colorN3;
    }

    public int getColorN4() {
        return colorN4;
    }

    public int getColorN5() {
        return colorN5;
    }

    public int getColorN6() {
        return colorN6;
    }

    public int getColorB() {
        return colorB;
    }

    public int getColorB1() {
        return colorB1;
    }
}
