// Part of the server replacement for the app's own API server (see AppServer): what the voice-room
// commands keep (AudioCommands). The rooms themselves are LiveState's type-11 rooms (opened by 6013);
// this keeps each room's eight seats: who sits or asks to sit on each, and whether the host muted it.
package appserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AudioState {

    /** Seats of a voice room. */
    public static final int SEATS = 8;
    /** Seat status: empty, asked for (waiting for the host), taken. */
    public static final int EMPTY = 0;
    public static final int APPLYING = 1;
    public static final int SEATED = 2;

    /** One seat; rank is 1-based as the app counts it. */
    public static final class Seat {
        public final int rank;
        public volatile int userId;
        public volatile int status = EMPTY;
        public volatile boolean muted;

        Seat(int rank) {
            this.rank = rank;
        }

        void clear() {
            userId = 0;
            status = EMPTY;
            muted = false;
        }
    }

    /** recordId → the room's seats. */
    public final Map<Integer, Seat[]> seats = new LinkedHashMap<>();

    public synchronized Seat[] seatsOf(int recordId) {
        return seats.computeIfAbsent(recordId, k -> {
            Seat[] list = new Seat[SEATS];
            for (int i = 0; i < SEATS; i++) {
                list[i] = new Seat(i + 1);
            }
            return list;
        });
    }

    /** The seat (1-based rank) of a room, or null when the rank is out of range. */
    public Seat seat(int recordId, int rank) {
        if (rank < 1 || rank > SEATS) {
            return null;
        }
        return seatsOf(recordId)[rank - 1];
    }

    /** The seat the user sits on or asked for in the room, or null. */
    public synchronized Seat seatOf(int recordId, int userId) {
        for (Seat seat : seatsOf(recordId)) {
            if (seat.status != EMPTY && seat.userId == userId) {
                return seat;
            }
        }
        return null;
    }
}
