package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean

/**
 * One personnel change. It extends HomeBaseBean because a tapped row is handed to the card
 * listeners, which take HomeBaseBean; source_url is the page the row opens.
 */
class PersonnelDynamic : HomeBaseBean() {
    var title: String = ""
    var source_url: String? = null
}
