package basic.common.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.adapter.CashHistoryListAdapter;
import com.zendanix.playgame.model.user.CashHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private TimeZone saved;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void china() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    /**
     * The withdrawal history: server times in seconds show as local date-times, and a month
     * header stands above the first entry of each month (same month of another year included).
     */
    @Test
    public void withdrawalHistoryShowsLocalTimesAndOneHeaderPerMonth() throws Exception {
        long[] times = {
                1700000000L, // 2023-11-15 06:13:20
                1698768000L, // 2023-11-01 00:00:00, same month
                1698767999L, // 2023-10-31 23:59:59, month before
                1665806400L, // 2022-10-15 12:00:00, same month a year earlier
        };
        List<CashHistory> list = new ArrayList<>();
        for (long time : times) {
            list.add(new CashHistory(new JSONObject().put("cashNum", "1").put("status", 1).put("time", time)));
        }
        CashHistoryListAdapter adapter = new CashHistoryListAdapter(RuntimeEnvironment.getApplication(), list);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        String[] shown = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView header = holder.getView(R.id.spaceTime);
            shown[i] = (header.getVisibility() == View.VISIBLE ? header.getText() : "-") + " | "
                    + ((TextView) holder.getView(R.id.tv_time)).getText();
        }

        assertEquals("2023年11月 | 申请时间：2023-11-15 06:13:20", shown[0]);
        assertEquals("- | 申请时间：2023-11-01 00:00:00", shown[1]);
        assertEquals("2023年10月 | 申请时间：2023-10-31 23:59:59", shown[2]);
        assertEquals("2022年10月 | 申请时间：2022-10-15 12:00:00", shown[3]);
    }
}
