/*
 * Delays a fragment's first load until its view has been created and it is visible to the user,
 * then calls onFragmentReady once. onViewCreated and setUserVisibleHint both lead to afterInflate,
 * which checks both flags. The flags are cleared when the view is destroyed or the fragment
 * detaches, so the next view loads again. Subscriptions put in disposible are cleared with the
 * view.
 */
package com.torraro.retail.base.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import io.reactivex.disposables.CompositeDisposable

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

abstract class LazyFragment : Fragment() {

    private var isInflated = false
    private var isLoaded = false

    protected val disposible = CompositeDisposable()

    @Deprecated(
        "For use lazy loading please switch to new method [onFragmentReady] instead",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("onFragmentReady")
    )
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        isInflated = true
        afterInflate()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            afterInflate()
        }
    }

    private fun afterInflate() {
        // For example, if the view is inflated while hidden, isInflated is true but the hint is
        // false, so the load waits for setUserVisibleHint(true).
        if (isLoaded || !userVisibleHint || !isInflated) {
            return
        }
        isLoaded = true
        onFragmentReady()
    }

    abstract fun onFragmentReady()

    override fun onDestroyView() {
        disposible.clear()
        super.onDestroyView()
        isInflated = false
        isLoaded = false
    }

    override fun onDetach() {
        super.onDetach()
        isInflated = false
        isLoaded = false
    }
}
