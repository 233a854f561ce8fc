package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/**
 * W15: applying to sign a work. Only unsigned works with 100 subscribers and 10,000 words may be
 * picked; none of author 10002's seed works has that many, so none is offered and nothing is sent.
 */
@RunWith(AppTestRunner.class)
public class SigningApplyActivityTest {

    @Test
    public void worksBelowTheRequirementsAreNotOfferedAndNothingIsSent() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSigningApply(host);
        SigningApplyActivity apply = TestSupport.open(SigningApplyActivity.class, shadowOf(host).getNextStartedActivity());
        apply.findViewById(R.id.signing_post_bt).performClick();
        assertEquals("请先选择作品", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        apply.findViewById(R.id.select_cover_default).performClick();
        SigningArticleSelectActivity select = TestSupport.open(SigningArticleSelectActivity.class, shadowOf(apply).getNextStartedActivity());
        View screen = select.getWindow().getDecorView();
        TestSupport.waitFor("the empty page", () -> TestSupport.shows(screen, "暂无符合签约条件的作品"));
        assertFalse(TestSupport.shows(screen, "第七封情书"));
    }
}
