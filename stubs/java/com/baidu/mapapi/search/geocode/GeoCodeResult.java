// Stand-in for the Baidu geocoding service (not served by any registry): result of a forward
// geocode. The code never asks for one, so it carries nothing.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
