package game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music: one looping MIDI player at a time, track 0 for the menus and map, 1 to 5 for the
 * stages (/snd/<track>.mid). A player that cannot be made or started is dropped and the game goes
 * on silent.
 */
public final class SoundPlayer {
    private Player player;
    private int loadedTrack = -1;
    private int playingTrack = -1;

    /**
     * Makes the player of a track unless that track is the one loaded already; a track that failed
     * is not tried again until another is loaded.
     */
    public void load(int track) {
        if (track == loadedTrack) {
            return;
        }
        release();
        // This is set before trying, so a track that failed counts as loaded and is not opened
        // again on the next call.
        loadedTrack = track;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/snd/" + track + ".mid"), "audio/midi");
            player.realize();
            // Realizing and prefetching here keeps start short. A loop count of -1 repeats without
            // end.
            player.prefetch();
            player.setLoopCount(-1);
        } catch (Exception ex) {
            player = null;
        }
    }

    /**
     * Starts a track only when none plays, so it may be called every frame.
     */
    public void playMusic(int track) {
        if (playingTrack >= 0) {
            return;
        }
        load(track);
        // With no player, playingTrack stays -1, and the next call's load returns at once for the
        // same track.
        if (player == null) {
            return;
        }
        try {
            player.start();
            playingTrack = track;
        } catch (Exception ex) {
            player = null;
        }
    }

    /** The track playing, or -1. */
    public int getPlayingIndex() {
        return playingTrack;
    }

    public void stop() {
        pause();
        playingTrack = -1;
    }

    public void release() {
        // This is stopped first, so the player is halted and marked not playing before it is
        // closed.
        stop();
        if (player != null) {
            player.close();
            player = null;
        }
        loadedTrack = -1;
    }

    /** Halts the playing track but keeps it as playing, for resume. */
    public void pause() {
        if (player != null && playingTrack >= 0) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
        }
    }

    public void resume() {
        if (player != null && playingTrack >= 0) {
            try {
                player.start();
            } catch (Exception ex) {
            }
        }
    }
}
