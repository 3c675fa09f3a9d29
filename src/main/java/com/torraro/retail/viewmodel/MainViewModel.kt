/*
 * Declares a view model that adds nothing beyond the inherited disposable handling.
 */
package com.torraro.retail.viewmodel

class MainViewModel constructor() : BaseViewModel() {

}
