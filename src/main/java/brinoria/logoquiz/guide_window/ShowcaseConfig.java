package brinoria.logoquiz.guide_window;

/** Settings shared by the items of a MaterialShowcaseSequence. */
public class ShowcaseConfig {
    private long delay = 0;

    /** Milliseconds before each item is shown. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
