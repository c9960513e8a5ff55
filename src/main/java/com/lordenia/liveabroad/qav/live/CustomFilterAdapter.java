/*
 * Bridges the pusher's custom-filter callbacks to the room's beauty kit. Create, per-frame process
 * and destroy each go to room.beautyKit when it is non-null, and room.previewReady gates creation
 * so that the kit is built once per preview.
 */
package com.lordenia.liveabroad.qav.live;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

final class CustomFilterAdapter implements AlivcLivePushCustomFilter {

    private LiveRoomPlayer room;

    CustomFilterAdapter(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void customFilterCreate() {
        // The flag is cleared after create, so a second create before destroy does not build the
        // kit again; destroy sets it back to true.
        if (room.previewReady && room.beautyKit != null) {
            room.beautyKit.create();
            room.previewReady = false;
        }
    }

    @Override
    public final int customFilterProcess(int i, int i2, int i3, long j) {
        new StringBuilder("customFilterProcess: ").append(i).append("--").append(i2).append("-").append(i3);
        // With no kit, the incoming texture id i is returned unchanged, so frames pass through
        // unfiltered.
        return room.beautyKit != null ? room.beautyKit.process(i, i2, i3) : i;
    }

    @Override
    public final void customFilterDestroy() {
        new StringBuilder("customFilterDestroy: t:").append(Thread.currentThread().getId());
        if (room.beautyKit != null) {
            room.beautyKit.destroy();
        }
        room.previewReady = true;
    }

    @Override
    public final void customFilterUpdateParam(float f, float f2, float f3,
                                              float f4, float f5, float f6, float f7) {
    }

    @Override
    public final void customFilterSwitch(boolean z) {

    }
}
