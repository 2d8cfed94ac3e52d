/*
 * Checks two launch paths with Robolectric. One is the main activity's bottom bar, where tapping a
 * tab label shows that tab's fragment and hides the others. The other is the generic sub-page
 * activity, which builds the fragment named by its "className" extra and takes its toolbar title
 * from that fragment. Both tests build the activity with setup() and call settle() before reading
 * any views.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.content.Intent;
import android.widget.TextView;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.FeedBackFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.TabMallFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsThreeTabsAndSwitches() {
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        // The click goes to the label's parent view, the tab item that holds the label, not to the
        // TextView itself.
        TextView mine = findText(act.findViewById(R.id.bottomBar), "我的");
        assertTrue(findText(act.findViewById(R.id.bottomBar), "借钱") != null);
        assertTrue(findText(act.findViewById(R.id.bottomBar), "商城") != null);
        // On start the homepage fragment is shown and the Mine fragment is hidden.
        assertFalse(act.findFragment(TabHomepageFrag.class).isHidden());
        assertTrue(act.findFragment(TabMineFrag.class).isHidden());

        ((android.view.View) mine.getParent()).performClick();
        settle();
        assertFalse(act.findFragment(TabMineFrag.class).isHidden());
        assertTrue(act.findFragment(TabHomepageFrag.class).isHidden());
        assertTrue(act.findFragment(TabMallFrag.class).isHidden());
    }

    @Test
    public void subPageLoadsFragmentByClassNameWithItsTitle() {
        Bundle extras = new Bundle();
        extras.putString("className", FeedBackFrag.class.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageAct.class).putExtras(extras);
        SubPageAct act = Robolectric.buildActivity(SubPageAct.class, intent).setup().get();
        settle();
        // The fragment must sit in R.id.container, and the title must match the feedback title
        // string resource rather than a fixed text.
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedBackFrag);
        assertEquals(act.getString(R.string.title_feedback),
                ((TextView) act.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
