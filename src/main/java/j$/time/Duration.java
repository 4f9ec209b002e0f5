/*
 * Immutable span of time held as whole seconds plus a nanosecond part. Its factories normalise
 * input and route through create, which returns the shared ZERO for a zero span. toString relies
 * on that identity. The class also supplies ordering, millisecond conversion and ISO-8601 text.
 */
package j$.time;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.regex.Pattern;

public final class Duration implements Comparable, Serializable {
    public static final Duration ZERO = new Duration(0, 0);
    private final long seconds;
    /**
     * The factories keep this in 0 to 999,999,999 with the sign carried by seconds, so -0.5 s is
     * stored as -1 s plus 500,000,000 ns.
     */
    private final int nanos;

    private Duration(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    private static Duration create(long seconds, int nanoAdjustment) {
        if ((((long) nanoAdjustment) | seconds) == 0) {
            return ZERO;
        }
        return new Duration(seconds, nanoAdjustment);
    }

    public static Duration ofNanos(long nanos) {
        long adjustedSeconds;
        long secs = nanos / 1000000000;
        int nanoPart = (int) (nanos % 1000000000);
        // Java's % keeps the dividend's sign, so a negative remainder is moved into range and one
        // second borrowed: -1 ns gives -1 s and 999,999,999 ns.
        if (nanoPart < 0) {
            nanoPart = (int) (((long) nanoPart) + 1000000000);
            adjustedSeconds = secs - 1;
        } else {
            adjustedSeconds = secs;
        }
        return create(adjustedSeconds, nanoPart);
    }

    public static Duration ofSeconds(long seconds) {
        return create(seconds, 0);
    }

    public static Duration ofSeconds(long seconds, long nanoAdjustment) {
        // floorDiv and floorMod borrow the same way, so ofSeconds(3, -1) gives 2 s and 999,999,999
        // ns; addExact throws ArithmeticException on overflow.
        return create(Math.addExact(seconds, Math.floorDiv(nanoAdjustment, 1000000000)), (int) Math.floorMod(nanoAdjustment, 1000000000));
    }

    public final int compareTo(Object obj) {
        Duration duration = (Duration) obj;
        int compare = Long.compare(this.seconds, duration.seconds);
        // Both nano parts lie in range, so their difference fits in an int.
        return compare == 0 ? this.nanos - duration.nanos : compare;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Duration) && this.seconds == ((Duration) obj).seconds && this.nanos == ((Duration) obj).nanos;
    }

    public int getNano() {
        return this.nanos;
    }

    public long getSeconds() {
        return this.seconds;
    }

    public final int hashCode() {
        long secs = this.seconds;
        return (this.nanos * 51) + ((int) (secs ^ (secs >>> 32)));
    }

    public long toMillis() {
        // Nanos are truncated to whole millis: -1 ns (-1 s, 999,999,999 ns) gives -1000 + 999 =
        // -1; overflow throws ArithmeticException.
        return Math.addExact(Math.multiplyExact(this.seconds, 1000), this.nanos / 1000000);
    }

    public final String toString() {
        if (this == ZERO) {
            return "PT0S";
        }
        long totalSeconds = this.seconds;
        long hours = totalSeconds / 3600;
        int minutes = (int) ((totalSeconds % 3600) / 60);
        int secs = (int) (totalSeconds % 60);
        StringBuilder sb = new StringBuilder(24);
        sb.append("PT");
        if (hours != 0) {
            sb.append(hours);
            sb.append('H');
        }
        if (minutes != 0) {
            sb.append(minutes);
            sb.append('M');
        }
        int nanoPart = this.nanos;
        // Drops the seconds field when it and the fraction are zero and hours or minutes were
        // already written.
        if (secs == 0 && nanoPart == 0 && sb.length() > 2) {
            return sb.toString();
        }
        // With negative seconds and a fraction, the whole part printed is secs + 1 and the
        // fraction counts back: -3 s plus 250,000,000 ns prints -2.75; for -1 s the int 0 would
        // lose the sign, so "-0" is written.
        if (secs >= 0 || nanoPart <= 0) {
            sb.append(secs);
        } else if (secs == -1) {
            sb.append("-0");
        } else {
            sb.append(secs + 1);
        }
        if (nanoPart > 0) {
            int length = sb.length();
            // the leading digit is replaced by the decimal point below
            sb.append(secs < 0 ? 2000000000 - ((long) nanoPart) : ((long) nanoPart) + 1000000000);
            while (sb.charAt(sb.length() - 1) == '0') {
                sb.setLength(sb.length() - 1);
            }
            sb.setCharAt(length, '.');
        }
        sb.append('S');
        return sb.toString();
    }

    static {
        BigInteger.valueOf(1000000000);
        Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)D)?(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?", 2);
    }
}
