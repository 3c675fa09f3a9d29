/*
 * Callback interface with one method signalling that an animation has finished.
 */
package com.torraro.retail.interfaces;

public interface AnimationCallBack {
    void onAnimationFinish();

}
