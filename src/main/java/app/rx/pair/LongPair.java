/*
 * A mutable pair of long values with value-based equality.
 */
package app.rx.pair;

import java.util.Objects;

public class LongPair
{
    public long first;

    public long second;

    public LongPair(long heartRate, long time) {
        this.first = heartRate;
        this.second = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the exact class is required, a subclass instance never equals a LongPair.
        if (obj == null || LongPair.class != obj.getClass()) {
            return false;
        }
        if (obj instanceof LongPair) {
            LongPair pair = (LongPair) obj;
            return (this.first == pair.first) && (this.second == pair.second);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This hash is consistent with equals. Changing first or second while the pair is in a
        // hash set, or is a map key, breaks later lookups.
        return Objects.hash(first, second);
    }
}
