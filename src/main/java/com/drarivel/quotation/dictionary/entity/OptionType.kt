/*
 * Lists the option entries, each pairing a mipmap icon with a label string resource so one
 * constant supplies both.
 */
package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.R

/**
 * Both values are Android resource ID integers, not the image or text itself.
 */
enum class OptionType(val imageRes: Int, val stringRes: Int) {
    /**
     * Declaration order fixes each ordinal and the order of values(), so inserting or reordering
     * entries shifts both.
     */
    TAKE_PHOTO(
        R.mipmap.ic_knowledge_option_takephoto, R.string.knowledge_option_takephoto
    ),

    IMAGE(
        R.mipmap.ic_knowledge_option_image, R.string.knowledge_option_image
    ),

    FILE(
        R.mipmap.ic_knowledge_option_file, R.string.knowledge_option_file
    ),

    AUDIO(
        R.mipmap.ic_knowledge_option_audio, R.string.knowledge_option_audio
    ),

    LINK(
        R.mipmap.ic_knowledge_option_link, R.string.knowledge_option_link
    ),
    MARK(
        R.mipmap.ic_knowledge_option_mark, R.string.knowledge_option_mark
    ),
    FOLDER(
        R.mipmap.ic_knowledge_option_folder, R.string.knowledge_option_folder
    ),
    SELECT_MORE(
        R.mipmap.ic_knowledge_option_select_more, R.string.knowledge_option_select_more
    ),
    DOWNLOAD(
        R.mipmap.ic_knowledge_option_download, R.string.knowledge_option_download
    ),
    RENAME(

        R.mipmap.ic_knowledge_option_rename, R.string.knowledge_option_rename
    ),
    MOVE(
        R.mipmap.ic_knowledge_option_move, R.string.knowledge_option_move
    ),
    DELETE(
        R.mipmap.ic_knowledge_option_delete, R.string.knowledge_option_delete
    )
}
