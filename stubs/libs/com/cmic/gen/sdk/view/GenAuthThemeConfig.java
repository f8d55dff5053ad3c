// Stand-in for the China Mobile one-click sign-in SDK: the look of the sign-in page (number, button, terms, checkbox, the app's own content view), kept as the builder was given it.
package com.cmic.gen.sdk.view;

import android.graphics.Color;
import android.view.View;

public class GenAuthThemeConfig {
    private final Builder b;

    private GenAuthThemeConfig(Builder b) {
        this.b = b;
    }

    public int getStatusBarColor() { return b.statusBarColor; }
    public boolean isLightStatusBar() { return b.lightStatusBar; }
    public boolean isFitsSystemWindows() { return b.fitsSystemWindows; }
    public int getNumberColor() { return b.numberColor; }
    public int getNumberSize() { return b.numberSize; }
    public boolean isNumberBold() { return b.numberBold; }
    public int getNumFieldOffsetY() { return b.numFieldOffsetY; }
    public int getLogBtnOffsetY() { return b.logBtnOffsetY; }
    public int getLogBtnMarginLeft() { return b.logBtnMarginLeft; }
    public int getLogBtnMarginRight() { return b.logBtnMarginRight; }
    public String getLogBtnText() { return b.logBtnText; }
    public int getLogBtnTextColor() { return b.logBtnTextColor; }
    public int getLogBtnTextSize() { return b.logBtnTextSize; }
    public boolean isLogBtnTextBold() { return b.logBtnTextBold; }
    public int getPrivacyOffsetY() { return b.privacyOffsetY; }
    /** The terms text, with "$$运营商条款$$" standing for the operator's own terms. */
    public String getPrivacyText() { return b.privacyText; }
    /** Name and address pairs of the app's clauses (up to four; empty names are unused). */
    public String[] getClauses() { return b.clauses.clone(); }
    public int getPrivacyTextSize() { return b.privacyTextSize; }
    public int getPrivacyTextColor() { return b.privacyTextColor; }
    public int getClauseColor() { return b.clauseColor; }
    public boolean isPrivacyCenter() { return b.privacyCenter; }
    public boolean isPrivacyBold() { return b.privacyBold; }
    /** Drawable (or mipmap) resource names of the checkbox images; null for the platform's box. */
    public String getCheckedImgName() { return b.checkedImg; }
    public String getUncheckedImgName() { return b.uncheckedImg; }
    public int getCheckBoxWidth() { return b.checkBoxWidth; }
    public int getCheckBoxHeight() { return b.checkBoxHeight; }
    public View getAuthContentView() { return b.authContentView; }

    public static class Builder {
        private int statusBarColor = Color.TRANSPARENT;
        private boolean lightStatusBar = true;
        private boolean fitsSystemWindows = true;
        private int numberColor = Color.BLACK;
        private int numberSize = 18;
        private boolean numberBold;
        private int numFieldOffsetY = 180;
        private int logBtnOffsetY = 260;
        private int logBtnMarginLeft = 32;
        private int logBtnMarginRight = 32;
        private String logBtnText = "本机号码一键登录";
        private int logBtnTextColor = Color.WHITE;
        private int logBtnTextSize = 16;
        private boolean logBtnTextBold;
        private int privacyOffsetY = 340;
        private String privacyText = "登录即同意$$运营商条款$$";
        private String[] clauses = new String[8];
        private int privacyTextSize = 12;
        private int privacyTextColor = Color.GRAY;
        private int clauseColor = Color.BLUE;
        private boolean privacyCenter;
        private boolean privacyBold;
        private String checkedImg;
        private String uncheckedImg;
        private int checkBoxWidth = 14;
        private int checkBoxHeight = 14;
        private View authContentView;

        public Builder() {
        }

        public Builder setStatusBar(int color, boolean lightStatusBar) {
            statusBarColor = color;
            this.lightStatusBar = lightStatusBar;
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            fitsSystemWindows = fits;
            return this;
        }

        public Builder setNumberColor(int color) {
            numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            numFieldOffsetY = dp;
            return this;
        }

        public Builder setLogBtnOffsetY(int dp) {
            logBtnOffsetY = dp;
            return this;
        }

        public Builder setPrivacyOffsetY(int dp) {
            privacyOffsetY = dp;
            return this;
        }

        public Builder setNumberSize(int sp, boolean bold) {
            numberSize = sp;
            numberBold = bold;
            return this;
        }

        public Builder setLogBtnMargin(int leftDp, int rightDp) {
            logBtnMarginLeft = leftDp;
            logBtnMarginRight = rightDp;
            return this;
        }

        public Builder setLogBtnText(String text, int color, int sp, boolean bold) {
            logBtnText = text;
            logBtnTextColor = color;
            logBtnTextSize = sp;
            logBtnTextBold = bold;
            return this;
        }

        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                                           String name3, String url3, String name4, String url4) {
            privacyText = text;
            clauses = new String[] {name1, url1, name2, url2, name3, url3, name4, url4};
            return this;
        }

        public Builder setCheckedImgPath(String name) {
            checkedImg = name;
            return this;
        }

        public Builder setUncheckedImgPath(String name) {
            uncheckedImg = name;
            return this;
        }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int widthDp, int heightDp) {
            checkedImg = checked;
            uncheckedImg = unchecked;
            checkBoxWidth = widthDp;
            checkBoxHeight = heightDp;
            return this;
        }

        public Builder setPrivacyText(int sp, int textColor, int clauseColor, boolean center, boolean bold) {
            privacyTextSize = sp;
            privacyTextColor = textColor;
            this.clauseColor = clauseColor;
            privacyCenter = center;
            privacyBold = bold;
            return this;
        }

        public Builder setAuthContentView(View view) {
            authContentView = view;
            return this;
        }

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig(this);
        }
    }
}
