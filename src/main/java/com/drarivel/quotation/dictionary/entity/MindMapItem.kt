package com.drarivel.quotation.dictionary.entity

/**
 * Only parentTitle and isWhiteBackground are var and may be changed after parsing; the rest stay
 * as received.
 */
data class MindMapItem(
        var parentTitle: String?, //父节点title，最顶层为 ""
        val contentType: Any?, //类型
        val nodeType: String?, // 子节点类型：   分类 SUBJECT    专题 TOPIC    钻取 ENTRY
        val nId: String?, //结构ID(即树状视图的树节点ID)
        val orderNo: Int?, //内部顺序号
        val title: String?, // 分类名
        val alias: String?, // 别名
        val displayType: String?, //显示样式:   DIRECTORY 目录（有子节点，且排序按orderNo，按照标题0-9a-zA-Z排序）  WRAP 换行，知识库名称样式  INDENT  缩进，知识库名称样式
        val children: List<MindMapItem>?, //子节点列表，嵌套子知识对象，nodeType为ENTRY（钻取）的时候才展开，且目录分类样式为空（即无样式）
        val payload: Map<String, String>?, // map<文档ID,文档title>，文档列表，返回多个，nodeType 为 SUBJECT（知识库分类）的时候会赋值
        val updatedWay: String?, // 针对nodeType== SUBJECT（知识库分类）， updatedWay : "MANUAL" 手工编辑
        var isWhiteBackground: Boolean?// 背景是否为白色，true，是，false，否，内存数据结构
) {
        fun isThink(): Boolean {
                // contentType is Any?, so this uses equals: only the String "THINK" matches, and
                // null gives false.
                return contentType == "THINK"
        }

        fun isGreeting(): Boolean {
                return contentType == "GREETING"
        }

        fun isTopic(): Boolean {//专题
                return nodeType == "TOPIC"
        }

        fun isEntry(): Boolean {//钻取
                return nodeType == "ENTRY"
        }

        fun isManual(): Boolean {//手工
                return updatedWay == "MANUAL"
        }

        // 有别名时显示别名，否则显示标题
        fun getTitleDisplay():String?{
                // An empty alias still wins over title; only a null alias falls back.
                return if (alias != null) {
                        return alias
                } else {
                        title
                }
        }
}
