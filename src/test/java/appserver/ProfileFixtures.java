/*
 * Plants an already reviewed photo for a user directly in MeCommands' state, bypassing the upload
 * and review commands.
 */
package appserver;

/**
 * What other users did before a test begins, put straight into the server's state: a user's photo
 * uploaded and passed by review (as 101 + 6003 and the operators' review would leave it).
 */
public final class ProfileFixtures {
    /**
     * Starts high and is pre-incremented, so the first fixture photo is 900001; the synchronized
     * method keeps ids distinct across threads.
     */
    private static int nextPhotoId = 900000;

    private ProfileFixtures() {
    }

    public static synchronized void shownPhoto(ServerState state, Account owner, String url) {
        MeCommands.Photo photo = new MeCommands.Photo(++nextPhotoId, url);
        photo.status = MeCommands.PHOTO_SHOWN;
        MeCommands.Me me = state.area(MeCommands.MeState.class).of(owner.userId);
        // Adds under the lock of the owner's Me record, the object that holds the photos list.
        synchronized (me) {
            me.photos.add(photo);
        }
    }
}
