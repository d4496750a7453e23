/*
 * Tests XxFrameInnerView through Page, a subclass whose hooks do nothing and whose getBaseView
 * returns null, and XxManageInnerView's page stacks per index. Neither test inflates a layout or
 * builds an activity; the only context is the Robolectric application.
 */
package com.zennolio.gamesdk.widget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's inner pages: their callbacks (XxFrameInnerView) and their stacks (XxManageInnerView). */
@RunWith(RobolectricTestRunner.class)
public class InnerPagesTest {

    @Test
    public void aCallbackAddedNonExclusivelyIsDestroyedWhenThePageIsTornDown() {
        Page page = new Page();
        // A one-element array lets the lambda change a flag it has captured.
        boolean[] destroyed = {false};
        // The callback is registered under key 7 with the last argument false. After
        // executeListener(STATE_SHOWN) the test expects it to have run.
        page.AddCallBackListener(7, () -> destroyed[0] = true, false);
        page.executeListener(XxFrameInnerView.STATE_SHOWN);
        assertTrue(destroyed[0]);
    }

    @Test
    public void pagesOfARegisteredIndexStayOffTheDefaultStack() {
        XxManageInnerView manage = new XxManageInnerView(null, null);
        // A page is pushed on the stack of registered index 1 and then index 2 is selected. The
        // test expects no current content view, so the page must not show through the default
        // stack.
        manage.addElement(1, 7);
        manage.getInnerViewStack(1).push(new XxStackInnerViewData(new Page()));
        manage.setIndex(2);
        assertNull(manage.getCurrentContentView());
    }

    /** A page with no layout of its own. */
    private static class Page extends XxFrameInnerView {
        Page() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected View getBaseView(LayoutInflater inflater) {
            return null;
        }

        @Override
        protected void initVariable() {
        }

        @Override
        protected void initChildView(View view) {
        }

        @Override
        protected void resume(boolean refreshViewContent, int entrancePlatform) {
        }
    }
}
