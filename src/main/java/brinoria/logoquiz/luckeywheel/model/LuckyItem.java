package brinoria.logoquiz.luckeywheel.model;

/** One segment of the lucky wheel: its prize text, icon drawable and colour. */
public class LuckyItem {
    public String topText;
    public int icon;
    public int color;
}
