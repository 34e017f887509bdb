package basic.common.widget.view;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Item decoration that knows the list's section headers: adapter position of each section's
 * first row mapped to the section title, and the height a header takes.
 */
public abstract class AbsItemDecoration extends RecyclerView.ItemDecoration {

    protected int headerHeight;

    protected Map<Integer, String> sectionHeaders = new HashMap<>();

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setSectionHeaders(Map<Integer, String> sectionHeaders) {
        this.sectionHeaders = sectionHeaders == null ? new HashMap<Integer, String>() : sectionHeaders;
    }

    public Map<Integer, String> getSectionHeaders() {
        return sectionHeaders;
    }
}
