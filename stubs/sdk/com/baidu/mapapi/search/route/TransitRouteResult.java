/*
 * Stand-in for the Baidu route search SDK, which no registry serves: the result of a transit route
 * search, which the stand-in never makes.
 */
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
