/*
 * Interface asking a fragment to show calendar, clock and place-name strings.
 */
package com.torraro.retail.interfaces;

public interface ISetTextInFragment {
    void showText(String calendar, String clock, String placeName);
}
