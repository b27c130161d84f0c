package com.zero.ta.common.gif;

/**
 * A view that plays a splash's gif.
 */
public interface ICustomGifView {
}
