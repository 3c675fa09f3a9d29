/*
 * Gives view models one CompositeDisposable that is cleared when the ViewModel is cleared, ending
 * pending subscriptions.
 */
package com.torraro.retail.viewmodel

import android.arch.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel constructor() : ViewModel() {
    val disposible: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposible.clear()
        super.onCleared()
    }
}
