// Stand-in for the obfuscated page-change listener: its short names bridged to ViewPager.OnPageChangeListener.
package android.support.v4.view;

public interface cw extends ViewPager.OnPageChangeListener {

    void a(int position);

    void a(int position, float positionOffset, int positionOffsetPixels);

    void b(int state);

    default void onPageSelected(int position) {
        a(position);
    }

    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
