/*
 * Declares an empty public class with no fields or methods.
 */
package com.mitaro.sett.widget;

public class PopScollView {
}
