// Stand-in for the lucky wheel library (served by no registry here): one slice of the wheel.
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
