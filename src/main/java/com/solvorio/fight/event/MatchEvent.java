package com.solvorio.fight.event;

/**
 * Sticky event: HomeActivity opens the room of match_id when it receives it.
 */
public class MatchEvent {

    private int match_id;

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }
}
