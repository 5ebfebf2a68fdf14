/*
 * Stand-in for the Baidu map search SDK, which no registry serves: the result of a forward geocode,
 * which the stand-in never gives.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
