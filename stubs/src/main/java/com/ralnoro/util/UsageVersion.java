/*
 * Replacement of the maker's utilities: a version number major.minor.maintenance, ordered by its parts.
 */
package com.ralnoro.util;

public class UsageVersion implements Comparable<UsageVersion> {

    private final int major;
    private final int minor;
    private final int maintenance;

    public UsageVersion(int major, int minor, int maintenance) {
        this.major = major;
        this.minor = minor;
        this.maintenance = maintenance;
    }

    /**
     * Parses "major.minor.maintenance"; missing parts are 0.
     */
    public static UsageVersion valueOf(String version) {
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[3];
        for (int i = 0; i < parts.length && i < 3; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new UsageVersion(numbers[0], numbers[1], numbers[2]);
    }

    @Override
    public int compareTo(UsageVersion other) {
        if (major != other.major) {
            return major < other.major ? -1 : 1;
        }
        if (minor != other.minor) {
            return minor < other.minor ? -1 : 1;
        }
        if (maintenance != other.maintenance) {
            return maintenance < other.maintenance ? -1 : 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + maintenance;
    }
}
