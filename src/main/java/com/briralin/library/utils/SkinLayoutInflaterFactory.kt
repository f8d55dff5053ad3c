/*
 * Intercepts view inflation for one AppCompatActivity so that views can be registered for skin
 * changes. Each view is created by the activity's AppCompatDelegate first. If that yields nothing,
 * LayoutInflater.createView is tried with framework package prefixes. The new view's XML
 * attributes are then scanned for a fixed set of names whose values are resource references, and
 * each match becomes a SkinAttr carrying the resource id, entry name and type name. Views with at
 * least one such attribute go to SkinManager.addSkinView under this activity, held only by a
 * WeakReference.
 */
package com.briralin.library.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.briralin.library.ext.BackgroundAttr
import com.briralin.library.ext.CardBackgroundColorAttr
import com.briralin.library.ext.DrawableLeftAttr
import com.briralin.library.ext.ImageSourceAttr
import com.briralin.library.ext.SkinAttr
import com.briralin.library.ext.SkinItem
import com.briralin.library.ext.TextColorAttr
import java.lang.ref.WeakReference

class SkinLayoutInflaterFactory(private val activity: AppCompatActivity) : LayoutInflater.Factory2 {

    /**
     * The delegate is captured once at construction and reused for every view this factory
     * creates.
     */
    private val delegate: AppCompatDelegate = activity.delegate

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet,
    ): View? {
        // 优先使用 delegate 创建 View
        val view = delegate.createView(parent, name, context, attrs)
            ?: run {
                // 如果 delegate 没创建出来，再自己兜底创建
                try {
                    val inflater = LayoutInflater.from(context)
                    // Fully qualified class names are used as they are. Bare names like
                    // "LinearLayout" are tried against the framework packages in turn.
                    if (name.contains('.')) {
                        // A null prefix makes createView use the name as written, so custom and
                        // library views are loaded by their full class name.
                        inflater.createView(name, null, attrs)
                    } else {
                        // Prefixes are tried in order and the first that loads wins: "View" fails
                        // under android.widget. and succeeds under android.view., and "WebView"
                        // needs android.webkit.. Only ClassNotFoundException moves on to the next
                        // prefix; any other exception escapes to the outer catch and ends the
                        // search with null.
                        listOf("android.widget.", "android.view.", "android.webkit.").firstNotNullOfOrNull { prefix ->
                            try {
                                inflater.createView(name, prefix, attrs)
                            } catch (e: ClassNotFoundException) {
                                null
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 创建失败时返回 null
                    null
                }
            }

        // 解析皮肤属性
        if (view != null) {
            // Only views created here are scanned; when this method returns null, LayoutInflater
            // builds the view itself and it is never registered for skinning.
            parseSkinAttrs(view, context, attrs)
        }

        return view
    }

    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet,
    ): View? {
        // 没有 parent 时直接走 onCreateView(null, ...)
        return onCreateView(null, name, context, attrs)
    }
    
    /**
     * 解析 View 的皮肤属性
     */
    private fun parseSkinAttrs(view: View, context: Context, attrs: AttributeSet) {
        val skinAttrs = mutableListOf<SkinAttr>()
        val attrCount = attrs.attributeCount
        
        for (i in 0 until attrCount) {
            // Matching uses the attribute name only, without checking its namespace, so a
            // framework attribute and an app attribute with the same name are treated alike.
            val attrName = attrs.getAttributeName(i)
            val attrValue = attrs.getAttributeValue(i)
            
            // 处理支持的属性类型
            if (isSupportedAttr(attrName)) {
                var skinAttr: SkinAttr? = null
                
                // 检查是否是资源引用 (@resource)
                if (attrValue.startsWith("@")) {
                    // The default of 0 marks a value that is not a resource id, so the attribute
                    // is skipped.
                    val resId = attrs.getAttributeResourceValue(i, 0)
                    if (resId != 0) {
                        try {
                            // The entry and type names are read from the resource id, for example
                            // "primary_text" and "color" for a reference to @color/primary_text.
                            val resourceName = context.resources.getResourceEntryName(resId)
                            val resourceType = context.resources.getResourceTypeName(resId)
                            
                            // Both drawableLeft and drawableLeftCompat map to DrawableLeftAttr; a
                            // name accepted by isSupportedAttr but missing here falls to else and
                            // is dropped without error.
                            skinAttr = when (attrName) {
                                "background" -> BackgroundAttr(attrName, resId, resourceName, resourceType)
                                "textColor" -> TextColorAttr(attrName, resId, resourceName, resourceType)
                                "src" -> ImageSourceAttr(attrName, resId, resourceName, resourceType)
                                "cardBackgroundColor" -> CardBackgroundColorAttr(attrName, resId, resourceName, resourceType)
                                "drawableLeft" -> DrawableLeftAttr(attrName, resId, resourceName, resourceType)
                                "drawableLeftCompat" -> DrawableLeftAttr(attrName, resId, resourceName, resourceType)
                                else -> null
                            }
                        } catch (e: Exception) {
                            // 忽略无法解析的资源
                        }
                    }
                }
                
                // Attributes whose resource lookup threw leave skinAttr null and are left out
                // without error.
                skinAttr?.let { skinAttrs.add(it) }
            }
        }
        
        if (skinAttrs.isNotEmpty()) {
            // Registration happens at most once per view, with all of its skinnable attributes in
            // one SkinItem.
            SkinManager.addSkinView(activity, SkinItem(WeakReference(view), skinAttrs))
        }
    }

    /**
     * 检查属性是否支持换肤
     */
    private fun isSupportedAttr(attrName: String): Boolean {
        // These names must stay in step with the when branches in parseSkinAttrs, since the
        // attribute name is checked here first and then again there.
        return attrName == "background" || 
               attrName == "textColor" || 
               attrName == "src" ||
               attrName == "cardBackgroundColor" ||
               attrName == "drawableLeftCompat" ||
               attrName == "drawableLeft"
    }
}
