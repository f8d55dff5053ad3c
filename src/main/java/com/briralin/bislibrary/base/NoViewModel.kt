package com.briralin.bislibrary.base

/**
 * 不需要 ViewModel 的页面使用
 */
class NoViewModel : BaseViewModel()
