/*
 * Main-thread task posted by LiveRoomEventDispatcher carrying a PK request's id, user and room
 * strings to the listener current at run time.
 */
package com.lordenia.liveabroad.qav.live;

final class PkRequestTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private String pkId;
    private String pkUser;
    private String pkRoom;

    PkRequestTask(LiveRoomEventDispatcher dispatcher,String pkId, String pkUser, String pkRoom) {
        this.owner = dispatcher;
        this.pkId = pkId;
        this.pkUser = pkUser;
        this.pkRoom = pkRoom;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onPkRequest(this.pkId, this.pkUser, this.pkRoom);
        }

    }
}
