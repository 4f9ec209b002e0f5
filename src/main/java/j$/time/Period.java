/*
 * Immutable ISO date-based amount whose only constructor sets years and months to zero, so each
 * instance carries just a day count. ofDays returns the shared ZERO for zero, and toString relies
 * on that identity. addTo checks the date's chronology before applying the amount.
 */
package j$.time;

import j$.time.chrono.ChronoLocalDate;
import j$.time.chrono.Chronology;
import j$.time.chrono.IsoChronology;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalQueries;
import j$.time.temporal.TemporalUnit;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.regex.Pattern;

public final class Period implements Serializable {
    public static final Period ZERO = new Period(0);
    private final int days;
    private final int months;
    private final int years;

    private Period(int days) {
        this.years = 0;
        this.months = 0;
        this.days = days;
    }

    public static Period ofDays(int days) {
        // OR with 0 leaves days unchanged, so this is a plain zero test.
        return (days | 0) == 0 ? ZERO : new Period(days);
    }

    public final Temporal addTo(ChronoLocalDate chronoLocalDate) {
        Temporal temporal = chronoLocalDate;
        Objects.requireNonNull(chronoLocalDate, "temporal");
        // A date that reports no chronology is accepted as ISO; any other non-ISO one throws
        // DateTimeException.
        Chronology chronology = (Chronology) chronoLocalDate.query(TemporalQueries.chronology());
        if (chronology != null && !IsoChronology.INSTANCE.equals(chronology)) {
            throw new DateTimeException("Chronology mismatch, expected: ISO, actual: ISO");
        } else if (this.months == 0) {
            int years = this.years;
            if (years != 0) {
                temporal = chronoLocalDate.plus((long) years, ChronoUnit.YEARS);
            }
        } else {
            // toTotalMonths widens to long first, so years * 12 cannot overflow an int.
            long totalMonths = toTotalMonths();
            if (totalMonths != 0) {
                temporal = chronoLocalDate.plus(totalMonths, ChronoUnit.MONTHS);
            }
        }
        int days = this.days;
        // Days go on last, after any year or month step; a zero day count returns the date as it
        // stands.
        return days != 0 ? temporal.plus((long) days, ChronoUnit.DAYS) : temporal;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Period) && this.years == ((Period) obj).years && this.months == ((Period) obj).months && this.days == ((Period) obj).days;
    }

    public final int getDays() {
        return this.days;
    }

    public final int hashCode() {
        // The rotations place months and days in different bit ranges, so swapped field values
        // tend to hash differently.
        return Integer.rotateLeft(this.months, 8) + this.years + Integer.rotateLeft(this.days, 16);
    }

    public final String toString() {
        if (this == ZERO) {
            return "P0D";
        }
        // Only nonzero fields are written, so ofDays(-3) prints "P-3D".
        StringBuilder sb = new StringBuilder("P");
        int years = this.years;
        if (years != 0) {
            sb.append(years);
            sb.append('Y');
        }
        int months = this.months;
        if (months != 0) {
            sb.append(months);
            sb.append('M');
        }
        int days = this.days;
        if (days != 0) {
            sb.append(days);
            sb.append('D');
        }
        return sb.toString();
    }

    public final long toTotalMonths() {
        return ((long) this.years) * 12 + ((long) this.months);
    }

    static {
        Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?", 2);
        Collections.unmodifiableList(Arrays.asList(new TemporalUnit[]{ChronoUnit.YEARS, ChronoUnit.MONTHS, ChronoUnit.DAYS}));
    }
}
