// Part of the server replacement for the app's own API server (see AppServer): what the PK and arena
// commands keep (PkCommands): PK invitations and battles between two live hosts ("malt"), arena
// battles, the gifts each side got during a battle, the results (win lists and rankings), the level
// rules of both features, the arena's daily time window and the rule texts.
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PkState {

    public static final int INVITED = 0;
    public static final int RUNNING = 1;
    public static final int REFUSED = 2;
    public static final int ENDED = 3;

    /** One battle between two hosts: a PK (arena false) or an arena match. */
    public static final class Battle {
        public final String id;
        public final boolean arena;
        /** The inviter (PK) or the host who waited first (arena), and the other host. */
        public final int fromId;
        public final int toId;
        public volatile int status = INVITED;
        public final long createdAt = System.currentTimeMillis();
        public volatile long startedAt;
        public volatile long endsAt;
        public volatile long endedAt;
        /** Diamonds each host got from gifts during the battle. */
        public final Map<Integer, Integer> income = new LinkedHashMap<>();
        /** Per host: sender id → gold sent to that host during the battle. */
        public final Map<Integer, Map<Integer, Integer>> senders = new LinkedHashMap<>();
        /** Most viewers each host's room had during the battle. */
        public final Map<Integer, Integer> maxViewers = new LinkedHashMap<>();
        /** The winner's user id, 0 for a draw (set when the battle ends). */
        public volatile int winnerId;

        Battle(String id, boolean arena, int fromId, int toId) {
            this.id = id;
            this.arena = arena;
            this.fromId = fromId;
            this.toId = toId;
        }

        public int other(int hostId) {
            return hostId == fromId ? toId : fromId;
        }

        public boolean has(int hostId) {
            return hostId == fromId || hostId == toId;
        }

        public synchronized int incomeOf(int hostId) {
            return income.getOrDefault(hostId, 0);
        }
    }

    private final AtomicInteger battleCounter = new AtomicInteger(700);

    public final Map<String, Battle> battles = new LinkedHashMap<>();
    /** Arena rooms (type 3) live and waiting for an opponent, oldest first: recordIds. */
    public final List<Integer> arenaQueue = new ArrayList<>();

    /** Seconds a PK and an arena battle last. Tests may change them. */
    public volatile int maltTimeLimit = 300;
    public volatile int arenaTimeLimit = 300;
    /** Host levels (diamondLevel) the PK link and the arena need. */
    public volatile int linkMicLevel = 3;
    public volatile int arenaRequirement = 5;
    /** The arena's daily window, "HH:mm" (empty = never open). */
    public volatile String arenaStart = "20:00";
    public volatile String arenaEnd = "22:00";
    /** Diamonds the arena winner gets on top and the loser gives up. */
    public volatile int arenaExtra = 100;
    public volatile int maltVersion = 1;
    public volatile String pkRule = "A PK lasts five minutes; the host whose room sends more gifts wins.";
    public volatile int arenaVersion = 1;
    public volatile String arenaRule = "Arena battles run inside the arena hours; each battle lasts five minutes.";

    synchronized Battle newBattle(boolean arena, int fromId, int toId) {
        String id = (arena ? "" : "m") + battleCounter.incrementAndGet();
        Battle battle = new Battle(id, arena, fromId, toId);
        battles.put(id, battle);
        return battle;
    }

    public synchronized Battle battle(String id) {
        return id == null ? null : battles.get(id);
    }

    /** The host's battle that is invited or running, or null. */
    public synchronized Battle activeOf(int hostId) {
        for (Battle battle : battles.values()) {
            if (battle.has(hostId) && (battle.status == INVITED || battle.status == RUNNING)) {
                return battle;
            }
        }
        return null;
    }

    /** The host's running battle, or null. */
    public synchronized Battle runningOf(int hostId) {
        Battle battle = activeOf(hostId);
        return battle != null && battle.status == RUNNING ? battle : null;
    }

    /** 1 when the account's host level reaches the PK link's level. */
    public int linkPermission(Account account) {
        return account.profile.getIntValue("diamondLevel") >= linkMicLevel ? 1 : 0;
    }

    /** 1 when the account's host level reaches the arena's level. */
    public int arenaPermission(Account account) {
        return account.profile.getIntValue("diamondLevel") >= arenaRequirement ? 1 : 0;
    }

    /**
     * The host's level changes (the server's level rules do this as diamonds come in): the profile
     * the app reads at its next sign-in carries the level and the rights it gives.
     */
    public void setHostLevel(Account account, int level) {
        synchronized (account) {
            account.profile.put("diamondLevel", level);
            account.profile.put("linkPermission", linkPermission(account));
            account.profile.put("arenaPermission", arenaPermission(account));
        }
    }
}
