/*
 * Manages the app's skins. It copies a bundled skin archive from assets into a directory under the
 * given prefix. It loads a skin archive into its own Resources object and answers color and
 * drawable lookups by entry name, from that skin or from the app's own resources. init must run
 * before anything else, since nearly every path reads appContext. Views are registered per
 * Activity as SkinItem entries and restyled by applySkin, while changeSkinModel switches the skin,
 * saves the chosen model, posts a SkinChangeEvent and tells the optional listener whether the
 * switch worked.
 */
package com.briralin.library.utils

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import com.briralin.library.entity.SkinChangeEvent
import com.briralin.library.ext.Kv
import com.briralin.library.ext.SkinItem
import com.briralin.library.ext.xlogd
import com.briralin.library.ext.xloge
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.greenrobot.eventbus.EventBus

//皮肤化
object SkinManager {
    private const val TAG = "SkinManager"

    /**
     * lateinit, so calling any method that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var appContext: Context


    //缓存读取的皮肤资源和包名
    private var skinResources: Resources? = null
    private var skinPackageName: String? = null

    /**
     * Registered views grouped by the hashCode of their Activity; a group stays until
     * removeSkinItems is called for that Activity.
     */
    private val skinItems = ArrayMap<Int, MutableList<SkinItem>>()

    private var KEY_SKIN_MODEL = "SKIN_MODEL"
    const val DEFAULT = "DEFAULT_MODEL"
    const val DEEP = "DEEP_MODEL"
    const val RED = "RED_MODEL"

    //检查本地皮肤包
    const val SKIN_DEEP_PATH = "skin_deep.zip"
    const val SKIN_RED_PATH = "/skin_red.zip"

    /**
     * Directory for skin archives; it stays empty when init got a null prefix, and changeSkinModel
     * then rejects every switch.
     */
    private var SKIN_PREFIX: String = ""

    fun init(context: Context,skinPrefix:String?) {
        appContext = context.applicationContext
        skinResources = appContext.resources
        skinPackageName = appContext.packageName
        // For example, the prefix "/data/files" gives "/data/files/skin".
        SKIN_PREFIX = if(skinPrefix == null){
            ""
        }else {
            "${skinPrefix}/skin"
        }
        // Puts the deep skin archive on disk at init, so a later switch to DEEP finds the file.
        copyAssetToInternalStorage(context, SKIN_DEEP_PATH)
    }

    /**
     * The item is styled at once when a non-default model is stored, so a view registered after a
     * switch already shows the skin.
     */
    fun addSkinView(activity: Activity, skinItem: SkinItem) {
        val key = activity.hashCode()
        skinItems.getOrPut(key) { mutableListOf() }.add(skinItem)
        if (!isDefaultModel()) {
            skinItem.apply()
        }
    }
    /**
     * Should run when the Activity ends; otherwise its items stay in the map.
     */
    fun removeSkinItems(activity: Activity){
        val key = activity.hashCode()
        skinItems.remove(key)
    }

    /**
     * On failure skinResources, skinPackageName and skinIsLoad keep their previous values and the
     * listener is called with false.
     */
    fun loadSkin(skinApkPath: String) {
        try {
            // addAssetPath is not public API, so it is called by reflection, and any failure here
            // lands in the catch below.
            val assetManager = AssetManager::class.java.newInstance()
            val addAssetPathMethod = AssetManager::class.java.getMethod("addAssetPath", String::class.java)
            addAssetPathMethod.invoke(assetManager, skinApkPath)

            val metrics = appContext.resources.displayMetrics
            val configuration = appContext.resources.configuration
            // Built with the app's display metrics and configuration so that density and locale
            // qualifiers resolve as they do in the app.
            val resources = Resources(assetManager, metrics, configuration)

            // 获取皮肤包的包名
            val packageArchiveInfo = appContext.packageManager.getPackageArchiveInfo(skinApkPath, 0)
            // This is null when the archive cannot be parsed; getSkinResourceId then returns null
            // for every lookup.
            val packageName = packageArchiveInfo?.packageName

            // 缓存资源和包名
            skinResources = resources
            skinPackageName = packageName
            skinIsLoad = true
            xlogd("Skin loaded successfully: $skinApkPath")
            skinChangeListener?.invoke(true)
        } catch (e: Exception) {
            xloge("Failed to load skin : ${e.message}")
            skinChangeListener?.invoke(false)
        }
    }

    /**
     * Points lookups back at the app's own resources, but leaves the stored model and the
     * registered views untouched.
     */
    fun restoreDefault() {
        skinResources = appContext.resources
        skinPackageName = appContext.packageName
        skinIsLoad = false
    }

    /**
     * Only items whose view.get() still returns a view are styled; the others are skipped but stay
     * in the list.
     */
    fun applySkin(activity: Activity) {
        val key = activity.hashCode()
        skinItems[key]?.forEach { skinItem ->
            skinItem.view.get()?.let { view ->
                skinItem.attrs.forEach { attr ->
                    attr.apply(view)
                }
            }
        }
    }

    /**
     * 从assets拷贝文件
     */
    private fun copyAssetToInternalStorage(context: Context, assetName: String) {
        try {
            // 创建目标文件
            val targetFile = File(SKIN_PREFIX, SKIN_DEEP_PATH)

            // The asset's hash is computed first so that an unchanged copy on disk is not
            // rewritten.
            val assetMd5 = context.assets.open(assetName).use { assetStream ->
                FileUtil.getMd5(assetStream)
            }
            if (targetFile.exists()) {
                val fileMd5 = FileUtil.getFileMd5(targetFile)
                if (fileMd5 == assetMd5) {
                    return
                }
                // If the content differs, the old file is deleted and copied again; if no file
                // exists, the directory is created first.
                targetFile.delete()
            }else{
                File(SKIN_PREFIX).mkdirs()
            }

            // 拷贝 asset 文件到目标文件
            context.assets.open(assetName).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: IOException) {
            // IO failures are only logged; a later switch to DEEP then reports false because the
            // file is absent.
            xloge("主题资源包加载失败")
        }
    }

    /**
     * Only one listener is held, and each call to setSkinChangeListener replaces the previous one.
     */
    private var skinChangeListener: ((Boolean) -> Unit)? = null

    fun setSkinChangeListener(listener: (Boolean) -> Unit) {
        skinChangeListener = listener
    }

    fun getSkinModel(): String {
        // Returns the saved model, or DEFAULT when nothing is stored.
        return Kv.userNormal().getString(KEY_SKIN_MODEL, DEFAULT) ?: DEFAULT
    }

    fun isDefaultModel(): Boolean {
        return getSkinModel() == DEFAULT
    }

    /**
     * Set to true only by a successful loadSkin and reset by restoreDefault.
     */
    private var skinIsLoad = false

    fun isSkinLoaded(): Boolean {
        return skinIsLoad
    }

    /**
     * A model string outside DEFAULT, RED and DEEP matches no branch, so nothing happens and the
     * listener is not called.
     */
    fun changeSkinModel(model: String) {
        if(SKIN_PREFIX == ""){
            skinChangeListener?.invoke(false)
            return
        }
        when (model) {
            DEFAULT -> {
                restoreDefault()
                skinChangeListener?.invoke(true)
                // The model is saved before the event is posted, so subscribers that call
                // getSkinModel see the new value.
                Kv.userNormal().putString(KEY_SKIN_MODEL, model)
                EventBus.getDefault().post(SkinChangeEvent(model))
            }
            RED -> {
                val skinFile = File("${SKIN_PREFIX}$SKIN_RED_PATH")
                if (skinFile.exists()) {
                    val previousResources = skinResources
                    loadSkin("${SKIN_PREFIX}$SKIN_RED_PATH")
                    // loadSkin creates a new Resources only on success, so a changed reference
                    // means the load worked; on failure the old model stays and no event is
                    // posted.
                    if (skinResources !== previousResources) {
                        Kv.userNormal().putString(KEY_SKIN_MODEL, model)
                        EventBus.getDefault().post(SkinChangeEvent(model))
                    }
                }else{
                    skinChangeListener?.invoke(false)
                }
            }
            DEEP -> {
                val skinFile = File("${SKIN_PREFIX}/${SKIN_DEEP_PATH}")
                if (skinFile.exists()) {
                    val previousResources = skinResources
                    loadSkin("${SKIN_PREFIX}/$SKIN_DEEP_PATH")
                    if (skinResources !== previousResources) {
                        Kv.userNormal().putString(KEY_SKIN_MODEL, model)
                        EventBus.getDefault().post(SkinChangeEvent(model))
                    }
                }else{
                    skinChangeListener?.invoke(false)
                }
            }
        }
    }

    /**
     * In the default model this reads the app color directly; otherwise it looks up resourceName
     * in the skin. Any exception falls back to the app's color for defaultColorId.
     */
    fun getAdaptColor(defaultColorId: Int, resourceName: String): Int {
        return try {
            if (isDefaultModel()) {
                // 默认主题颜色
                appContext.getColor(defaultColorId)
            } else {
                // 皮肤资源包中的颜色
                val id = getSkinResourceId(resourceName, "color")
                getColor(id ?: 0, resourceName, "color")
            }
        }catch (e:Exception){
            xloge("皮肤资源获取失败："+e.message)
            appContext.getColor(defaultColorId)
        }
    }

    fun getAdaptMipmap(defaultMipmapId: Int, resourceName: String): Drawable? {
        return try {
            if (isDefaultModel()) {
                // 默认主题图片
                appContext.getDrawable(defaultMipmapId)
            } else {
                // 皮肤资源包中的图片
                val id = getSkinResourceId(resourceName, "mipmap")
                getDrawable(id ?: 0, resourceName, "mipmap")
            }
        }catch (e:Exception){
            xloge("皮肤资源获取失败："+e.message)
            appContext.getDrawable(defaultMipmapId)
        }
    }
    fun getAdaptDrawable(defaultDrawableId: Int, resourceName: String): Drawable? {
        return try {
            if (isDefaultModel()) {
                // 默认主题图片
                appContext.getDrawable(defaultDrawableId)
            } else {
                // 皮肤资源包中的图片
                val id = getSkinResourceId(resourceName, "drawable")
                getDrawable(id ?: 0, resourceName, "drawable")
            }
        }catch (e:Exception){
            xloge("皮肤资源获取失败："+e.message)
            appContext.getDrawable(defaultDrawableId)
        }
    }

    /**
     * getIdentifier returns 0 rather than null when no entry matches, so a name missing from the
     * skin passes callers' null checks. The following get then throws and is handled by their
     * catch.
     */
    fun getSkinResourceId(entryName: String, type: String): Int? {
        val resources = skinResources ?: return null
        val packageName = skinPackageName ?: return null
        return try {
            resources.getIdentifier(entryName, type, packageName)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the app's color for defaultResId when no skin resources are loaded, when
     * skinPackageName is null or when the skin lookup throws.
     */
    fun getColor(defaultResId: Int, entryName: String, type: String): Int {
        val skinResId = getSkinResourceId(entryName, type)
        return if (skinResId != null) {
            try {
                skinResources?.getColor(skinResId, null) ?: appContext.getColor(defaultResId)
            } catch (e: Exception) {
                appContext.getColor(defaultResId)
            }
        } else {
            appContext.getColor(defaultResId)
        }
    }

    /**
     * Unlike getColor, a null result from skinResources is returned as it is and not replaced by
     * the app's value.
     */
    fun getColorStateList(defaultResId: Int, entryName: String, type: String): ColorStateList? {
        val skinResId = getSkinResourceId(entryName, type)
        return if (skinResId != null) {
            try {
                skinResources?.getColorStateList(skinResId, null)
            } catch (e: Exception) {
                appContext.getColorStateList(defaultResId)
            }
        } else {
            appContext.getColorStateList(defaultResId)
        }
    }

    /**
     * Follows the same fallback pattern as getColorStateList, but for drawables.
     */
    fun getDrawable(defaultResId: Int, entryName: String, type: String): Drawable? {
        val skinResId = getSkinResourceId(entryName, type)
        return if (skinResId != null) {
            try {
                skinResources?.getDrawable(skinResId, null)
            } catch (e: Exception) {
                appContext.getDrawable(defaultResId)
            }
        } else {
            appContext.getDrawable(defaultResId)
        }
    }
}
