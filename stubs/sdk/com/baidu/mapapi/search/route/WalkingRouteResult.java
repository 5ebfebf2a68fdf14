/*
 * Stand-in for the Baidu route search SDK, which no registry serves: the result of a walking route
 * search, which the stand-in never makes.
 */
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
}
