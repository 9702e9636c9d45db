package com.renbezo.core.pulltorefresh.library.utils;

/**
 * The library's name for the shared helpers of com.renbezo.core.utils.Tools.
 */
public class Tools extends com.renbezo.core.utils.Tools {
}
