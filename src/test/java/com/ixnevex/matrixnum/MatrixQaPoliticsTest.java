/*
 * Robolectric tests of questions and answers. An account's owner answers a waiting question from
 * the account's page, and the answer must also show after the question list's view was rebuilt.
 * The government-affairs tab must list questions and its ranking, and a question must reach a
 * government account picked for it. The server's qa store is read to check what an answer or a new
 * question changed.
 */
package com.ixnevex.matrixnum;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.ui.QaListFragment;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PoliticalistActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.ui.activity.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 16 and 17: answering a question as an account; the government-affairs home, a question to it and its ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixQaPoliticsTest {

    @Test
    public void theOwnerAnswersAWaitingQuestionFromTheAccountsPage() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(PersonalMatrixActivity.class, "matrix_id", 1);
        assertTrue(app.device.tap("问答"));
        // The question starts out as 等待回答, waiting for an answer.
        assertTrue(app.device.texts().containsAll(Arrays.asList("公交12路什么时候恢复？", "等待回答")));

        assertTrue(app.device.tap("回答"));
        assertTrue(app.device.top() instanceof ReplyQuestionActivity);
        assertTrue(app.device.texts().contains("公交12路什么时候恢复？"));
        app.device.type("edit_answer", "预计下月恢复运营。");
        // Sending the answer closes the reply page and returns to the account page.
        assertTrue(app.device.tap("tv_push"));
        JsonObject q = app.store("qa").get(0).getAsJsonObject();
        assertEquals("预计下月恢复运营。", q.get("answer").getAsString());
        // Once answered, the question's status is 2.
        assertEquals(2, q.get("status").getAsInt());
        assertTrue(app.device.top() instanceof PersonalMatrixActivity);
    }

    @Test
    public void theQuestionListShowsTheAnswerAfterItsPageWasTakenDownAndPutBack() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(PersonalMatrixActivity.class, "matrix_id", 1);
        assertTrue(app.device.tap("问答"));
        // what the pager does with a page past its limit: its view goes and comes back
        FragmentManager pages = ((FragmentActivity) app.device.top()).getSupportFragmentManager();
        QaListFragment list = app.device.fragment(QaListFragment.class);
        // Both transactions use commitNow, so the view is rebuilt before the settle and before the
        // answer that follows.
        pages.beginTransaction().detach(list).commitNow();
        pages.beginTransaction().attach(list).commitNow();
        app.device.settle();

        assertTrue(app.device.tap("回答"));
        app.device.type("edit_answer", "预计下月恢复运营。");
        assertTrue(app.device.tap("tv_push"));
        assertTrue(app.device.top() instanceof PersonalMatrixActivity);
        // The answer must show in the rebuilt view, which proves the list reloaded after the
        // reply.
        assertTrue(app.device.texts().contains("预计下月恢复运营。"));
    }

    @Test
    public void politicsHomeListsQuestionsAndOpensTheRanking() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.PoliticsFragment");
        assertTrue(app.device.texts().containsAll(Arrays.asList("最新发布", "最新回复", "问政榜单", "小区门口违停谁来管？")));
        assertTrue(app.device.tap("iv_ask"));
        assertTrue(app.device.top() instanceof PostMediaActivity);
        // The ask button opens the shared post form with class_type qa_politic.
        assertEquals("qa_politic", app.device.top().getIntent().getStringExtra("class_type"));
        // Going back returns to the politics home, whose ranking entry is tapped next.
        app.device.back();
        assertTrue(app.device.tap("问政榜单"));
        assertTrue(app.device.top() instanceof PoliticalistActivity);
        assertTrue(app.device.texts().containsAll(Arrays.asList("市公安局", "市教育局")));
    }

    @Test
    public void aPoliticalQuestionGoesToThePickedGovernmentAccount() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.PoliticsFragment");
        assertTrue(app.device.tap("iv_ask"));
        // tv_check_media opens the list of government accounts the question can go to.
        assertTrue(app.device.tap("tv_check_media"));
        assertTrue(app.device.top() instanceof SubscriptionActivity);
        assertTrue(app.device.texts().containsAll(Arrays.asList("市政务服务中心", "市住建局")));
        assertTrue(app.device.tap("市住建局"));
        assertTrue(app.device.top() instanceof PostMediaActivity);
        // After the pick, the form shows the chosen account's name.
        assertTrue(app.device.texts().contains("市住建局"));
        app.device.type("qa_title", "老旧小区加装电梯怎么申请？");
        app.device.type("edit_qa_comtent", "居民都同意加装。");
        // two pictures of the same content are uploaded once, and the question still goes out
        MatrixApp.put("stairs.png");
        MatrixApp.put("stairs2.png");
        // image_add opens the picker, both images are chosen, and 完成 confirms the choice.
        assertTrue(app.device.tap("image_add"));
        assertTrue(app.device.tap("stairs.png"));
        assertTrue(app.device.tap("stairs2.png"));
        assertTrue(app.device.tap("完成"));
        assertTrue(app.device.tap("tv_post"));
        // The question does not arrive within the tap, so the test waits until the qa store holds
        // its title.
        assertTrue(app.waitFor(() -> MatrixApp.has(app.store("qa"), "question", "老旧小区加装电梯怎么申请？")));
        // The new question is read as the store's last entry. matrix_id 10 is the account picked,
        // 市住建局, and kind politic marks it as a government question.
        JsonObject q = app.store("qa").get(app.store("qa").size() - 1).getAsJsonObject();
        assertEquals(10, q.get("matrix_id").getAsInt());
        assertEquals("politic", q.get("kind").getAsString());
    }
}
