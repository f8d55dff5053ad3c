package com.drarivel.quotation.dictionary.ui.fragment

import com.drarivel.quotation.dictionary.entity.qa.Session

/**
 * 获取默认的session
 */
fun getDefaultSession() = Session("", "", "", 2)
