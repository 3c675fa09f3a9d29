/*
 * Groups a display title, icon and launch Intent for one crop choice.
 */
package com.torraro.retail.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
