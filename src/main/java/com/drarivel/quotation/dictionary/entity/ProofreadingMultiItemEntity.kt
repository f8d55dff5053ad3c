/*
 * Models each row kind of a proofreading list as one sealed hierarchy, so a when over the
 * subclasses can be exhaustive. Content rows carry an id, while NoData, Loading and Spacer rows
 * carry only one display value.
 */
package com.drarivel.quotation.dictionary.entity

sealed class ProofreadingMultiItemEntity {
    data class ImageCardItem(
        val id: String,
        val imageUrl: String,
        val description: String
    ) : ProofreadingMultiItemEntity()

    data class TextStaticItem(
        val id: String,
        val description: String
    ) : ProofreadingMultiItemEntity()

    /**
     * question is a var, so editing it in place changes this item's equals and hashCode.
     */
    data class TextAskItem(
        val id: String,
        var question: String
    ) : ProofreadingMultiItemEntity()

    data class TextConfirmItem(
        val id: String,
        val question: String,
        val isClickable: Boolean = true
    ) : ProofreadingMultiItemEntity()

    /**
     * isFolded starts false and, as a constructor var, also takes part in equality.
     */
    data class TreeSectionItem(
        val id: String,
        val offset: Int,
        val raw_text: String,
        val full_hit_flag: Boolean,
        val hit_details: List<HitDetail>,
        var isFolded: Boolean = false
    ) : ProofreadingMultiItemEntity()

    data class NoDataItem(
        val txt: String
    ) : ProofreadingMultiItemEntity()

    data class LoadingItem(
        val showLoading: Boolean
    ) : ProofreadingMultiItemEntity()

    data class SpacerItem(
        val height: Int
    ) : ProofreadingMultiItemEntity()
}
