package game;

/**
 * Loads while the splash runs: the save, then the menu music; then lets the splash move on.
 */
final class LoaderThread extends Thread {

    LoaderThread(SplashScreen owner) {
    }

    public void run() {
        MainMidlet.readRMS();
        GameConstants.assets.load(0);
        // This comes last, so the splash leaves only once the save and the menu music are loaded.
        SplashScreen.markStarted(true);
    }
}
