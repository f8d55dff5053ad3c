/*
 * Applies status bar settings to a window only when the theme attribute isImmersiveStatusBar
 * resolves to 1. initImmersiveStatusBar lays content under a transparent status bar and into
 * short-edge cutouts, and setStatusBarTextColor later flips the light-status-bar flag. Both check
 * the theme through isImmersiveTheme first and return early otherwise. The remaining helpers read
 * the status bar height from the system dimension, with a 24 dp fallback, and convert between dp
 * and px with rounding.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.briralin.library.R

/**
 * 状态栏适配工具类
 * 封装系统状态栏相关操作，统一维护逻辑
 */
object StatusBarUtils {

    /**
     * 判定当前主题是否为沉浸式状态栏主题
     * @return true=沉浸式 false=非沉浸式
     */
    fun isImmersiveTheme(context: Context): Boolean {
        val outValue = TypedValue()

        // The boolean result is ignored; when the attribute is absent, data stays 0 and the theme
        // counts as non-immersive.
        context.theme.resolveAttribute(
            R.attr.isImmersiveStatusBar,
            outValue,
            true
        )

        return outValue.data == 1
    }

    /** 获取当前 Activity 的主题资源 ID */
    fun getThemeResId(activity: Activity): Int  {
        try {
            // 获取包管理器的 ActivityInfo（包含主题信息）
            val activityInfo = activity.packageManager.getActivityInfo(
                activity.componentName, PackageManager.GET_META_DATA
            )
            return activityInfo.theme
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Also returned when the package manager cannot find this activity.
        return 0
    }

    /**
     * 初始化状态栏：自动适配沉浸式/非沉浸式
     * @param window 目标窗口
     * @param isLightStatusBar 是否为浅色状态栏（true 时图标为深色）
     */
    fun initImmersiveStatusBar(window: Window, isLightStatusBar: Boolean = true) {
        val context = window.context
        // 1 先判定是否为沉浸式主题，非沉浸式直接跳过
        if (!isImmersiveTheme(context)) return

        // 2 开启沉浸式布局（内容延伸到状态栏区域）
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Assignment replaces every existing system UI flag instead of adding to them, so the
        // light-icon bit is decided afresh below.
        window.decorView.systemUiVisibility = flags

        // 3 适配刘海屏（仅沉浸式生效）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 4 切换图标亮/暗色（沉浸式才需要）
        flags = if (isLightStatusBar) {
            // Reads back the flags just written, so this step only sets or clears the light bit.
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        // 5 应用最终配置
        window.decorView.systemUiVisibility = flags
        // A transparent colour lets the content laid out under the status bar show through.
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 动态切换状态栏图标颜色（如从浅色页跳深色页）
     * @param window 目标窗口
     * @param isLight true=深色图标（浅色状态栏） false=浅色图标
     */
    fun setStatusBarTextColor(window: Window, isLight: Boolean) {
        val context = window.context
        if (!isImmersiveTheme(context)) return

        // Every other flag is kept and only the light bit changes.
        var flags = window.decorView.systemUiVisibility
        flags = if (isLight) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        // getIdentifier returns 0 when the system has no such dimension, which selects the 24 dp
        // fallback.
        val result = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            // 兜底高度
            dp2px(context, 24f)
        }
        return result
    }

    /**
     * 强制设置 View 高度为状态栏高度
     */
    fun setViewHeightAsStatusBar(view: View) {
        val statusBarHeight = getStatusBarHeight(view.context)
        val params = view.layoutParams
        params.height = statusBarHeight
        // Assigning the params back makes the view pick up the new height.
        view.layoutParams = params
    }

    /**
     * px 转 dp
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer; 100 px at
        // density 2.75 gives 36.36 + 0.5 = 36.86, which becomes 36.
        return (pxValue / density + 0.5f).toInt()
    }

    /**
     * dp 转 px
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val density = context.resources.displayMetrics.density
        // For example, 24 dp at density 2.75 gives 66 + 0.5 = 66.5, which truncates to 66.
        return (dpValue * density + 0.5f).toInt()
    }

}
