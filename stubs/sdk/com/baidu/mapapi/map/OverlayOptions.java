/*
 * Stand-in for the Baidu map SDK, which no registry serves: the base of things added to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
