/*
 * Passes the fetched KnowledgeBean straight to the callback without changes.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeBean

suspend fun getKnowledgeCallback(
    bean: KnowledgeBean,
    callBack: (KnowledgeBean) -> Unit
) {
    callBack(bean)
}
