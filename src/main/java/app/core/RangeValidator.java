/*
 * Tests whether a point lies within fixed, inclusive latitude/longitude bounds.
 */
package app.core;

public class RangeValidator {
    // 判断经纬度是否落在固定的经纬度范围内
    public boolean isInRange(double lat, double lng) {
        return lat >= 18 && lat <= 53 && lng >= 73.5 && lng <= 135;
    }
}
