package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean

/**
 * One page of personnel changes. list is mutable because loading more pages appends to the list
 * of the first page in place; tag is the card title set on the home screen, not sent.
 */
class PersonnelResponse : HomeBaseBean() {
    var tag: String? = null
    var list: MutableList<PersonnelDynamic> = mutableListOf()
}
