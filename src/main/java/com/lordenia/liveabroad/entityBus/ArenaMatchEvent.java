/*
 * An unchangeable event carrying an action code and, for a match, the opponent's picture address
 * and nick. All three are fixed at construction and have no setters.
 */
package com.lordenia.liveabroad.entityBus;

/**
 * Arena matching state for the match dialog: action 1 = waiting again, any other action = matched
 * with the opponent whose picture and nick come with it.
 */
public class ArenaMatchEvent {
    private int action;
    private String head;
    private String nick;

    /**
     * head and nick are kept exactly as given, null included; the waiting action does not need
     * them.
     */
    public ArenaMatchEvent(int action, String head, String nick) {
        this.action = action;
        this.head = head;
        this.nick = nick;
    }

    public int getAction() {
        return action;
    }

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }
}
