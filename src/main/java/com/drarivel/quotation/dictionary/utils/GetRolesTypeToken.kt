/*
 * Gson type token for a nullable List<String>, used when getRoles parses stored roles JSON.
 */
package com.drarivel.quotation.dictionary.utils

import com.google.gson.reflect.TypeToken

class GetRolesTypeToken : TypeToken<List<String>?>()
