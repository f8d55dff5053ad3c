// Stand-in for the China Mobile one-click sign-in SDK: its sign-in page (masked number, one-click button, terms checkbox, themed by GenAuthThemeConfig); the button hands the token to the waiting listener.
package com.cmic.gen.sdk.auth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;

public class GenLoginAuthActivity extends Activity {
    private static final String OPERATOR_MARK = "$$运营商条款$$";
    private static final String OPERATOR_CLAUSE = "《中国移动认证服务条款》";

    private GenAuthnHelper helper;
    private CheckBox agree;
    private boolean answered;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        helper = GenAuthnHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        helper.pageOpened(this);
        GenAuthThemeConfig cfg = helper.themeConfig();
        if (cfg == null) cfg = new GenAuthThemeConfig.Builder().build();

        FrameLayout root = new FrameLayout(this);
        root.setFitsSystemWindows(cfg.isFitsSystemWindows());
        root.setBackgroundColor(Color.WHITE);
        View content = cfg.getAuthContentView();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
            root.addView(content, new FrameLayout.LayoutParams(-1, -1));
        }

        TextView number = new TextView(this);
        number.setText(helper.maskedNumber());
        number.setTextColor(cfg.getNumberColor());
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, cfg.getNumberSize());
        if (cfg.isNumberBold()) number.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(number, at(cfg.getNumFieldOffsetY(), 0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -2));

        Button login = new Button(this);
        login.setText(cfg.getLogBtnText());
        login.setTextColor(cfg.getLogBtnTextColor());
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, cfg.getLogBtnTextSize());
        if (cfg.isLogBtnTextBold()) login.setTypeface(Typeface.DEFAULT_BOLD);
        login.setOnClickListener(v -> onLogin());
        root.addView(login, at(cfg.getLogBtnOffsetY(), cfg.getLogBtnMarginLeft(), cfg.getLogBtnMarginRight(),
                Gravity.TOP, -1));

        LinearLayout privacy = new LinearLayout(this);
        privacy.setOrientation(LinearLayout.HORIZONTAL);
        privacy.setGravity(cfg.isPrivacyCenter() ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        agree = new CheckBox(this);
        Drawable box = checkBox(cfg);
        if (box != null) agree.setButtonDrawable(box);
        privacy.addView(agree, new LinearLayout.LayoutParams(
                box != null ? dp(cfg.getCheckBoxWidth()) : -2, box != null ? dp(cfg.getCheckBoxHeight()) : -2));
        TextView terms = new TextView(this);
        terms.setText(terms(cfg));
        terms.setTextColor(cfg.getPrivacyTextColor());
        terms.setTextSize(TypedValue.COMPLEX_UNIT_SP, cfg.getPrivacyTextSize());
        if (cfg.isPrivacyBold()) terms.setTypeface(Typeface.DEFAULT_BOLD);
        terms.setOnClickListener(v -> agree.toggle());
        privacy.addView(terms, new LinearLayout.LayoutParams(-2, -2));
        root.addView(privacy, at(cfg.getPrivacyOffsetY(), 16, 16, Gravity.TOP, -1));

        setContentView(root);

        getWindow().setStatusBarColor(cfg.getStatusBarColor());
        if (Build.VERSION.SDK_INT >= 30 && getWindow().getInsetsController() != null) {
            int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            getWindow().getInsetsController().setSystemBarsAppearance(cfg.isLightStatusBar() ? light : 0, light);
        }
    }

    private void onLogin() {
        if (!agree.isChecked()) {
            Toast.makeText(this, "请先阅读并勾选同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        answered = true;
        helper.loginClicked();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (!answered) {
            answered = true;
            helper.pageCancelled();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (helper != null) helper.pageClosed(this);
        super.onDestroy();
    }

    /** The terms line: the operator's clause put in for its mark, the named clauses in the clause colour. */
    private static CharSequence terms(GenAuthThemeConfig cfg) {
        String text = cfg.getPrivacyText() == null ? "" : cfg.getPrivacyText().replace(OPERATOR_MARK, OPERATOR_CLAUSE);
        SpannableStringBuilder s = new SpannableStringBuilder(text);
        String[] clauses = cfg.getClauses();
        for (int i = 0; i < clauses.length; i += 2) colour(s, text, clauses[i], cfg.getClauseColor());
        colour(s, text, OPERATOR_CLAUSE, cfg.getClauseColor());
        return s;
    }

    private static void colour(SpannableStringBuilder s, String text, String part, int color) {
        if (part == null || part.isEmpty()) return;
        int at = text.indexOf(part);
        if (at >= 0) s.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The checkbox from the app's images named in the config, or null when they are not found. */
    private Drawable checkBox(GenAuthThemeConfig cfg) {
        Drawable on = image(cfg.getCheckedImgName());
        Drawable off = image(cfg.getUncheckedImgName());
        if (on == null || off == null) return null;
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] {android.R.attr.state_checked}, on);
        d.addState(new int[0], off);
        return d;
    }

    private Drawable image(String name) {
        if (name == null || name.isEmpty()) return null;
        int id = getResources().getIdentifier(name, "drawable", getPackageName());
        if (id == 0) id = getResources().getIdentifier(name, "mipmap", getPackageName());
        return id == 0 ? null : getDrawable(id);
    }

    private FrameLayout.LayoutParams at(int topDp, int leftDp, int rightDp, int gravity, int width) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, -2, gravity);
        lp.setMargins(dp(leftDp), dp(Math.max(0, topDp)), dp(rightDp), 0);
        return lp;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
