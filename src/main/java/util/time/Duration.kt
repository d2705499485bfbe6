/*
 * Orders durations through TimeUtil.compare of differenceFrom(other) against TimeUtil's zero.
 */
package util.time

interface Duration : Measurable, Comparable<Duration> {
    fun differenceFrom(other: Duration): Long

    override fun compareTo(other: Duration): Int {
        return TimeUtil.compare(differenceFrom(other), TimeUtil.Companion.zero())
    }
}
