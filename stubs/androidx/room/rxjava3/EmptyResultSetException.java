// Stand-in for androidx.room:room-rxjava3 (not served by any registry here): the exception the generated
// DAOs (com/hihonor/dralenor/room/dao/*_Impl) throw for a Single query that finds no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
