package com.zero.common.bean;

/**
 * Handed along with a click that was intercepted.
 */
public class InterceptAdapter {
}
