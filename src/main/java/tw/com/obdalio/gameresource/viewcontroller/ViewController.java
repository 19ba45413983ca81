/*
 * Lifecycle hooks matching an activity's stages, which controllers implement to start and stop
 * their work in step.
 */
package tw.com.obdalio.gameresource.viewcontroller;

public interface ViewController {

    public void onCreate();

    public void onStart();

    public void onResume();

    public void onPostResume();

    public void onPause();

    public void onStop();

    public void onDestroy();
}
