/*
 * Narrows each tab of a TabLayout to the width of its label and centers it inside the space the
 * tab had, by giving it equal left and right margins. The work is posted to the layout's message
 * queue and runs after the current layout pass, so real widths can be read. The label TextView is
 * reached through reflection on a declared field of each tab view. A missing field or denied
 * access is printed and stops the loop, so the remaining tabs keep their old layout.
 */
package cn.lanvelin.circle.util;

import android.support.design.widget.TabLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    public static void centerTabs(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    DensityUtil.dp2px(tabLayout.getContext(), 15.0F);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // The field is looked up on the tab view's runtime class, not on
                        // TabLayout. A NoSuchFieldException is caught outside the loop, so one
                        // failure skips every later tab.
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's content can be exactly as wide as the
                        // measured text.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = tabView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so the fallback width is the
                            // whole strip's natural width, not the width of this one tab.
                            mTabStrip.measure(0, 0);
                            width = mTabStrip.getMeasuredWidth();
                        }
                        int textWidth = mTextView.getWidth();
                        TextPaint paint = mTextView.getPaint();
                        if (paint != null) {
                            String text = mTextView.getText().toString();
                            // Measuring the text with the view's paint gives the width of the
                            // string itself. It takes precedence over the TextView width, which
                            // includes its own padding.
                            textWidth = (int) paint.measureText(text);
                        }
                        if (textWidth == 0) {
                            mTextView.measure(0, 0);
                            textWidth = mTextView.getMeasuredWidth();
                        }
                        // For example, a tab 200 px wide with text measuring 80 px gets a width of
                        // 80 and margins of 60 on each side, so it still takes 200 px in the
                        // strip.
                        int pleft = (width - textWidth) / 2;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = textWidth;
                        params.leftMargin = pleft;
                        params.rightMargin = pleft;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
